/*
 * Shows an office's pictures in a four-column grid and lets the user pick and upload new ones. On
 * create and on each pull-to-refresh, getMechanismPicture fetches the record for the stored
 * officeId, and loadPictures splits its "|"-joined image string into picturePaths for the grid.
 * Tapping the footer image runs the storage-then-camera permission chain before the picker, and
 * the picked paths arrive in onActivityResult as filePaths. The toolbar's right action uploads
 * filePaths through uploadPictures, then writes the joined result into the kept record and
 * registers it with sessionId.
 */
package com.welrovan.hailuo.welrovan_mechanism.view.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.welrovan.hailuo.welrovan_mechanism.LLMClient;
import com.welrovan.hailuo.welrovan_mechanism.R;
import com.welrovan.hailuo.welrovan_mechanism.adapter.ImageAdapter;
import com.welrovan.hailuo.welrovan_mechanism.callback.LLMCallBack;
import com.welrovan.hailuo.welrovan_mechanism.entity.CheckEntity;
import com.welrovan.hailuo.welrovan_mechanism.entity.MechanismEntity;
import com.welrovan.hailuo.welrovan_mechanism.other.Constant;
import com.welrovan.hailuo.welrovan_mechanism.utils.BitmapUtils;
import com.welrovan.hailuo.welrovan_mechanism.utils.MaterialDialogUtils;
import com.welrovan.hailuo.welrovan_mechanism.utils.SPUtils;
import com.welrovan.hailuo.welrovan_mechanism.utils.T;
import com.welrovan.hailuo.welrovan_mechanism.view.BaseActivity;
import com.welrovan.hailuo.welrovan_mechanism.widget.LLMRecyclerView;
import com.welrovan.hailuo.welrovan_mechanism.widget.LLMToolbar;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/***
 * 医院图片(swipeRefresh)
 */
