/*
 * Full-screen splash that shows a bitmap read from resources. A Timer then opens ContentActivity
 * after 1000 ms and finishes the splash. Cancelling the timer in onDestroy stops a pending launch,
 * and the back key is ignored while the splash is waiting.
 */
package com.welrovan.hailuo.welrovan_mechanism.view.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ImageView;

import com.welrovan.hailuo.welrovan_mechanism.R;
import com.welrovan.hailuo.welrovan_mechanism.utils.BitmapUtils;

import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends Activity {
    private ImageView view;
    private Bitmap bitmap;
    /**
     * Timer's task runs on the Timer's own thread, not the main thread.
     */
    private Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The full-screen flag is set before setContentView, so the layout is drawn without the
        // status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);
        view = findViewById(R.id.loading);
        bitmap = BitmapUtils.readBitMap(SplashActivity.this, R.mipmap.splash1);
        view.setImageBitmap(bitmap);
        timer = new Timer();
        // Runs once, 1000 ms after onCreate, then finishes the splash.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                ContentActivity.startActivity(SplashActivity.this);
                finish();
            }
        }, 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the timer's thread, and its task if it has not run yet, so a recreated splash
        // starts the content screen only once.
        timer.cancel();
    }

    /**
     * An empty body, so back cannot close the splash before the timer fires.
     */
    @Override
    public void onBackPressed() {

    }
}
