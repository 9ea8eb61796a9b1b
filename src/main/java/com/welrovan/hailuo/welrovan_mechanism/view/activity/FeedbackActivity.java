/*
 * Shows the feedback screen with a toolbar holding a back icon, a title from resources and a "提交"
 * action; the icon and the action both only call finish.
 */
package com.welrovan.hailuo.welrovan_mechanism.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.welrovan.hailuo.welrovan_mechanism.R;
import com.welrovan.hailuo.welrovan_mechanism.view.BaseActivity;
import com.welrovan.hailuo.welrovan_mechanism.widget.LLMToolbar;

/***
 * 意见反馈
 */
public class FeedbackActivity extends BaseActivity {

    private LLMToolbar toolbar;

    public static void startActivity(Activity activity){
        Intent intent = new Intent(activity, FeedbackActivity.class);
        // Opened for a result with request code 111. Nothing here calls setResult, so the caller
        // receives RESULT_CANCELED with that code when this screen closes.
        activity.startActivityForResult(intent,111);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        initToolBar();
    }


    private void initToolBar() {
        toolbar = findViewById(R.id.feedback_toolbar);
        toolbar.setLeftImageResource(R.mipmap.fanhui);
        toolbar.setTitle(getResources().getString(R.string.Activity_name_feedback));
        toolbar.setRightTitle("提交");
        toolbar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbar.setRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submitting closes the screen the same way the back icon does, and no data is
                // sent or returned.
                finish();
            }
        });
    }
}
