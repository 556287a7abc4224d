/*
 * Lets the user rate and comment on one order and sends both to the server. onCreate reads the
 * order from the "order" Serializable extra and wires the submit button to reqOrderComment. That
 * method sends the user id, the order's goods id, the order id, the typed text and the star rating
 * through the order request service. The Retrofit callback closes the page once the server answers
 * true and shows a toast when the request fails.
 */
package com.mall.chenFengMallAndroid.activity.order;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.mall.chenFengMallAndroid.R;
import com.mall.chenFengMallAndroid.bean.OrderInfoBean;
import com.mall.chenFengMallAndroid.network.NetWorkManager;
import com.mall.chenFengMallAndroid.network.response.ResponseData;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 评价订单
 */
public class OrderCommentActivity extends AppCompatActivity {

    OrderInfoBean orderInfo;

    Button btn_submit_comment;
    EditText edt_comment_order;
    RatingBar ratingBar_comment_order;
    Toolbar toolbar_order_comment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_comment);

        initView();

        setSupportActionBar(toolbar_order_comment);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar_order_comment.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The launching Intent must put an OrderInfoBean under "order"; reqOrderComment reads the
        // user id, the goods id of its order goods and the order id from it.
        orderInfo = (OrderInfoBean) getIntent().getSerializableExtra("order");

        btn_submit_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reqOrderComment();
            }
        });
    }

    private void initView() {
        toolbar_order_comment = findViewById(R.id.toolbar_order_comment);
        ratingBar_comment_order = findViewById(R.id.ratingBar_comment_order);
        edt_comment_order = findViewById(R.id.edt_comment_order);
        btn_submit_comment = findViewById(R.id.btn_submit_comment);
    }

    /**
     * 提交评论
     */
    private void reqOrderComment() {
        // Each tap sends a new request. The rating is cast to int, so a half star is dropped: 3.5
        // becomes 3.
        NetWorkManager.getOrderRequest().orderComment(
                        orderInfo.getUserId(),//userid
                        orderInfo.getOrderGoods().getGoodsId(),//商品id
                        orderInfo.getId(),//order_id
                        edt_comment_order.getText().toString(),//content
                        (int) ratingBar_comment_order.getRating()//评分
                )
                .enqueue(new Callback<ResponseData<Boolean>>() {
                    // Retrofit delivers this on the Android main thread, so the toast and finish
                    // can run directly here.
                    @Override
                    public void onResponse(Call<ResponseData<Boolean>> call, Response<ResponseData<Boolean>> response) {
                        // An error response has a null body and is shown as a failed request.
                        if (response.body() == null) {
                            Toast.makeText(OrderCommentActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Boolean aBoolean = response.body().getData();
                        // The page closes only on true; a false or missing result leaves it open
                        // with no message.
                        if (Boolean.TRUE.equals(aBoolean)) {
                            Toast.makeText(OrderCommentActivity.this, "评价成功", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }

                    // Called when no response arrived, such as on a network error; the page stays
                    // open so the user can submit again.
                    @Override
                    public void onFailure(Call<ResponseData<Boolean>> call, Throwable t) {
                        Toast.makeText(OrderCommentActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
