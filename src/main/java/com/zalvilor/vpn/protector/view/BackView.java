/*
 * A title bar view that inflates its own layout and keeps the back button, so a screen only hands
 * over a click listener.
 */
package com.zalvilor.vpn.protector.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.zalvilor.vpn.protector.R;

/**
 * Title bar of the protector screens: a back button and the protector's name.
 */
public class BackView extends LinearLayout {

    private View backButton;

    public BackView(Context context) {
        this(context, null);
    }

    public BackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as root makes the layout's views children of this bar, which the
        // lookup below needs.
        inflate(context, R.layout.protector_back_view, this);
        backButton = findViewById(R.id.iv_back);
    }

    public void setTitleBackClickedListener(OnClickListener listener) {
        backButton.setOnClickListener(listener);
    }
}
