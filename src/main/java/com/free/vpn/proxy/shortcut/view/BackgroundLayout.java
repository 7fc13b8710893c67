/*
 * Wraps a RelativeLayout that, once its children are inflated, creates a WaveColorController from
 * its own context and registers a ColorListener with no overridden methods, keeping the controller
 * in a field.
 */
package com.free.vpn.proxy.shortcut.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class BackgroundLayout extends RelativeLayout {
    private WaveColorController animator;

    public BackgroundLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BackgroundLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        animator = new WaveColorController(getContext());
        animator.setListener(new WaveColorController.ColorListener() {
        });
    }
}
