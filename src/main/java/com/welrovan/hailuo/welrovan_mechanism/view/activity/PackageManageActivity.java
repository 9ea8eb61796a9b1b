/*
 * Shows the office's packages in a pull-to-refresh list and lets the user edit, delete or add one.
 * The session and office ids are read once from shared preferences and sent with each server call.
 * Each refresh empties the entities list and asks the server again. The success callback appends
 * the reply to that list and notifies the adapter, or shows the package_layout view when nothing
 * came back. A delete, or a return from an edit with a result, also triggers a refresh, and the
 * error path offers a retry that does the same.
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
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.welrovan.hailuo.welrovan_mechanism.LLMClient;
import com.welrovan.hailuo.welrovan_mechanism.R;
import com.welrovan.hailuo.welrovan_mechanism.adapter.PackageListAdapter;
import com.welrovan.hailuo.welrovan_mechanism.callback.LLMCallBack;
import com.welrovan.hailuo.welrovan_mechanism.entity.CheckEntity;
import com.welrovan.hailuo.welrovan_mechanism.entity.PackageListEntity;
import com.welrovan.hailuo.welrovan_mechanism.other.Constant;
import com.welrovan.hailuo.welrovan_mechanism.utils.T;
import com.welrovan.hailuo.welrovan_mechanism.view.BaseActivity;
import com.welrovan.hailuo.welrovan_mechanism.widget.LLMToolbar;

import java.util.ArrayList;
import java.util.List;

/**
 * 套餐管理
 */
public class PackageManageActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView package_recycler;
    private RelativeLayout layout;
    /**
     * This is the list the adapter is built on. onRefresh empties it and loadMore appends to it,
     * so each change is followed by notifyDataSetChanged.
     */
    private List<PackageListEntity> entities = new ArrayList<>();
    private PackageListAdapter adapter;
    /**
     * Both are read in onCreate and default to empty strings when nothing was stored. They are
     * passed unchanged to the server calls.
     */
    private String sessionId, officeId;
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, PackageManageActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fresco.initialize(this);
        setContentView(R.layout.activity_package_manage);
        // The file name "test" and the keys sessionId and officeId must match wherever these
        // values are written.
        SharedPreferences preferences = getSharedPreferences("test", Context.MODE_PRIVATE);
        sessionId = preferences.getString("sessionId", "");
        officeId = preferences.getString("officeId", "");
        findById();
        initToolBar();
        initSwipeRefresh();
        // The first refresh runs before initRecyclerView, while adapter is still null. It starts
        // the server request, and rows appear once the adapter is set and the reply is appended.
        onRefresh();
        initRecyclerView();
        // The pull gesture is wired only after the first load has started, and each pull calls
        // onRefresh.
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    private void findById() {
        package_recycler = findViewById(R.id.package_recycler);
        layout = findViewById(R.id.package_layout);
    }

    private void initRecyclerView() {
        package_recycler.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PackageListAdapter(this, entities);
        package_recycler.setAdapter(adapter);
        adapter.setOnItemClickListener(new PackageListAdapter.OnItemClickListener() {
            @Override
            public void onEditClick(View view, int position, PackageListEntity entity) {
                Intent intent = new Intent(PackageManageActivity.this, PackageDetailsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("package", entity);
                intent.putExtras(bundle);
                // The request code must match the case in onActivityResult that reloads the list
                // after an edit.
                startActivityForResult(intent, Constant.REQUEST_CODE);
            }

            @Override
            public void onDeleteClick(View view, int position, PackageListEntity entity) {
                // The delete call needs the package id and its office's id from the entity, as
                // well as the session id.
                LLMClient.getInstance().deletePackage(entity.getId(), entity.getOffice().getId(), sessionId, new LLMCallBack<CheckEntity>() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onSuccessData(CheckEntity result) {
                        T.showShort(PackageManageActivity.this, result.getRespMsg());
                        // On success the reply's message is shown and the whole list is fetched
                        // again from the server, rather than the row being removed locally.
                        adapter.notifyDataSetChanged();
                        onRefresh();
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // A failed delete only shows the message and leaves the list as it was.
                        T.showShort(PackageManageActivity.this, msg);
                    }
                });
            }
        });

    }

    //获取套餐数据
    private void queryPackage() {
        LLMClient.getInstance().getPackage(officeId, sessionId, new LLMCallBack<List<PackageListEntity>>() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onSuccessData(List<PackageListEntity> result) {
                // A null or empty reply shows the package_layout view instead of rows. entities
                // stays empty because onRefresh already cleared it.
                if (null == result || result.size() == 0) {
                    layout.setVisibility(View.VISIBLE);
                } else {
                    loadMore(result);
                    layout.setVisibility(View.GONE);
                }
                // The spinner is stopped on both branches here and also in onError, so every reply
                // ends the refresh.
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(int code, String msg) {
                // On failure, package_layout is shown, the message is toasted, and a snackbar
                // offers a retry. The retry runs onRefresh again, which clears the list and
                // restarts the request.
                layout.setVisibility(View.VISIBLE);
                Toast.makeText(PackageManageActivity.this, msg, Toast.LENGTH_LONG).show();
                swipeRefreshLayout.setRefreshing(false);
                Snackbar.make(package_recycler, Constant.MSG, Snackbar.LENGTH_LONG).setAction("重试", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onRefresh();
                    }
                }).show();
            }
        });
    }

    /**
     * This appends rather than replaces, so a fresh list depends on onRefresh having cleared
     * entities first. For example, after a refresh leaves 0 items, a reply of 3 gives 3 items, not
     * 3 plus the old rows.
     */
    private void loadMore(List<PackageListEntity> result) {

        for (PackageListEntity entity : result) {
            entities.add(entity);
        }
        Log.i("TAG", "entitiesSize:" + entities.size());
        adapter.notifyDataSetChanged();
    }

    private void initSwipeRefresh() {
        swipeRefreshLayout = findViewById(R.id.package_refresh);
        swipeRefreshLayout.setColorSchemeResources(R.color.refresh_process1, R.color.refresh_process2, R.color.refresh_process3);
        swipeRefreshLayout.measure(View.MEASURED_SIZE_MASK, View.MEASURED_HEIGHT_STATE_SHIFT);
    }

    private void initToolBar() {
        LLMToolbar toolbar = findViewById(R.id.package_toolbar);
        toolbar.setLeftImageResource(R.mipmap.fanhui);
        toolbar.setTitle(getResources().getString(R.string.Activity_name_package));
        toolbar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        toolbar.setRightImageResource(R.mipmap.add_package);
        toolbar.setRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PackageDetailsActivity.startActivity(PackageManageActivity.this);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only Constant.REQUEST_CODE, the code used by the edit click, is handled. The list
        // reloads only when the result is RESULT_OK and carries data.
        switch (requestCode) {
            case Constant.REQUEST_CODE:
                if (resultCode == RESULT_OK && data != null) {
                    adapter.notifyDataSetChanged();
                    onRefresh();

                }
                break;
        }
    }

    @Override
    public void onRefresh() {
        // The spinner is turned on here as well as by the pull gesture, so the first load and
        // retries also show it.
        swipeRefreshLayout.setRefreshing(true);
        entities.clear();
        // The first load clears the list before the adapter is set.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        queryPackage();
    }
}
