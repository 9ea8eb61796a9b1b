/*
 * Settings screen with two actions. "Check for updates" only shows a fixed already-latest toast
 * and makes no request. Logout shows a loading dialog and calls LLMClient.logout. The dialog is
 * dismissed in both callbacks. On success the code finishes every collected activity, opens the
 * login screen and removes the five session keys that login writes to the "test" preferences; on
 * failure it shows the server's message.
 */
package com.welrovan.hailuo.welrovan_mechanism.view.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.welrovan.hailuo.welrovan_mechanism.LLMClient;
import com.welrovan.hailuo.welrovan_mechanism.R;
import com.welrovan.hailuo.welrovan_mechanism.callback.LLMCallBack;
import com.welrovan.hailuo.welrovan_mechanism.utils.MaterialDialogUtils;
import com.welrovan.hailuo.welrovan_mechanism.view.ActivityCollector;
import com.welrovan.hailuo.welrovan_mechanism.view.BaseActivity;
import com.welrovan.hailuo.welrovan_mechanism.widget.LLMToolbar;

/**
 *设置界面
 */

public class SetActivity extends BaseActivity {


    /**
     * Shared instance from getMaterialDialogUtils; every showLoading here is paired with a
     * dismissLoading in both logout callbacks.
     */
    private MaterialDialogUtils materialDialogUtils;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, SetActivity.class);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set);
        materialDialogUtils = MaterialDialogUtils.getMaterialDialogUtils();
        initToolBar();
        //检查更新
        findViewById(R.id.check_for_updates).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fixed text with no version lookup, so it appears on every tap.
                Toast.makeText(SetActivity.this,"已是最新版本", Toast.LENGTH_SHORT).show();
            }
        });
        //注销
        findViewById(R.id.set_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loading dialog is dismissed in onSuccess and in onError.
                materialDialogUtils.showLoading(SetActivity.this,"","正在注销...");
                LLMClient.getInstance().logout(false, new LLMCallBack() {
                    @Override
                    public void onSuccess() {
                        materialDialogUtils.dismissLoading();
                        // The collected activities are finished and the login screen is started
                        // first; the stored session keys are removed after that.
                        ActivityCollector.finishAll();
                        LoginActivity.startActivity(SetActivity.this);
                        SharedPreferences sharedPreferences = getSharedPreferences("test", MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.remove("id");
                        editor.remove("sessionId");
                        editor.remove("officeId");
                        editor.remove("officeName");
                        editor.remove("loginName");
                        // commit writes synchronously, so the keys are already gone when this
                        // callback returns.
                        editor.commit();
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        materialDialogUtils.dismissLoading();
                        Toast.makeText(SetActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

    }
    /**
     * The back arrow finishes this screen only.
     */
    private void initToolBar() {
        LLMToolbar mToolBar_set;
        mToolBar_set = findViewById(R.id.set_toolbar);
        mToolBar_set.setLeftImageResource(R.mipmap.fanhui);
        mToolBar_set.setTitle(getResources().getString(R.string.Activity_name_set));
        mToolBar_set.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

}
