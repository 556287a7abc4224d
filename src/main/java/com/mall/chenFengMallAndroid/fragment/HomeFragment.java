/*
 * Builds the home tab once the host activity exists: it looks up views in the activity, fetches
 * banner images and a goods list over Retrofit, and fills a fixed three-tile promotion grid.
 * onActivityCreated gets both request services before the two asynchronous calls, because
 * reqBanner and reqGoodsList use them without checks; the callbacks then push results into the
 * banner and into goodsAdapter. The goodsList field is shared by the recommend adapter and its
 * click listener, and is replaced when the goods response arrives. Taps on the search box, the
 * promotion tiles and the recommended goods each start another activity, and both goods paths pass
 * the id as the string extra "goodId".
 */
package com.mall.chenFengMallAndroid.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.mall.chenFengMallAndroid.R;
import com.mall.chenFengMallAndroid.activity.goods.GoodsDetailActivity;
import com.mall.chenFengMallAndroid.adapter.HomePromotionAdapter;
import com.mall.chenFengMallAndroid.adapter.HomeRecommendAdapter;
import com.mall.chenFengMallAndroid.adapter.goods.GoodsAdapter;
import com.mall.chenFengMallAndroid.bean.GoodsBean;
import com.mall.chenFengMallAndroid.bean.request.GoodsListRequestBean;
import com.mall.chenFengMallAndroid.network.NetWorkManager;
import com.mall.chenFengMallAndroid.network.request.BaseRequest;
import com.mall.chenFengMallAndroid.network.request.GoodsRequest;
import com.mall.chenFengMallAndroid.network.response.ResponseData;
import com.mall.chenFengMallAndroid.util.LogUtil;
import com.mall.chenFengMallAndroid.widget.RadiusImageBanner;
import com.xuexiang.xui.widget.banner.widget.banner.BannerItem;
import com.xuexiang.xui.widget.banner.widget.banner.SimpleImageBanner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 首页Fragment
 * 用于显示首页各个模块
 */
public class HomeFragment extends Fragment {

    private TextView txt_home_search;       //搜索文本框
    private RadiusImageBanner radiusImageBanner;    //轮播
    private SimpleImageBanner simpleImageBanner;
    private RecyclerView promotionRecyclerView;     //首页特惠
    private RecyclerView rcv_home_recommend;        //首页为你推荐

    /**
     * Created once in onActivityCreated; reqGoodsList only swaps its data and refreshes it.
     */
    private GoodsAdapter goodsAdapter;
    /**
     * Starts as an empty list so the grid can be bound before the network replies. The item click
     * listener reads this field at tap time, so after reqGoodsList reassigns it a tapped position
     * indexes the same list the adapter shows.
     */
    private List<GoodsBean> goodsList;

    /**
     * Set in onActivityCreated and used only by reqBanner.
     */
    private BaseRequest baseRequest;
    GoodsRequest goodsRequest;

