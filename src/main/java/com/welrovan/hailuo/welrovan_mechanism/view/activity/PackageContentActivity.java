/*
 * Collects a package's notes, description, validity period and two prices, and returns them to the
 * launching activity as a result. The right toolbar button ("确定", confirm) runs getPackageContent
 * and then finishes. The left button finishes without setting a result, so the caller receives
 * Android's default cancelled result.
 */
package com.welrovan.hailuo.welrovan_mechanism.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.welrovan.hailuo.welrovan_mechanism.R;
import com.welrovan.hailuo.welrovan_mechanism.entity.PackageContentEntity;
import com.welrovan.hailuo.welrovan_mechanism.other.Constant;
import com.welrovan.hailuo.welrovan_mechanism.view.BaseActivity;
import com.welrovan.hailuo.welrovan_mechanism.widget.LLMToolbar;

public class PackageContentActivity extends BaseActivity {

    private LLMToolbar toolbar;


    /**
     * The caller must match request code Constant.REQUEST_CONTENT here and result code
     * Constant.CONTENT_OK set in getPackageContent.
     */
    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, PackageContentActivity.class);
        activity.startActivityForResult(intent, Constant.REQUEST_CONTENT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_package_content);
        initToolBar();
    }

    /**
     * Reads the five fields fresh from the views at confirm time, trimming surrounding whitespace.
     */
    private void getPackageContent() {
        EditText articleData_content1 = findViewById(R.id.articleData_content1);
        EditText articleData_content2 = findViewById(R.id.articleData_content2);
        EditText articleData_content3 = findViewById(R.id.articleData_content3);
        EditText packageContentPrice = findViewById(R.id.packageContentPrice);
        EditText packageContentOriginalPrice = findViewById(R.id.packageContentOriginalPrice);
        String content1 = articleData_content1.getText().toString().trim();
        String content2 = articleData_content2.getText().toString().trim();
        String content3 = articleData_content3.getText().toString().trim();
        String price1 = packageContentPrice.getText().toString().trim();
        String price2 = packageContentOriginalPrice.getText().toString().trim();
        PackageContentEntity entity = new PackageContentEntity();
        // Builds one HTML string with three paragraphs labelled "注意事项" (notes), "套餐描述" (package
        // description) and "有效日期" (validity date). For example, notes "A" gives
        // "<p>注意事项:A<br/></p>" as its first paragraph.
        String articleData_content = "<p>注意事项:" + content1 + "<br/></p>" +
                "<p>套餐描述:" + content2 + "<br/></p>" +
                "<p>有效日期:" + content3 + "<br/></p>";
        entity.setArticleData_content(articleData_content);
        // The first price field goes to appointprice and the original-price field goes to
        // busprice. Both stay strings and are not checked as numbers.
        entity.setAppointprice(price1);
        entity.setBusprice(price2);
        // Reuses the launching intent, so its existing extras travel back alongside the "content"
        // entity.
        Intent intent = getIntent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("content", entity);
        intent.putExtras(bundle);
        // This must run before finish(), which the confirm handler ensures by calling this first.
        // Otherwise the caller gets no CONTENT_OK result.
        setResult(Constant.CONTENT_OK, intent);
    }

    private void initToolBar() {
        toolbar = findViewById(R.id.packageContent_toolbar);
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
                getPackageContent();
                finish();
            }
        });
    }

}
