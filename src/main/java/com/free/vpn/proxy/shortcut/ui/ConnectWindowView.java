/*
 * Floating overlay that shows a spinning loading icon with close, disconnect and
 * disconnect-and-settings actions. The content is inflated once, and the rotation starts from the
 * constructor. show and hideWithAnimation scale, fade and slide the content, building their
 * animators lazily. When the hide animator ends, its listener cancels every animation and removes
 * this view through WindowManager if it is attached, so the view is meant to be added with
 * WindowManager. cancelAnimations nulls the show and hide animators, so the next call rebuilds
 * them.
 */
package com.free.vpn.proxy.shortcut.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ehawk.proxy.freevpn.R;
import com.zalvilor.commonlibrary.AppContext;
import com.zalvilor.commonlibrary.util.FirebaseReporter;

public class ConnectWindowView extends FrameLayout implements View.OnClickListener {

    private ImageView closeButton;
    private View disconnectView;
    private ImageView loadingIcon;
    private RelativeLayout contentLayout;
    private ObjectAnimator hideAnimator;
    private ObjectAnimator showAnimator;
    private ObjectAnimator rotateAnimator;
    private TextView settingView;
    private float pivotX;
    private float pivotY;

    public ConnectWindowView(Context context) {
        this(context, null);
    }

    public ConnectWindowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ConnectWindowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // With a null parent, the XML root's layout attributes aren't applied, and addView below
        // gives it default FrameLayout params.
        contentLayout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.layout_connect_window_view, null);
        closeButton = (ImageView) contentLayout.findViewById(R.id.iv_close);
        disconnectView = contentLayout.findViewById(R.id.tv_disconnect);
        loadingIcon = (ImageView) contentLayout.findViewById(R.id.iv_view);
        settingView = (TextView) contentLayout.findViewById(R.id.tv_disconnect_and_setting);
        settingView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        startRotateAnimation();
        closeButton.setOnClickListener(this);
        disconnectView.setOnClickListener(this);
        // A tap on the root itself reaches onClick with the root's id. Only the iv_close and
        // ll_root ids hide the window.
        contentLayout.setOnClickListener(this);
        settingView.setOnClickListener(this);
        addView(contentLayout);
    }

    private void startRotateAnimation() {
        // One full turn per second, linear and repeated forever. The range stops at 359 so the
        // frames at the start and end of each repeat differ.
        rotateAnimator = ObjectAnimator.ofFloat(loadingIcon, "rotation", 0f, 359f);
        rotateAnimator.setDuration(1000);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        rotateAnimator.start();
    }

    // 隐藏动画
    private void createHideAnimator() {
        // Pivots are taken from the measured size once they are non-zero, using integer division.
        // For example, content measuring 600x401 gives pivotX 300 and pivotY 200, so the hide
        // slides down 200 px while shrinking and fading. If the content isn't measured yet, the
        // slide is 0.
        if (pivotX == 0 || pivotY == 0) {
            pivotX = contentLayout.getMeasuredWidth() / 2;
            pivotY = contentLayout.getMeasuredHeight() / 2;
        }
        hideAnimator = ObjectAnimator.ofPropertyValuesHolder(
                contentLayout,
                PropertyValuesHolder.ofFloat(SCALE_X, 1f, 0),
                PropertyValuesHolder.ofFloat(SCALE_Y, 1f, 0),
                PropertyValuesHolder.ofFloat(TRANSLATION_Y, 0, pivotY),
                PropertyValuesHolder.ofFloat(ALPHA, 1f, 0));
        hideAnimator.setDuration(300);
        hideAnimator.addListener(new HideAnimatorListener(this));
    }

    // 显示动画
    private void createShowAnimator() {
        // The measured height is captured when the animator is built. The content starts one full
        // height below its place and rises while growing. If the content isn't measured yet, it
        // starts at 0.
        showAnimator = ObjectAnimator.ofPropertyValuesHolder(
                contentLayout,
                PropertyValuesHolder.ofFloat(SCALE_X, 0, 1f),
                PropertyValuesHolder.ofFloat(SCALE_Y, 0, 1f),
                PropertyValuesHolder.ofFloat(TRANSLATION_Y, contentLayout.getMeasuredHeight(), 0),
                PropertyValuesHolder.ofFloat(ALPHA, 0, 1f));
        showAnimator.setDuration(300);
    }


    public void hideWithAnimation() {
        if (hideAnimator == null) {
            createHideAnimator();
        }

        // The isRunning check makes repeated calls during a hide do nothing, so the listener's
        // removal runs once per hide.
        if (hideAnimator != null && !hideAnimator.isRunning()) {
            hideAnimator.start();
        }
    }

    public void show() {
        if (showAnimator == null) {
            createShowAnimator();
        }

        if (showAnimator != null && !showAnimator.isRunning()) {
            showAnimator.start();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back hides on both key down and key up. The second call is ignored while the animator
        // still runs. The event still goes to super.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            hideWithAnimation();
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
            case R.id.ll_root:
                hideWithAnimation();
                break;
            // 取消连接
            case R.id.tv_disconnect:
                // Disconnect stops the VPN and logs the event but leaves the window on screen.
                com.valdetor.lib.VpnManager.INSTANCE.stop();
                FirebaseReporter.getInstance(getContext()).logSimpleEvent("ProtectConnectCancel");
                break;
            case R.id.tv_disconnect_and_setting:
                com.valdetor.lib.VpnManager.INSTANCE.stop();
                AppContext.startLauncher(com.free.vpn.proxy.shortcut.ProtectorAppListActivity.class);
                FirebaseReporter.getInstance(getContext()).logSimpleEvent("ProtectConnectSettings");
                break;
        }
    }

    /**
     * clearAnimation only clears view Animations. The property animators are cancelled separately
     * below.
     */
    public void cancelAnimations() {
        if (contentLayout != null) {
            contentLayout.clearAnimation();
        }
        if (loadingIcon != null) {
            loadingIcon.clearAnimation();
        }

        if (loadingIcon != null) {
            loadingIcon.clearAnimation();
        }

        if (hideAnimator != null) {
            hideAnimator.cancel();
            hideAnimator = null;
        }

        if (showAnimator != null) {
            showAnimator.cancel();
            showAnimator = null;
        }

        // rotateAnimator is cancelled but not nulled, and it is started only from initView, so the
        // spin does not resume after this.
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
        }
    }

    /**
     * At the end of the hide animation the window is taken off the screen.
     */
    static class HideAnimatorListener extends AnimatorListenerAdapter {
        private final ConnectWindowView view;

        HideAnimatorListener(ConnectWindowView view) {
            this.view = view;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // This runs inside the hide animator's own end callback. It nulls hideAnimator, so a
            // later hide rebuilds it with the pivots already stored.
            view.cancelAnimations();
            // Removal is skipped once the view is detached, so a second end callback doesn't
            // remove it again.
            if (view.isAttachedToWindow()) {
                ((WindowManager) view.getContext().getSystemService(Context.WINDOW_SERVICE)).removeView(view);
            }
        }
    }
}
