/*
 * Overlay container that switches between a failed layout and a succeeded layout carrying an ad.
 * Each show method clears the children and inflates its layout fresh, wiring that layout's close
 * button to the CloseListener. As AdShownListener, adjustLayoutHeight resizes the succeeded
 * container so that the container and the ad together fill the screen height. Releasing the back
 * key also calls the listener.
 */
package com.free.vpn.proxy.shortcut.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ehawk.proxy.freevpn.R;
import com.free.vpn.proxy.shortcut.adview.AdShownListener;
import com.free.vpn.proxy.shortcut.adview.AppProtectAdView;
import com.zalvilor.commonlibrary.util.Logger;
import com.zalvilor.vpn.protector.image.ScreenMetrics;

public class WindowView extends FrameLayout implements View.OnClickListener, AdShownListener {

    private ImageView failedCloseButton;
    private AppProtectAdView adView;
    private CloseListener listener;
    private ImageView succeedCloseButton;
    private RelativeLayout succeedContainer;

    public WindowView(Context context) {
        this(context, null);
    }

    public WindowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WindowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void showFailedView() {
        // removeAllViews keeps a single layout on screen. adView and succeedContainer keep
        // pointing at the previous succeeded layout, so adjustLayoutHeight can still act on them
        // after this.
        removeAllViews();
        View failedView = LayoutInflater.from(getContext()).inflate(R.layout.layout_window_view_failed, null);
        failedCloseButton = (ImageView) failedView.findViewById(R.id.iv_close);
        failedCloseButton.setOnClickListener(this);
        addView(failedView);
    }

    public void showSucceedView() {
        removeAllViews();
        View succeedView = LayoutInflater.from(getContext()).inflate(R.layout.layout_window_view_succeed, null);
        succeedCloseButton = (ImageView) succeedView.findViewById(R.id.iv_close);
        succeedCloseButton.setOnClickListener(this);
        adView = (AppProtectAdView) succeedView.findViewById(R.id.ad_view);
        adView.initViews();
        adView.setListener(this);
        succeedContainer = (RelativeLayout)succeedView.findViewById(R.id.rl_succeed_view);
        addView(succeedView);
    }

    @Override
    public void adjustLayoutHeight() {
        if (adView != null) {
            // Mode 0 is UNSPECIFIED, so the ad measures to the height it wants. Both specs are
            // identical, so their argument order doesn't matter.
            int h = MeasureSpec.makeMeasureSpec(0, 0);
            int w = MeasureSpec.makeMeasureSpec(0, 0);
            adView.measure(h, w);
            int adHeight = adView.getMeasuredHeight();
            Logger.logDebugWithTag("mytest", "adShowed:  === " + getMeasuredHeight() + " --- " + adHeight);
            ViewGroup.LayoutParams layoutParams = succeedContainer.getLayoutParams();
            // Example: a screen height of 1920 and an ad of 500 give a container height of 1420.
            // succeedContainer is always set whenever adView is.
            layoutParams.height = ScreenMetrics.screenHeight - adHeight;
            succeedContainer.setLayoutParams(layoutParams);
        }
    }

    public void destroyAd() {
        // Nothing happens before showSucceedView has run.
        if (adView != null) {
            adView.loadAd();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Both layouts use iv_close for their close button, so one case serves either one.
            case R.id.iv_close:
                if (listener != null) {
                    listener.onClose();
                }
                break;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only key up is handled, so one back press calls onClose once.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            if (listener != null) {
                listener.onClose();
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Without a listener, close taps and back do nothing here, though back still reaches super.
     */
    public void setCloseListener(CloseListener listener) {
        this.listener = listener;
    }
}
