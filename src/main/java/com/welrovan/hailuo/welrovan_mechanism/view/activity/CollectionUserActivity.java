/*
 * Lists users fetched by LLMClient.getCollectionUsers with the id and sessionId saved in the
 * "test" preferences, with pull-to-refresh. The entities list is shared with the adapter.
 * onRefresh clears it, the fetch appends the results through loadMore, and each change is followed
 * by notifyDataSetChanged. An empty result shows the layout view, and an error hides it and shows
 * a lasting Snackbar whose retry calls onRefresh again.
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
import com.welrovan.hailuo.welrovan_mechanism.adapter.CollectionUserAdapter;
import com.welrovan.hailuo.welrovan_mechanism.callback.LLMCallBack;
import com.welrovan.hailuo.welrovan_mechanism.entity.CollectionUserEntity;
import com.welrovan.hailuo.welrovan_mechanism.other.Constant;
import com.welrovan.hailuo.welrovan_mechanism.view.BaseActivity;
import com.welrovan.hailuo.welrovan_mechanism.widget.LLMToolbar;

import java.util.ArrayList;
import java.util.List;

public class CollectionUserActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    private RecyclerView recyclerView;
    private RelativeLayout layout;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Changed in place by onRefresh and loadMore rather than replaced.
     */
    private List<CollectionUserEntity> entities = new ArrayList<>();

    public static void startActivity(Context context){
        Intent intent = new Intent(context,CollectionUserActivity.class);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection_user);
        findById();
        initToolBar();
        initSwipeRefresh();
        // Starts the first load and its spinner before the list is attached.
        onRefresh();
        initRecyclerView();

        // Registered after the first manual load, so only later swipes come through the listener.
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    private void findById() {
        swipeRefreshLayout = findViewById(R.id.collection_refresh);

        recyclerView = findViewById(R.id.collection_recycler);

        layout = findViewById(R.id.collection_layout);
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new CollectionUserAdapter(this,entities));
    }

    private void initSwipeRefresh() {
        swipeRefreshLayout.setColorSchemeResources(R.color.refresh_process1,
                R.color.refresh_process2,R.color.refresh_process3);
        swipeRefreshLayout.measure(View.MEASURED_SIZE_MASK,View.MEASURED_HEIGHT_STATE_SHIFT);
    }

    private void initToolBar() {
        LLMToolbar toolbar = findViewById(R.id.collection_toolbar);
        toolbar.setLeftImageResource(R.mipmap.fanhui);
        toolbar.setTitle(getResources().getString(R.string.Activity_name_collection));
        toolbar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    public void onRefresh() {
        // Set by code, because the first load and the Snackbar retry start without a swipe
        // gesture.
        swipeRefreshLayout.setRefreshing(true);
        entities.clear();
        // The first load clears the list before the adapter is set.
        if (recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
        getCollectionUsers();
    }

    private void getCollectionUsers() {
        // Missing keys fall back to "", for example after AuthenticationActivity's logout removes
        // them; the request is then sent with empty values.
        SharedPreferences sharedPreferences = getSharedPreferences("test", MODE_PRIVATE);
        String sessionId = sharedPreferences.getString("sessionId", "");
        String id  = sharedPreferences.getString("id", "");
        LLMClient.getInstance().getCollectionUsers(id, sessionId, new LLMCallBack<List<CollectionUserEntity>>() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onSuccessData(List<CollectionUserEntity> data) {
                // With null or no data the list stays cleared and the layout view is shown in its
                // place.
                if (data == null || data.size() == 0) {
                    layout.setVisibility(View.VISIBLE);
                }else {
                    layout.setVisibility(View.GONE);
                    loadMore(data);
                }
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(int code, String error) {
                // The layout view is hidden so that only the Snackbar signals the failure; its
                // retry clears and refetches.
                layout.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
                Snackbar.make(recyclerView,Constant.MSG,Snackbar.LENGTH_INDEFINITE)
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
     * Appends to the list; since onRefresh cleared it first, the result replaces the previous
     * contents.
     */
    private void loadMore(List<CollectionUserEntity> data) {
        for(CollectionUserEntity entity : data){
            entities.add(entity);
        }
        recyclerView.getAdapter().notifyDataSetChanged();
    }
}
