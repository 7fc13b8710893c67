/*
 * A full-size overlay layout that inflates its content into itself at construction and then
 * consumes every touch event, so while visible nothing under it or inside it reacts to touches.
 * show and hide only toggle its visibility between VISIBLE and GONE.
 */
package com.free.vpn.proxy.shortcut.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.free.vpn.proxy.shortcut.R;

public class DisconnectingView extends RelativeLayout {
    private VisibilityListener visibilityListener;

    public DisconnectingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DisconnectingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflating with a null root discards the layout's own root parameters, so explicit
        // MATCH_PARENT params are supplied when adding it.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.disconnecting_view_layout, null);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(view, params);
    }

    public void setVisibilityListener(VisibilityListener visibilityListener) {
        this.visibilityListener = visibilityListener;
    }

    public interface VisibilityListener {

    }

    /**
     * Covers the screen while a connect is being cancelled; hide() takes it away again.
     */
    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepting every event keeps the inflated children from receiving touches.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true consumes each event so views behind the overlay never receive it.
        return true;
    }
}
