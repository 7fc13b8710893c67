/*
 * Animates a check mark being stroked in over 800 ms. The constructor sets up the paint and a
 * 0-to-1 animator, then posts path building so that it runs once the view has a width. When the
 * path exists the animator starts. Each update stores the progress and redraws the matching
 * leading part of the path. The animation is cancelled if the view leaves the window while it is
 * running.
 */
package com.free.vpn.proxy.shortcut.widget;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.free.vpn.proxy.shortcut.utils.AppActions;

/**
 * 用于绘制一个对号
 */
public class TickView extends View {

    private static final String TAG = "TickView";
    private Paint paint;
    private PathMeasure pathMeasure;
    private float pathLength;
    private Path tickPath;
    private ValueAnimator animator;
    private float progress;
    private int fillColor = Color.WHITE;
    private int strokeColor = Color.RED;
    /**
     * Field initializers run after super(), so getContext() is already available here; initPaint()
     * reads this value.
     */
    private float strokeWidth = AppActions.dpToPx(getContext(), 3.0F);
    private int viewSize;

    public TickView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
        initAnimator();
        post(this::initTickPath);
    }

    private void initTickPath() {
        buildTickPath();
        animator.start();
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        paint.setStrokeWidth(strokeWidth);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int realSize = Math.min(widthSize, heightSize);
        // If either dimension is AT_MOST, the view is a fixed 44 dp square. Otherwise it takes the
        // smaller side but never goes below 44 dp. For example, exact sizes of 100 x 60 px with 44
        // dp = 88 px give 88 x 88, and an UNSPECIFIED size of 0 also ends at 44 dp.
        boolean unspecified = widthMode == MeasureSpec.AT_MOST
                || heightMode == MeasureSpec.AT_MOST;
        if (unspecified) {
            int defaultSize = AppActions.dpToPx(getContext(), 44.0F);
            setMeasuredDimension(defaultSize, defaultSize);
        } else {
            int validSize = Math.max(realSize, AppActions.dpToPx(getContext(), 44.0F));
            setMeasuredDimension(validSize, validSize);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until the posted buildTickPath() has run.
        if (tickPath == null) return;
        // getSegment adds to its destination path, so the scratch path is cleared first; a
        // progress of 0.5 draws the first half of the tick's length.
        tickPath.reset();
        //根据进度获取当前的path
        float stop = pathLength * progress;
        pathMeasure.getSegment(0, stop, tickPath, true);
        canvas.drawPath(tickPath, paint);
    }

    @SuppressLint("NewApi")
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        boolean running = animator != null && animator.isRunning();
        if (running) {
            //停止动画
            logMessage("对号动画取消");
            animator.cancel();
        }
    }

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(strokeColor);
    }

    private void initAnimator() {
        animator = ValueAnimator.ofFloat(0, 1);
        animator.addUpdateListener(this::onAnimationUpdate);
        animator.setDuration(800);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
    }

    private void onAnimationUpdate(ValueAnimator animation) {
        progress = (float) animation.getAnimatedValue();
        invalidate();
    }

    private void buildTickPath() {
        // The points are fractions of the width alone: a width of 100 gives (30,50), (43,66) and
        // (75,40).
        viewSize = getWidth();
        Path path = new Path();
        //第一个点
        path.moveTo((float) (viewSize * 0.3), (float) (viewSize * 0.5));
        //第二个点
        path.lineTo((float) (viewSize * 0.43), (float) (viewSize * 0.66));
        //第三个点
        path.lineTo((float) (viewSize * 0.75), (float) (viewSize * 0.4));
        pathMeasure = new PathMeasure();
        pathMeasure.setPath(path, false);
        // onDraw multiplies this total length by the animated progress to find where the drawn
        // segment ends.
        pathLength = pathMeasure.getLength();
        tickPath = new Path();
    }

    private void logMessage(String content) {
        Log.e(TAG, " ---> { " + content + " }");
    }
}
