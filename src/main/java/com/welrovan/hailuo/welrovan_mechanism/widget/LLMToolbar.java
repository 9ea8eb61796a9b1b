/*
 * A compound title bar that inflates its own layout into itself and exposes setters that fill in
 * the left image, the title, the right text and the right image, plus click listeners for the left
 * and right areas. Each setter for a side part also makes that part visible, while setTitle only
 * replaces the text.
 */
package com.welrovan.hailuo.welrovan_mechanism.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrovan.hailuo.welrovan_mechanism.R;

/**
 * Title bar: a left image (back), the title, and on the right a text or an image, each with its
 * own click listener. Parts that are not set stay hidden.
 */
public class LLMToolbar extends RelativeLayout {
    /**
     * These four child views are looked up once in the constructor and reused by every setter.
     */
    private ImageView leftImage;
    private TextView title;
    private TextView rightTitle;
    private ImageView rightImage;

    public LLMToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFF2D8CF0);
        // Passing this with attachToRoot true makes the inflated views children of this
        // RelativeLayout, which is why the findViewById calls on this find them.
        LayoutInflater.from(context).inflate(R.layout.layout_toolbar, this, true);
        leftImage = findViewById(R.id.toolbar_left_image);
        title = findViewById(R.id.toolbar_title);
        rightTitle = findViewById(R.id.toolbar_right_title);
        rightImage = findViewById(R.id.toolbar_right_image);
    }

    public void setLeftImageResource(int resId) {
        leftImage.setImageResource(resId);
        // Setting the image alone would leave a hidden part hidden, so the visibility is switched
        // on here; the same holds in the other side setters.
        leftImage.setVisibility(VISIBLE);
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setRightTitle(String text) {
        rightTitle.setText(text);
        rightTitle.setVisibility(VISIBLE);
    }

    public void setRightImageResource(int resId) {
        rightImage.setImageResource(resId);
        rightImage.setVisibility(VISIBLE);
    }

    public void setLeftLayoutClickListener(View.OnClickListener listener) {
        // The listener goes on the enclosing left layout, not on leftImage, so the whole left area
        // takes the click.
        findViewById(R.id.toolbar_left_layout).setOnClickListener(listener);
    }

    public void setRightLayoutClickListener(View.OnClickListener listener) {
        findViewById(R.id.toolbar_right_layout).setOnClickListener(listener);
    }
}
