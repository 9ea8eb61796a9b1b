/*
 * Registers each screen with ActivityCollector on create and removes it on destroy, so subclasses
 * that call super keep the collector's list equal to the live screens.
 */
package com.welrovan.hailuo.welrovan_mechanism.view;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCollector.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityCollector.removeActivity(this);
    }
}
