/*
 * Collects a package title, keywords and description and returns them to the launching activity as
 * a PackageTitleEntity under the extra "titleEntity". The fields are read only when the right
 * toolbar button is tapped, which sets the result and then closes the screen.
 */
package com.welrovan.hailuo.welrovan_mechanism.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.welrovan.hailuo.welrovan_mechanism.R;
import com.welrovan.hailuo.welrovan_mechanism.entity.PackageTitleEntity;
import com.welrovan.hailuo.welrovan_mechanism.other.Constant;
import com.welrovan.hailuo.welrovan_mechanism.view.BaseActivity;
import com.welrovan.hailuo.welrovan_mechanism.widget.LLMToolbar;

public class PackageTitleActivity extends BaseActivity {
    private LLMToolbar toolbar;
    private EditText packageTitle_title, packageTitle_keywords, packageTitle_description;
    /**
     * A new entity is built on each confirm and stays null until then.
     */
    private PackageTitleEntity entity;

    /**
     * The caller must match request code Constant.REQUEST_OK (11) in its onActivityResult.
     */
    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, PackageTitleActivity.class);
        activity.startActivityForResult(intent, Constant.REQUEST_OK);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_package_title);
        initToolBar();


    }

    //获取套餐标题，关键字，描述信息
    private void getPackageTitle() {
        //获取各个控件
        packageTitle_title = findViewById(R.id.packageTitle_title);
        // The views are looked up here rather than in onCreate, so these fields stay null until
        // the first confirm.
        packageTitle_keywords = findViewById(R.id.packageTitle_keywords);
        packageTitle_description = findViewById(R.id.packageTitle_description);
        // Each text is trimmed, so input made only of spaces arrives as an empty string.
        String title = packageTitle_title.getText().toString().trim();
        String keywords = packageTitle_keywords.getText().toString().trim();
        String description = packageTitle_description.getText().toString().trim();
        entity = new PackageTitleEntity();
        entity.setTitle(title);
        entity.setKeywords(keywords);
        entity.setDescription(description);
        Bundle bundle = new Bundle();
        bundle.putSerializable("titleEntity", entity);
        // The launching intent is reused as the result, so any extras it already carried are
        // returned along with titleEntity.
        Intent intent = getIntent();
        intent.putExtras(bundle);
        // The result code is Constant.RESULT_OK (1), not the framework's RESULT_OK, so the caller
        // must check for it. Leaving with the back arrow skips this and the caller gets
        // RESULT_CANCELED.
        setResult(Constant.RESULT_OK, intent);
    }


    private void initToolBar() {
        toolbar = findViewById(R.id.packageTitle_toolbar);
        toolbar.setLeftImageResource(R.mipmap.fanhui);
        toolbar.setTitle(getResources().getString(R.string.Activity_name_packageTitle));
        toolbar.setRightTitle("确定");
        toolbar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        toolbar.setRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The result must be set before finish for the caller to receive it.
                getPackageTitle();//获取套餐标题信息
                finish();
            }
        });
    }
}
