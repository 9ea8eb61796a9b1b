/*
 * Shows the signed-in office's orders in a pull-to-refresh list, with a toolbar whose back button
 * closes the screen. onRefresh clears the shared entities list and calls getOrders, which fetches
 * orders with the stored session and office ids. On success loadMore appends the results to that
 * same list, which the adapter also displays, and then notifies the adapter. The first refresh
 * runs before the adapter exists, so onRefresh only notifies when an adapter is set. Errors show a
 * Snackbar whose retry action runs onRefresh again.
 */
package com.welrovan.hailuo.welrovan_mechanism.view.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.welrovan.hailuo.welrovan_mechanism.LLMClient;
import com.welrovan.hailuo.welrovan_mechanism.R;
import com.welrovan.hailuo.welrovan_mechanism.adapter.OrderManageAdapter;
import com.welrovan.hailuo.welrovan_mechanism.callback.LLMCallBack;
import com.welrovan.hailuo.welrovan_mechanism.entity.OrderEntity;
import com.welrovan.hailuo.welrovan_mechanism.other.Constant;
import com.welrovan.hailuo.welrovan_mechanism.view.BaseActivity;
import com.welrovan.hailuo.welrovan_mechanism.widget.LLMToolbar;

import java.util.ArrayList;
import java.util.List;

public class OrderManageActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    private RecyclerView recyclerView;
    /**
     * The adapter is given this same list instance, so clearing or appending here changes what it
     * shows once it is notified.
     */
    private List<OrderEntity> entities = new ArrayList<>();
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Shown when a fetch returns no orders and hidden otherwise or on error.
     */
    private RelativeLayout layout;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, OrderManageActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        findById();
        initToolBar();
        initSwipeRefresh();
        // Starts the first fetch before initRecyclerView runs, which is why onRefresh checks for a
        // null adapter.
        onRefresh();
        initRecyclerView();
        // The listener is registered only after the first load has started, so a pull during setup
        // does not reach onRefresh.
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new OrderManageAdapter(this, entities));
    }

    private void findById() {
        swipeRefreshLayout = findViewById(R.id.orderManage_refresh);
        recyclerView = findViewById(R.id.orderManage_recycler);
        layout = findViewById(R.id.orderManage_layout);
    }

    private void initSwipeRefresh() {
        swipeRefreshLayout.setColorSchemeResources(R.color.refresh_process1, R.color.refresh_process2, R.color.refresh_process3);
        swipeRefreshLayout.measure(View.MEASURED_SIZE_MASK, View.MEASURED_HEIGHT_STATE_SHIFT);
    }

    private void initToolBar() {
        LLMToolbar toolbar = findViewById(R.id.orderManage_toolbar);
        toolbar.setLeftImageResource(R.mipmap.fanhui);
        toolbar.setTitle(getResources().getString(R.string.Activity_name_orderManage));
        toolbar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }


    @Override
    public void onRefresh() {
        swipeRefreshLayout.setRefreshing(true);
        // Clearing first is what keeps loadMore's appending from duplicating orders across
        // refreshes.
        entities.clear();
        // The first load clears the list before the adapter is set.
        if (recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
        getOrders();
    }

    private void getOrders() {
        // A missing key in the "test" preferences yields an empty string rather than null.
        SharedPreferences sharedPreferences = getSharedPreferences("test", MODE_PRIVATE);
        String sessionId = sharedPreferences.getString("sessionId", "");
        String officeId = sharedPreferences.getString("officeId", "");
        LLMClient.getInstance().getOrders(officeId, sessionId, new LLMCallBack<List<OrderEntity>>() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onSuccessData(List<OrderEntity> result) {
                // Both null and an empty list count as no orders and leave the list cleared by
                // onRefresh.
                if (result == null || result.size() == 0) {
                    layout.setVisibility(View.VISIBLE);
                } else {
                    layout.setVisibility(View.GONE);
                    loadMore(result);
                }
                // The spinner is stopped on both branches so it never stays spinning after a
                // reply.
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(int code, String msg) {
                layout.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
                // The retry action goes through onRefresh, so the list is cleared again and the
                // spinner restarts before the new request.
                Snackbar.make(recyclerView, Constant.MSG, Snackbar.LENGTH_LONG)
                        .setAction("重试", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onRefresh();
                            }
                        }).show();
            }
        });
    }

    /**
     * Appends instead of replacing, so it relies on onRefresh having emptied the list first. For
     * example, 3 old orders plus 2 fetched would show 5 without that clear.
     */
    private void loadMore(List<OrderEntity> result) {
        for (OrderEntity entity : result) {
            entities.add(entity);
        }
        // Unlike onRefresh, this assumes the adapter is already set.
        recyclerView.getAdapter().notifyDataSetChanged();
    }

}