    /**
     * Attaches an empty argument Bundle; this class reads no arguments from it.
     */
    public static HomeFragment newInstance() {
        Bundle args = new Bundle();
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must run first, since every later step here reads the views it looks up.
        initView();
        // Both services are fetched before reqBanner and reqGoodsList, which call them directly.
        goodsRequest = NetWorkManager.getGoodsRequest();
        baseRequest = NetWorkManager.getHomeRequest();
        reqBanner();
        // 今日特惠
        initHomePromotionRecyclerView();

        //搜索框点击事件
        txt_home_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.v(LogUtil.TAG, "点击了");
                // Implicit intent: it starts whichever activity declares this action string in its
                // intent filter, and startActivity throws ActivityNotFoundException if none does.
                Intent intent=new Intent("android.intent.action.goodsSearchActivity");
                startActivity(intent);
            }});
        //首页商品推荐
        //创建网格布局管理器，设置每行2个元素
        goodsList = new ArrayList<>();
        // Two columns, so recommended goods appear in pairs per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        rcv_home_recommend.setLayoutManager(gridLayoutManager);
        goodsAdapter = new GoodsAdapter(getContext());
        // The adapter gets the empty list now and is refilled when reqGoodsList answers.
        goodsAdapter.setListData(goodsList);
        goodsAdapter.setOnItemClickListener(new GoodsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent =new Intent(getContext(), GoodsDetailActivity.class);
                // The id is concatenated into a string, e.g. id 17 becomes "17", the same extra
                // type the promotion tiles send under this key.
                intent.putExtra("goodId",""+goodsList.get(position).getId());
                startActivity(intent);
            }
        });
        rcv_home_recommend.setAdapter(goodsAdapter);
        // Called last so the adapter is already attached when its callback calls
        // notifyDataSetChanged.
        reqGoodsList();

    }

    /**
     * 初始化控件
     */
    private void initView() {
        // Lookups go through the activity, which finds these ids because by onActivityCreated this
        // fragment's inflated layout is part of the activity's view hierarchy.
        txt_home_search = getActivity().findViewById(R.id.txt_home_search);
        radiusImageBanner = getActivity().findViewById(R.id.home_banner);
        promotionRecyclerView = getActivity().findViewById(R.id.rcv_home_promotion);
        rcv_home_recommend = getActivity().findViewById(R.id.rcv_home_recommend);

    }

    public void initBanner(List<BannerItem> list) {
        radiusImageBanner.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Called from the banner callback with the parsed items; the indicator is set up in the
        // chain before startScroll begins automatic paging.
        radiusImageBanner.setSource(list).setIndicatorWidth(6)
                .setIndicatorHeight(6)
                .setIndicatorGap(12)
                .setIndicatorCornerRadius(3.5f)
                .startScroll();
    }

    /**
     * 首页特惠
     */
    public void initHomePromotionRecyclerView() {

        // Three fixed tiles; each map carries the keys txtMain, txtSub and imgGoods, which
        // HomePromotionAdapter receives as they are.
        List<Map> list = new ArrayList();
        Map map = new HashMap();
        map.put("txtMain", "今日特惠");
        map.put("txtSub", "强势推荐");
        map.put("imgGoods", "https://gimg2.baidu.com/image_search/src=http%3A%2F%2Fimage2.suning.cn%2Fuimg%2Fb2c%2Fnewcatentries%2F0000000000-000000000131896367_2_800x800.jpg&refer=http%3A%2F%2Fimage2.suning.cn&app=2002&size=f9999,10000&q=a80&n=0&g=0n&fmt=jpeg?sec=1648028846&t=49b38b2d1d229f22cca88bdd7932897c");
        Map map1 = new HashMap();
        map1.put("txtMain", "限时半价");
        map1.put("txtSub", "满30减30");
        map1.put("imgGoods", "https://img0.baidu.com/it/u=1277997933,2252265352&fm=253&fmt=auto&app=138&f=JPEG?w=750&h=441");
        Map map2 = new HashMap();
        map2.put("txtMain", "发现好货");
        map2.put("txtSub", "美好新生活");
        map2.put("imgGoods", "https://gimg2.baidu.com/image_search/src=http%3A%2F%2Fimg.alicdn.com%2Fimgextra%2Fi1%2FTB2VxJ.zL5TBuNjSspcXXbnGFXa_%21%212333417698.jpg_400x400.jpg&refer=http%3A%2F%2Fimg.alicdn.com&app=2002&size=f9999,10000&q=a80&n=0&g=0n&fmt=jpeg?sec=1648029187&t=77ad528bf55fdd36ea4002f682ac260d");
        list.add(map);
        list.add(map1);
        list.add(map2);

        promotionRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Three vertical columns, so the three tiles fill a single row.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        promotionRecyclerView.setLayoutManager(layoutManager);

        HomePromotionAdapter homePromotionAdapter = new HomePromotionAdapter(getContext(), list);

        homePromotionAdapter.setOnItemClickListener(new HomeRecommendAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(getActivity(), GoodsDetailActivity.class);
                Bundle bundle = new Bundle();
                // Each tile position maps to a fixed goods id: 0 to "2", 1 to "3", 2 to "4"; any
                // other position starts nothing.
                if(position==0){
                    bundle.putString("goodId","2");
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                if(position==1){
                    bundle.putString("goodId","3");
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                if(position==2){
                    bundle.putString("goodId","4");
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
        promotionRecyclerView.setAdapter(homePromotionAdapter);
    }

    /**
     * 请求首页轮播图
     */
    public void reqBanner() {
        // Asynchronous: the banner stays without items until onResponse parses the list.
        baseRequest.ConfAppBannerList().enqueue(new Callback<ResponseData<List<Map>>>() {
            @Override
            public void onResponse(Call<ResponseData<List<Map>>> call, Response<ResponseData<List<Map>>> response) {
                try {
                    // A null body or null data throws inside the try and is caught, leaving the
                    // banner unset with no toast; a reply whose success flag is false is skipped
                    // the same quiet way.
                    if (response.body().getSuccess()) {
                        Log.i(LogUtil.TAG, response.body().toString());
                        List<Map> list = response.body().getData();
                        List<BannerItem> bannerList = new ArrayList<>();
                        // Each map needs "title" and "pic_url" as strings; any other type makes
                        // the cast throw, and the catch then drops the whole banner, not just that
                        // item.
                        for (Map map : list) {
                            BannerItem bannerItem = new BannerItem();
                            bannerItem.setTitle((String) map.get("title"));
                            bannerItem.setImgUrl((String) map.get("pic_url"));
                            bannerList.add(bannerItem);
                        }
                        Log.v(LogUtil.TAG, bannerList.toString());
                        initBanner(bannerList);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseData<List<Map>>> call, Throwable t) {
                // Only transport or processing failures reach here; HTTP error replies arrive in
                // onResponse instead.
                Toast.makeText(getContext(), "请求失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 发送商品查询请求
     */
    private void reqGoodsList() {

        // A freshly constructed GoodsListRequestBean is sent; this screen sets none of its fields.
        goodsRequest.goodsSearch(new GoodsListRequestBean()).enqueue(new Callback<ResponseData<List<GoodsBean>>>() {
            @Override
            public void onResponse(Call<ResponseData<List<GoodsBean>>> call, Response<ResponseData<List<GoodsBean>>> response) {
                try {
                    // The field is reassigned rather than filled in place, so the click listener
                    // sees the new list; a null body throws here and shows the failure toast.
                    goodsList = response.body().getData();
                    goodsAdapter.setListData(goodsList);
                    // Full refresh, because the whole list was replaced.
                    goodsAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getContext(), "请求失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseData<List<GoodsBean>>> call, Throwable t) {
                Toast.makeText(getContext(), "请求失败", Toast.LENGTH_SHORT).show();
                t.printStackTrace();
            }
        });
    }
}
