/*
 * Lists products that match a search. onCreate builds one GoodsListRequestBean from the "keyWord"
 * and "categoryId" extras, attaches the adapter and sends the first search. Each reply replaces
 * goodsList with the returned beans and rebuilds goodsMapList, the rows the adapter shows, in the
 * same order, so a clicked position points to the same product in both lists. The confirm callback
 * of the side drawer overwrites the price range and category ids on that same request bean and
 * searches again, so the keyword from the intent stays in every later search.
 */
package com.mall.chenFengMallAndroid.activity.goods;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mall.chenFengMallAndroid.R;
import com.mall.chenFengMallAndroid.adapter.goods.GoodsListAdapter;
import com.mall.chenFengMallAndroid.bean.GoodsBean;
import com.mall.chenFengMallAndroid.bean.request.GoodsListRequestBean;
import com.mall.chenFengMallAndroid.bean.response.CategorySortItemBean;
import com.mall.chenFengMallAndroid.fragment.GoodsListDrawerFragment;
import com.mall.chenFengMallAndroid.network.NetWorkManager;
import com.mall.chenFengMallAndroid.network.request.GoodsRequest;
import com.mall.chenFengMallAndroid.network.response.ResponseData;
import com.mall.chenFengMallAndroid.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 商品列表页面：按关键字/分类查询，侧边栏按价格区间和分类筛选
 */
public class GoodsListActivity extends AppCompatActivity implements GoodsListDrawerFragment.OngoodsCategoryConfirm {
    Toolbar toolbar_goods_list;
    DrawerLayout drawer_goods_list;
    TextView txt_goods_list_filter;
    RecyclerView rcv_goods_list;
    GoodsListAdapter goodsListAdapter;
    /**
     * Beans from the latest reply; item clicks look up the product id here by row position.
     */
    List<GoodsBean> goodsList = new ArrayList<>();
    /**
     * Rows handed to the adapter once in onCreate. Each reply clears and refills this same list
     * rather than replacing it.
     */
    List<Map> goodsMapList = new ArrayList<>();
    GoodsRequest goodsRequest;
    /**
     * One request bean is reused for every search, so a field keeps its value until something
     * overwrites it.
     */
    GoodsListRequestBean goodsListRequestBean = new GoodsListRequestBean();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_list);

        initView();
        setSupportActionBar(toolbar_goods_list);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar_goods_list.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // 打开侧边筛选栏
        txt_goods_list_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawer_goods_list.openDrawer(GravityCompat.END);
            }
        });
        // 侧边栏Fragment，它通过activity查找自己的控件、读取categoryId
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_goods_list_drawer, new GoodsListDrawerFragment()).commit();

        // 搜索条件：keyWord 来自搜索页，categoryId 来自分类页
        Intent intent = getIntent();
        goodsListRequestBean.setKeyWord(intent.getStringExtra("keyWord"));
        String categoryId = intent.getStringExtra("categoryId");
        List<Integer> categoryIds = new ArrayList<>();
        // 分类页的标题项没有categoryId，传来的是"null"
        if (categoryId != null && categoryId.matches("\\d+")) {
            categoryIds.add(Integer.valueOf(categoryId));
        }
        goodsListRequestBean.setCategoryIds(categoryIds);

        rcv_goods_list.setLayoutManager(new LinearLayoutManager(this));
        goodsListAdapter = new GoodsListAdapter(this);
        // The adapter receives goodsMapList itself, which is why each reply refills it in place
        // instead of assigning a new list.
        goodsListAdapter.setListData(goodsMapList);
        goodsListAdapter.setOnItemClickListener(new GoodsListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent detail = new Intent(GoodsListActivity.this, GoodsDetailActivity.class);
                // The id goes as a string extra, matching the "goodId" extra that
                // GoodsDetailActivity reads.
                detail.putExtra("goodId", "" + goodsList.get(position).getId());
                startActivity(detail);
            }
        });
        rcv_goods_list.setAdapter(goodsListAdapter);

        goodsRequest = NetWorkManager.getGoodsRequest();
        reqGoodsList();
    }

    private void initView() {
        toolbar_goods_list = findViewById(R.id.toolbar_goods_list);
        drawer_goods_list = findViewById(R.id.drawer_goods_list);
        txt_goods_list_filter = findViewById(R.id.txt_goods_list_filter);
        rcv_goods_list = findViewById(R.id.rcv_goods_list);
    }

    /**
     * 侧边栏点击确定：按价格区间和选中的分类重新查询
     */
    @Override
    public void onConfirmClick(Map<String, Object> data) {
        // Prices stay as the raw strings the drawer supplies. The casts assume the drawer's map
        // holds Strings for the prices and a List of CategorySortItemBean under "categoryList".
        goodsListRequestBean.setMinPrice((String) data.get("minPrice"));
        goodsListRequestBean.setMaxPrice((String) data.get("maxPrice"));
        List<Integer> categoryIds = new ArrayList<>();
        for (CategorySortItemBean item : (List<CategorySortItemBean>) data.get("categoryList")) {
            // Items with viewType 0 are skipped even when selected, and a null isSelected counts
            // as unselected. For example, [type 0 selected, type 1 id 5 selected, type 1 id 7
            // unselected] gives [5].
            if (item.viewType != 0 && Boolean.TRUE.equals(item.isSelected)) {
                categoryIds.add(item.categoryId);
            }
        }
        // This replaces the category taken from the intent; it stays in the filter only if the
        // user selects it again in the drawer.
        goodsListRequestBean.setCategoryIds(categoryIds);
        drawer_goods_list.closeDrawer(GravityCompat.END);
        reqGoodsList();
    }

    /**
     * 请求商品列表
     */
    private void reqGoodsList() {
        goodsRequest.goodsSearch(goodsListRequestBean).enqueue(new Callback<ResponseData<List<GoodsBean>>>() {
            @Override
            public void onResponse(Call<ResponseData<List<GoodsBean>>> call, Response<ResponseData<List<GoodsBean>>> response) {
                try {
                    // A null body or null data throws inside the try, and the catch only prints
                    // the stack trace, so no toast appears and the rows on screen stay as they
                    // were.
                    goodsList = response.body().getData();
                    Log.v(LogUtil.TAG, goodsList.size() + "");
                    // GoodsListAdapter 显示的是Map
                    goodsMapList.clear();
                    for (GoodsBean goods : goodsList) {
                        Map map = new HashMap();
                        map.put("txtGoodsName", goods.getTitle());
                        map.put("txtGoodsPrice", String.valueOf(goods.getMaxPrice()));
                        map.put("txtGoodsSaleNum", String.valueOf(goods.getSales()));
                        map.put("imgGoods", goods.getPic());
                        goodsMapList.add(map);
                    }
                    goodsListAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseData<List<GoodsBean>>> call, Throwable t) {
                // Failures to reach the server or to parse its reply end up here. Replies with an
                // HTTP error status go to onResponse instead.
                Toast.makeText(GoodsListActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                t.printStackTrace();
            }
        });
    }
}