@RuntimePermissions
public class MechanismPictureActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    private LLMRecyclerView recyclerView;
    private ImageAdapter imageAdapter;
    private MaterialDialogUtils materialDialogUtils;
    /**
     * URLs of pictures already on the server; _loadPictures fills it and the adapter made in
     * initRecyclerView shows it.
     */
    private ArrayList<String> picturePaths = new ArrayList<>();
    /**
     * Holds local paths from the picker result. It stays null until a result with request code
     * Constant.REQUEST_SELECTED arrives, and the upload button checks exactly that.
     */
    private ArrayList<String> filePaths;
    private SwipeRefreshLayout swipeRefreshLayout;
    private String sessionId;
    private String officeId;
    private View addPictureView;
    private ImageView addPictureImageView;
    private Bitmap bitmap;
    /**
     * Collects the joined upload result; a fresh builder is made at the start of each
     * uploadPictures call.
     */
    private StringBuilder sb;
    /**
     * This is set when loadPictures sees a record with pictures, or a named one without.
     * Image registration after an upload runs only while it is set.
     */
    private MechanismEntity entity = null;

    public static void startActivity(Context mContext) {
        Intent intent = new Intent(mContext, MechanismPictureActivity.class);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mechanism_picture);
        findById();
        // Both ids come from SPUtils. officeId selects the record in getMechanismPicture, and
        // sessionId is sent with every upload and with the registration call.
        sessionId = SPUtils.get(MechanismPictureActivity.this, "sessionId");
        officeId = SPUtils.get(MechanismPictureActivity.this, "officeId");
        initToolBar();
        initSwipeRefresh();
        // The fetch starts before initRecyclerView creates imageAdapter, which _loadPictures
        // notifies, so the response must arrive after the next line has run.
        onRefresh();
        initRecyclerView();
        materialDialogUtils = MaterialDialogUtils.getMaterialDialogUtils();
        addPictureImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //选择图片
                MechanismPictureActivityPermissionsDispatcher.onPickPhotoWithCheck(MechanismPictureActivity.this);
            }
        });
        // Pull-to-refresh calls onRefresh, the same path as the first load above.
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    private void findById() {
        recyclerView = findViewById(R.id.hp_recycler);
        swipeRefreshLayout = findViewById(R.id.hp_swipeRefresh);
        // Four vertical columns. GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS lets the manager shift
        // items across columns to close gaps.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
        //设置布局管理器
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
        recyclerView.setLayoutManager(layoutManager);

        // Inflated against recyclerView without being attached, then added as its footer below.
        addPictureView = LayoutInflater.from(MechanismPictureActivity.this).inflate(R.layout.layout_addpicture_100dp, recyclerView, false);
        addPictureImageView = addPictureView.findViewById(R.id.picture_item);
        bitmap = BitmapUtils.readBitMap(this, R.mipmap.add_picture);
        addPictureImageView.setImageBitmap(bitmap);
        recyclerView.addFooterView(addPictureView);
    }

    private void initSwipeRefresh() {
        swipeRefreshLayout.setColorSchemeResources(R.color.refresh_process1, R.color.refresh_process2, R.color.refresh_process3);
        swipeRefreshLayout.measure(View.MEASURED_SIZE_MASK, View.MEASURED_HEIGHT_STATE_SHIFT);
    }

    private void initRecyclerView() {
        if (recyclerView != null) {
            // Binds the grid to picturePaths, the list that each successful refresh refills.
            imageAdapter = new ImageAdapter(this, picturePaths, 2);
            recyclerView.setAdapter(imageAdapter);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
        }
    }

    private void initToolBar() {
        LLMToolbar toolbar = findViewById(R.id.hp__toolbar);
        toolbar.setLeftImageResource(R.mipmap.fanhui);
        toolbar.setRightTitle(getResources().getString(R.string.mp_update));
        toolbar.setTitle(getResources().getString(R.string.Activity_name_mechanismPicture));
        toolbar.setRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (filePaths != null) {
                    //提交数据
                    materialDialogUtils.showLoading(MechanismPictureActivity.this, "上传机构图片", "正在上传...");
                    uploadPictures(new LLMCallBack<String>() {
                        @Override
                        public void onSuccess() {
                        }

                        @Override
                        public void onSuccessData(String result) {
                            Log.i("TAG", "result:" + result);
                            // Shown once per completed upload with the number of picked files, so
                            // three picked files give "上传3张图片成功！".
                            T.showShort(MechanismPictureActivity.this, "上传" + filePaths.size() + "张图片成功！");
                            if (entity != null) {
                                // The joined string replaces the record's image field, so the
                                // registered record lists only the newly uploaded pictures, not
                                // the ones shown before.
                                entity.setImage(result);
                                Log.i("TAG", "entityGetImage:" + entity.getImage());
                                LLMClient.getInstance()._registerMechanismImage(entity, new LLMCallBack<CheckEntity>() {
                                    @Override
                                    public void onSuccess() {
                                        T.showShort(MechanismPictureActivity.this, "更新机构图片成功！");
                                    }

                                    @Override
                                    public void onError(int code, String msg) {
                                        T.showShort(MechanismPictureActivity.this, msg);
                                    }
                                }, sessionId);
                            }
                        }

                        @Override
                        public void onError(int code, String msg) {
                            // Called once for each failing file and for each short respMsg, so
                            // several files can raise several toasts.
                            T.showShort(MechanismPictureActivity.this, msg);
                        }
                    });
                    // The loading dialog closes on a 2000 ms timer, not on the upload callbacks.
                    // The count toast is shown once every upload has succeeded.
                    Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            materialDialogUtils.dismissLoading();
                        }
                    }, 2000);
                } else {
                    T.showShort(MechanismPictureActivity.this, "未选择任何图片");
                }
            }
        });
        toolbar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //返回
                finish();
            }
        });
    }

    /**
     * Each path is uploaded in order, and each response gives a slice of its respMsg, kept at the
     * path's index; once all have come in they are joined, each plus "|". Two files give "a|b|",
     * which is the format loadPictures splits. The loop stops at the first missing file, after the
     * earlier files have already been sent.
     */
    private void uploadPictures(final LLMCallBack<String> callBack) {
        // The size is only an initial capacity; the builder grows as segments of 109 characters
        // each (108 plus "|") are appended.
        sb = new StringBuilder(filePaths.size() * 2);
        // One slot per picked file; a null slot means that file's response has not come in yet.
        final String[] segments = new String[filePaths.size()];
        for (int i = 0; i < filePaths.size(); i++) {
            File file = new File(filePaths.get(i));
            // From this index on, the slots stay null, so the null check below never passes and
            // callBack.onSuccessData is not called for this upload.
            if (!file.exists()) {
                T.showShort(MechanismPictureActivity.this, "图片不存在!请重新选择图片!");
                break;
            }
            // Copied into a final local so the callback can store its slice at this file's index.
            // This keeps the joined order equal to the filePaths order, whatever order the
            // responses arrive in.
            final int finalI = i;
            LLMClient.getInstance().uploadPictures(this.sessionId, filePaths.get(i), file, new LLMCallBack<CheckEntity>() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onSuccessData(CheckEntity result) {
                    // Takes characters 47 to 154, which is 155 - 47 = 108 characters. A respMsg
                    // shorter than 155 characters holds no path and is reported as an error.
                    if (result.getRespMsg() == null || result.getRespMsg().length() < 155) {
                        // Goes to this callback's onError, which forwards to callBack. The slot
                        // stays null, so the join below cannot happen for this upload.
                        onError(1, result.getRespMsg());
                        return;
                    }
                    segments[finalI] = result.getRespMsg().substring(47, 155);
                    // The joined string is passed on when the responses for all indexes have arrived.
                    if (!Arrays.asList(segments).contains(null)) {
                        for (String segment : segments) {
                            sb.append(segment).append("|");
                        }
                        callBack.onSuccessData(sb.toString());
                        Log.i("TAG", "subString:" + sb.toString());
                    }
                }

                @Override
                public void onError(int i, String s) {
                    callBack.onError(i, s);
                }
            });
        }
    }

    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public void onPickPhoto() {
        // Reached only with storage granted. The camera check follows, so both permissions are
        // needed before the picker opens.
        MechanismPictureActivityPermissionsDispatcher._onPickPhotoWithCheck(this);
    }

    @NeedsPermission(Manifest.permission.CAMERA)
    public void _onPickPhoto() {
        // filePaths is passed as it stands, which is null before the first pick; the picked paths
        // are read in onActivityResult under Constant.REQUEST_SELECTED.
        LLMClient.getInstance().onPickPhoto(filePaths, this);
    }

    @OnShowRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void showWhy(final PermissionRequest request) {
        // Explains the storage request. Its only button calls request.proceed, which asks for the
        // permission again.
        new AlertDialog.Builder(this)
                .setMessage("读取本地图片")
                .setPositiveButton("授予权限", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.proceed();
                    }
                })
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case Constant.REQUEST_SELECTED:
                if (resultCode == RESULT_OK) {
                    //获取图片路径
                    if (data != null) {
                        // Replaces filePaths with the new selection, so a second pick replaces the
                        // first instead of adding to it.
                        filePaths = data.getStringArrayListExtra(Constant.EXTRA_RESULT);
                        // The two-argument adapter over filePaths replaces the one over
                        // picturePaths, so the grid now shows the picked files in place of the
                        // server pictures.
                        imageAdapter = new ImageAdapter(this, filePaths);
                        recyclerView.setAdapter(imageAdapter);
                        recyclerView.requestLayout();
                    }
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes results on, so a grant under request code 0 or 1 resumes the permission chain.
        MechanismPictureActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    public void onRefresh() {
        //展示图片展示
        swipeRefreshLayout.setRefreshing(true);
        // setRefreshing(true) also shows the spinner on the first load from onCreate, and both
        // callbacks below clear it.
        getMechanismPicture();
    }

    private void getMechanismPicture() {
        LLMClient.getInstance().getMechanism(officeId, new LLMCallBack<MechanismEntity>() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onSuccessData(MechanismEntity result) {
                // Cleared before loadPictures, so a refresh replaces the list instead of appending
                // to it.
                picturePaths.clear();
                loadPictures(result);
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(int i, String s) {
                // On error the grid keeps its previous pictures, because the list is cleared only
                // on success.
                swipeRefreshLayout.setRefreshing(false);
                T.showShort(MechanismPictureActivity.this, s);
            }
        });
    }

    private void loadPictures(MechanismEntity result) {
        // A non-empty image string is split on "|", so "a|b|" gives ["a", "b"]. A record with
        // pictures, or a named one with an empty image string, is kept for a later upload, which
        // replaces its pictures. Anything else, including a null image, shows an error.
        if (result.getImage() != null && !"".equals(result.getImage())) {
            entity = result;
            String[] strs = result.getImage().split("\\|");
            // A non-empty string can still split to nothing. "|" gives an empty array because
            // trailing empty strings are dropped, and then no picture is loaded.
            if (strs.length > 0) {
                // 遍历被|分割出的图片地址数组
                _loadPictures(strs);
            }
        } else if (result.getName() != null && "".equals(result.getImage())) {
            entity = result;
        } else {
            T.showShort(MechanismPictureActivity.this, "获取医院信息失败！");
        }
    }

    private void _loadPictures(String[] strs) {
        for (String url : strs) {
            picturePaths.add(url);
        }
        // Redraws the adapter built in initRecyclerView after the list has grown.
        imageAdapter.notifyDataSetChanged();
    }
}
