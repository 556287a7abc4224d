/*
 * Shows a two-column category browser: a list of top-level categories on the left and a
 * three-column grid of their items on the right, kept in step in both directions.
 * onActivityCreated looks up both RecyclerViews and then requests the category tree. Only a
 * successful response builds a Repository and sets up both lists, so the views stay empty until
 * then. Tapping a left entry scrolls the grid to that category's first item. Scrolling the grid
 * highlights and centers the left entry that owns the top visible item. Tapping a grid item opens
 * GoodsListActivity with that item's categoryId.
 */
package com.mall.chenFengMallAndroid.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.mall.chenFengMallAndroid.R;
import com.mall.chenFengMallAndroid.activity.goods.GoodsListActivity;
import com.mall.chenFengMallAndroid.adapter.category.CategoryRecyclerAdapter;
import com.mall.chenFengMallAndroid.adapter.category.LeftAdapter;
import com.mall.chenFengMallAndroid.adapter.category.Repository;
import com.mall.chenFengMallAndroid.adapter.category.RightAdapter;
import com.mall.chenFengMallAndroid.adapter.category.RollUtils;
import com.mall.chenFengMallAndroid.bean.response.CategorySortBean;
import com.mall.chenFengMallAndroid.bean.response.CategorySortItemBean;
import com.mall.chenFengMallAndroid.network.NetWorkManager;
import com.mall.chenFengMallAndroid.network.request.CategoryRequest;
import com.mall.chenFengMallAndroid.network.response.ResponseData;
import com.mall.chenFengMallAndroid.util.LogUtil;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * <p>
 * 分类页面Fragment
 * </p>
 *
 */
public class CategoryFragment extends Fragment {
    // 左侧和右侧的RecyclerView
    private RecyclerView leftRecyclerView;
    private RecyclerView rightRecyclerView;
    // 左侧和右侧的RecyclerView的适配器
    private LeftAdapter leftAdapter;
    private RightAdapter rightAdapter;
    /**
     * Built from the response and null until the request succeeds. Both adapters and the span
     * lookup read its lists, and its index map links each left position to a grid index.
     */
    private Repository repository;
    private CategoryRequest categoryRequest;

    /**
     * The arguments Bundle is empty, and nothing in this class reads it.
     */
    public static CategoryFragment newInstance() {
        Bundle args = new Bundle();
        CategoryFragment fragment = new CategoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void httpInitData() {
        categoryRequest = NetWorkManager.getCategoryRequest();
        // Requests the full category list with the fixed key "key1". On Android, Retrofit runs the
        // callback on the main thread, so the callback can touch views directly.
        categoryRequest.getGoodsCategoryList("key1").enqueue(new Callback<ResponseData<List<CategorySortBean>>>() {
            @Override
            public void onResponse(Call<ResponseData<List<CategorySortBean>>> call, Response<ResponseData<List<CategorySortBean>>> response) {
                try {
                    // A null body, as on an HTTP error, throws here; the catch shows the failure
                    // and both lists stay empty.
                    if(response.body().getSuccess()){
                        Log.i(LogUtil.TAG, response.body().getData().toString());
                        // repository must exist before either init call, because both init methods
                        // read its lists and the span lookup reads it on every layout pass.
                        repository = new Repository(response.body().getData());
                        initLeftRecyclerView();
                        initRightRecyclerView();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getContext(), "请求失败", Toast.LENGTH_SHORT).show();
                }
            }

            // A failure is shown, and the screen stays blank with no retry.
            @Override
            public void onFailure(Call<ResponseData<List<CategorySortBean>>> call, Throwable t) {
                Toast.makeText(getContext(), "请求失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void initView() {
        // Looks the lists up through the activity, so the fragment layout must already be in the
        // activity's view tree. onActivityCreated runs after onCreateView has inflated that
        // layout.
        leftRecyclerView = getActivity().findViewById(R.id.rcv_category_left);
        rightRecyclerView = getActivity().findViewById(R.id.rcv_category_right);
    }

    private void initLeftRecyclerView() {
        leftRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        ((SimpleItemAnimator)leftRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        leftAdapter = new LeftAdapter();
        leftAdapter.setListData(repository.getLeftList());
        leftRecyclerView.setAdapter(leftAdapter);
        leftAdapter.setOnItemClickListener(new CategoryRecyclerAdapter.OnItemClickListener<CategorySortBean>() {
            @Override
            public void onItemClick(CategorySortBean item, int position) {
                onClickLeftItem(position);
            }
        });
    }

    private void initRightRecyclerView() {
        GridLayoutManager manager = new GridLayoutManager(getContext(), 3);
        // A viewType of 0 takes all 3 spans as a full-width row, and any other viewType takes 1
        // span, three to a row. For example, items [type 0, a, b, c, d] lay out as type 0 / a b c
        // / d.
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Indexes the same list the adapter shows, so the two must stay in step.
                CategorySortItemBean item = repository.getRightList().get(position);
                return item.viewType == 0 ? 3 : 1;
            }
        });
        rightRecyclerView.setLayoutManager(manager);
        rightAdapter = new RightAdapter();
        rightAdapter.setListData(repository.getRightList());
        rightRecyclerView.setAdapter(rightAdapter);
        rightAdapter.setOnItemClickListener(new CategoryRecyclerAdapter.OnItemClickListener<CategorySortItemBean>() {
            @Override
            public void onItemClick(CategorySortItemBean item, int position) {
                Intent intent = new Intent(getActivity(), GoodsListActivity.class);
                Bundle bundle = new Bundle();
                // Sent as a String extra; GoodsListDrawerFragment reads it back with
                // getStringExtra("categoryId").
                bundle.putString("categoryId", item.categoryId+"");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        // Syncs the left list on every scroll step, including scrolls started by onClickLeftItem.
        rightRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                onScrollRightListScrolled();
            }
        });
    }

    private void onClickLeftItem(int position) {
        // Highlights the entry first, then centers it in the left list, then moves the grid.
        leftAdapter.setSelectedPosition(position);
        RollUtils.moveToMiddle(leftRecyclerView, position);
        GridLayoutManager manager = (GridLayoutManager) rightRecyclerView.getLayoutManager();
        // The index map gives the grid index of the category's first item, and it must hold an
        // entry for every left position. Offset 0 puts that item at the top of the grid.
        manager.scrollToPositionWithOffset(repository.getIndexMap().get(position), 0);
    }

    private void onScrollRightListScrolled() {
        // 判断右侧列表当前顶部的position
        GridLayoutManager manager = (GridLayoutManager) rightRecyclerView.getLayoutManager();
        // -1 when the grid shows nothing, and then there is nothing to sync.
        int position = manager.findFirstVisibleItemPosition();
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // 拿到数据bean，进而知道应该显示哪个tag
        CategorySortItemBean item = repository.getRightList().get(position);
        // Holds the left index this item belongs to, or -1 for an item that has none.
        int leftPosition = item.position;
        if (leftPosition != -1) {
            RollUtils.moveToMiddle(leftRecyclerView, leftPosition);
            leftAdapter.setSelectedPosition(leftPosition);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        return inflater.inflate(R.layout.fragment_category, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must run before the request, because the callback's init methods use the lists
        // it looks up.
        initView();
        httpInitData();
    }
}
