/*
 * Wraps a permission guide layout in a full-size frame that can shrink the guide away or zoom it
 * back. Clicking the root view or pressing Back calls show, which scales the guide to nothing
 * toward its lower right while fading the root out, then calls dismiss on the OverlayWindow passed
 * to setPermitWindow. hide plays the reverse. The two PermissionGuideListener methods are
 * forwarded unchanged to the inner guide view.
 */
package com.zalvilor.vpn.protector.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.zalvilor.vpn.protector.R;
import com.zalvilor.vpn.protector.view.permission_guide.PermissionGuideListener;

public class PermissionGuideView extends FrameLayout implements PermissionGuideListener {
    /**
     * 指引动画关联的View
     */
    private PermissionGuideListener guideView;
    /**
     * 根View
     */
    private View rootView;
    /**
     * 缩小动画结束时调用的回调
     */
    private OverlayWindow callback;
    /**
     * 缩小并淡出的动画
     */
    private AnimatorSet showAnimator;
    /**
     * 放大并淡入的动画
     */
    private AnimatorSet hideAnimator;
    /**
     * Duration in milliseconds, truncated to long when applied to each animator.
     */
    private static float DEFAULT_DURATION = 300;
    /**
     * Static, so the half-size measured by the first view that reads a nonzero size is shared by
     * every later instance.
     */
    private static float halfWidth = 0;
    private static float halfHeight =0;
    public PermissionGuideView(Context context) {
        super(context);
        initView(context);
    }

    public PermissionGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PermissionGuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // API levels below 23 get the permission_guide_window layout, 23 and above the _l variant;
        // both must contain permission_guide_view and root_view.
        if (Build.VERSION.SDK_INT < 23) {
            inflate(context, R.layout.permission_guide_window, this);
        } else {
            inflate(context, R.layout.permission_guide_window_l, this);
        }
        // The guide view is used both as a PermissionGuideListener and as a View, so the inflated
        // element must be a View implementing that interface.
        guideView = (PermissionGuideListener)findViewById(R.id.permission_guide_view);
        rootView = findViewById(R.id.root_view);

        rootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionGuideView.this.show();
            }
        });
    }

    public void setPermitWindow(OverlayWindow callback) {
        this.callback = callback;
    }

    public void show() {
        if (showAnimator == null) {
            buildShowAnimation();
        }
        // Neither animation is restarted mid-run, so repeated clicks or Back events during the 300
        // ms do nothing.
        if (!showAnimator.isRunning() && (hideAnimator == null || !hideAnimator.isRunning())) {
            showAnimator.start();
        }
    }

    private void buildShowAnimation() {
        if (halfWidth == 0 || halfHeight == 0) {
            // Measured sizes are read when show is first called, so the view must already be laid
            // out for the shrink to drift; a width of 200 moves it 100 pixels right.
            halfWidth = ((View)guideView).getMeasuredWidth() / 2;
            halfHeight = ((View)guideView).getMeasuredHeight() / 2;
        }
        ObjectAnimator zoomAnim = ObjectAnimator.ofPropertyValuesHolder((View)guideView,
                PropertyValuesHolder.ofFloat("scaleX", 1f, 0f),
                PropertyValuesHolder.ofFloat("scaleY", 1f, 0f),
                PropertyValuesHolder.ofFloat("translationX", 0f, halfWidth),
                PropertyValuesHolder.ofFloat("translationY", 0f, halfHeight),
                PropertyValuesHolder.ofFloat("alpha", 1f, 0.5f));
        zoomAnim.setDuration((long)DEFAULT_DURATION);

        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(rootView, "alpha", 1f, 0f);
        fadeOut.setDuration((long)DEFAULT_DURATION);

        showAnimator = new AnimatorSet();
        showAnimator.playTogether(zoomAnim, fadeOut);
        showAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Requires setPermitWindow to have been called before the shrink finishes.
                callback.dismiss();
            }
        });
    }

    private void buildHideAnimation() {
        ObjectAnimator zoomBackAnim = ObjectAnimator.ofPropertyValuesHolder((View)guideView,
                PropertyValuesHolder.ofFloat("scaleX", 0f, 1f),
                PropertyValuesHolder.ofFloat("scaleY", 0f, 1f),
                PropertyValuesHolder.ofFloat("translationX", halfWidth, 0f),
                PropertyValuesHolder.ofFloat("translationY", halfHeight, 0f),
                PropertyValuesHolder.ofFloat("alpha", 0.5f, 1f));
        zoomBackAnim.setDuration((long)DEFAULT_DURATION);

        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(rootView, "alpha", 0f, 1f);
        fadeIn.setDuration((long)DEFAULT_DURATION);

        hideAnimator = new AnimatorSet();
        hideAnimator.playTogether(zoomBackAnim, fadeIn);
    }

    public void hide() {
        if (hideAnimator == null) {
            buildHideAnimation();
        }
        // Unlike show, this only checks its own animator, so it can start while the shrink is
        // still running.
        if (!hideAnimator.isRunning()) {
            hideAnimator.start();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Both the down and up Back events reach here; the running check in show keeps the second
        // from restarting a running shrink.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            show();
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void playShowAnimation() {
        guideView.playShowAnimation();
    }

    @Override
    public void onGuideDismissed() {
        guideView.onGuideDismissed();
    }
}
