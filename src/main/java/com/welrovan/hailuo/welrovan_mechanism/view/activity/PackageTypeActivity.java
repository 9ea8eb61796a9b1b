/*
 * Lets the user pick a package type from a radio group and sends the chosen button's text back to
 * the caller. The pick is taken as soon as a button is checked, with no separate confirm step.
 */
package com.welrovan.hailuo.welrovan_mechanism.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.welrovan.hailuo.welrovan_mechanism.R;
import com.welrovan.hailuo.welrovan_mechanism.other.Constant;
import com.welrovan.hailuo.welrovan_mechanism.view.BaseActivity;
import com.welrovan.hailuo.welrovan_mechanism.widget.LLMToolbar;

/**
 * The first radio check immediately returns result code Constant.TYPE_OK with the extra
 * Constant.PACKAGE_TYPE and closes.
 * The back arrow returns RESULT_CANCELED with no extra.
 */
public class PackageTypeActivity extends BaseActivity {
    private RadioGroup group;

    /**
     * The caller must match request code Constant.REQUEST_TYPE in its onActivityResult.
     */
    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, PackageTypeActivity.class);
        activity.startActivityForResult(intent, Constant.REQUEST_TYPE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_package_type);
        // findById must run before the listener is set below, or group would still be null.
        findById();
        initToolBar();
        //设置组内控件的选择监听
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                //1、通过组内CheckedButton的id来获取控件对象
                RadioButton radioButton = findViewById(i);
                //2、此处使用意图来实现返回数据操作
                Intent intent = getIntent();
                // The value is the button's displayed label, so changing a label in the layout
                // changes what the caller receives.
                intent.putExtra(Constant.PACKAGE_TYPE, radioButton.getText().toString());
                //3、设置意图通过setResult()提交intent的result结果，回调给前一个Activity
                setResult(Constant.TYPE_OK, intent);
                //4、通过finish()返回之前的Activity
                finish();

            }
        });

    }

    private void findById() {
        group = findViewById(R.id.packageType_radioGroup);
    }

    private void initToolBar() {
        LLMToolbar toolbar = findViewById(R.id.packageType_toolbar);
        toolbar.setLeftImageResource(R.mipmap.fanhui);
        toolbar.setTitle(getResources().getString(R.string.Activity_name_packageType));
        // The back arrow closes the screen without calling setResult, so the caller gets no type.
        toolbar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
