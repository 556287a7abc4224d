/*
 * Lets the user search goods by typing a keyword or by tapping a recommended one, and shows recent
 * keywords in a horizontal list. Every search takes the same path: saveRecentSearch appends the
 * keyword to the private file goodsSearch.txt, readRecentSearch reloads the whole file into
 * recentSearchList and the recent adapter, and GoodsListActivity is started with the keyword in
 * the "keyWord" extra. The file is the only store of search history; clearRecentSearch empties it
 * and then reloads. initWidget and then initRcvSearchRecent must run before any read, because a
 * read writes into the adapter that setup creates.
 */
package com.mall.chenFengMallAndroid.activity.goods;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mall.chenFengMallAndroid.R;
import com.mall.chenFengMallAndroid.adapter.goods.GoodsSearchRecentAdapter;
import com.mall.chenFengMallAndroid.adapter.goods.GoodsSearchRecommendAdapter;
import com.mall.chenFengMallAndroid.util.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 商品搜索页面
 * Search page: saves each submitted keyword to a private file, lists recent keywords, and
 * opens the goods list for a keyword.
 */
public class GoodsSearchActivity extends AppCompatActivity {

    EditText et_goods_search_search;
    GoodsSearchRecentAdapter<String> goodsSearchRecentAdapter;
    /**
     * Recent keywords in file order, oldest first; each successful read replaces it, and a failed
     * read keeps it as it is.
     */
    List<String> recentSearchList;
    RecyclerView rcv_goods_search_recent;
    RecyclerView rcv_goods_search_recommend;
    Toolbar toolbar_goods_search;
    TextView txt_goods_search_cancel;
    TextView txt_goods_search_clear_all;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_search);

        // Looks up the views that every later step uses; initRcvSearchRecent calls
        // setLayoutManager on the recent RecyclerView and would throw on null if this ran after
        // it.
        initWidget();

        //输入框获取焦点
        et_goods_search_search.requestFocus();


        //最近搜索
        initRcvSearchRecent();

        //推荐搜索
        initGoodsSearchRecommend();
        setSupportActionBar(toolbar_goods_search);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The toolbar's up arrow and the cancel text both just close the page.
        toolbar_goods_search.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        txt_goods_search_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        et_goods_search_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only the keyboard's search action is handled; returning false for any other
                // action leaves it to the default handling.
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    String keyWord = textView.getText().toString().trim();

                    // A blank or all-space entry trims to "" and does nothing, but it still
                    // returns true so the search action is consumed.
                    if (!keyWord.equals("")) {
                        Toast.makeText(GoodsSearchActivity.this, keyWord, Toast.LENGTH_SHORT).show();
                        //搜索记录
                        saveRecentSearch(keyWord);
                        // Reloads right after the append so the recent list already holds the new
                        // keyword, since this page is not finished when the goods list opens.
                        readRecentSearch();
                        //跳转搜索列表页
                        Intent openSearchList = new Intent(GoodsSearchActivity.this, GoodsListActivity.class);
                        // The recommended-keyword path below uses the same "keyWord" extra key.
                        openSearchList.putExtra("keyWord", keyWord);
                        startActivity(openSearchList);
                    }
                    return true;
                }
                return false;
            }
        });
        txt_goods_search_clear_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearRecentSearch();
            }
        });
    }

    /**
     * rcv_goods_search_recommend is not looked up here; initGoodsSearchRecommend finds it itself.
     */
    private void initWidget() {
        toolbar_goods_search = findViewById(R.id.toolbar_goods_search);
        et_goods_search_search = findViewById(R.id.et_goods_search_search);
        txt_goods_search_cancel = findViewById(R.id.txt_goods_search_cancel);
        txt_goods_search_clear_all = findViewById(R.id.txt_goods_search_clear_all);
        rcv_goods_search_recent = findViewById(R.id.rcv_goods_search_recent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Creates the adapter before the first read because readRecentSearch sets its data.
     * recentSearchList starts empty so that a read that fails, for example when nothing was ever
     * saved and openFileInput throws FileNotFoundException, still hands the adapter an empty list.
     */
    public void initRcvSearchRecent() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rcv_goods_search_recent.setLayoutManager(layoutManager);

        goodsSearchRecentAdapter = new GoodsSearchRecentAdapter(this);

        recentSearchList = new ArrayList<>();
        readRecentSearch();

        rcv_goods_search_recent.setAdapter(goodsSearchRecentAdapter);
    }

    public void initGoodsSearchRecommend() {
        rcv_goods_search_recommend = findViewById(R.id.rcv_goods_search_recommend);
        // Two columns, so the four sample keywords fill two rows.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        rcv_goods_search_recommend.setLayoutManager(layoutManager);
        GoodsSearchRecommendAdapter<String> goodsSearchRecommendAdapter = new GoodsSearchRecommendAdapter(this);
        //demoview测试数据
        List<String> recommendList = new ArrayList<>();
        recommendList.add("牙刷");
        recommendList.add("牙杯");
        recommendList.add("衣架");
        recommendList.add("牙膏");
        goodsSearchRecommendAdapter.setListData(recommendList);

        goodsSearchRecommendAdapter.setOnItemClickListener(new GoodsSearchRecommendAdapter.OnItemClickListener<String>() {
            // A tapped keyword goes through the same save, reload and open steps as a typed one,
            // so it also shows up in recent searches.
            @Override
            public void onItemClick(int position) {
                //保存搜索记录
                saveRecentSearch(recommendList.get(position));
                readRecentSearch();

                //跳转搜索列表页
                Intent openSearchList = new Intent(GoodsSearchActivity.this, GoodsListActivity.class);
                openSearchList.putExtra("keyWord", recommendList.get(position));
                startActivity(openSearchList);
            }
        });
        rcv_goods_search_recommend.setAdapter(goodsSearchRecommendAdapter);
    }

    /**
     * 保存搜索记录
     */
    private void saveRecentSearch(String saveStr) {
        // MODE_APPEND adds to the end of the file, so history grows with each call and repeats of
        // one keyword stay as separate entries. Each entry is followed by " || "; saving 牙刷 and
        // then 衣架 leaves "牙刷 || 衣架 || ". On any exception the trace is printed and nothing else is
        // done.
        try {
            FileOutputStream fos = openFileOutput("goodsSearch.txt", Context.MODE_APPEND);
            fos.write((saveStr + " || ").getBytes(StandardCharsets.UTF_8));
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清除最近搜索
     */
    private void clearRecentSearch() {
        try {
            // MODE_PRIVATE truncates the file, so writing zero bytes leaves it empty; the list
            // then reads back as no entry.
            FileOutputStream fos = openFileOutput("goodsSearch.txt", Context.MODE_PRIVATE);
            fos.write(("").getBytes(StandardCharsets.UTF_8));
            fos.close();
            Toast.makeText(this, "清除成功", Toast.LENGTH_SHORT).show();
            readRecentSearch();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取搜索记录
     */
    private void readRecentSearch() {
        try {
            //ByteArrayOutputStream作为临时存储
            ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
            // Reads the file in 1024-byte chunks until read returns -1 at end of file.
            byte[] b = new byte[1024];
            int hasRead = 0;
            FileInputStream fis = openFileInput("goodsSearch.txt");
            //循环读取文件内容
            while ((hasRead = fis.read(b)) != -1) {
                // The bytes are decoded as a whole after the loop, so a multi-byte UTF-8 character
                // split across two reads stays whole.
                byteBuffer.write(b, 0, hasRead);
            }
            fis.close();
            //修改recent集合
            String recent = byteBuffer.toString("UTF-8");
            // split drops trailing empty strings, so "牙刷 || 衣架 || " gives [牙刷, 衣架]. An empty file
            // takes the other branch and gives a new empty list, because splitting "" would yield
            // one empty entry.
            recentSearchList = recent.isEmpty() ? new ArrayList<>() : Arrays.asList(recent.split(" \\|\\| "));
            goodsSearchRecentAdapter.setListData(recentSearchList);
            goodsSearchRecentAdapter.notifyDataSetChanged();
            Log.v(LogUtil.TAG, recent);
        } catch (Exception e) {
            // Reached, for example, when the file has never been written; the adapter then gets
            // the previous recentSearchList, which on the first run is the empty list from
            // initRcvSearchRecent.
            e.printStackTrace();
            //修改recent集合
            goodsSearchRecentAdapter.setListData(recentSearchList);
            Log.v(LogUtil.TAG, "读取文件失败");
        }
    }

}
