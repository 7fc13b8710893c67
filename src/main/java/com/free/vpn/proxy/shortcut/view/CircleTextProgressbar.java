/*
 * A TextView drawn as a filled circle with an outline, centred text and a ring-shaped progress arc
 * from 0 to 100. Setters store colours, widths and progress (clamped to 0..100) and invalidate,
 * and onDraw reads them all on each pass. The progressTicker Runnable moves progress by one step
 * per tick, up or down depending on progressType, notifies the ProgressListener, redraws and
 * reposts itself until the value leaves 0..100. onMeasure makes the view square and larger than
 * the text so the ring has room around it. The inner colour follows the drawable state through
 * drawableStateChanged.
 */
package com.free.vpn.proxy.shortcut.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextPaint;
import android.util.AttributeSet;

public class CircleTextProgressbar extends AppCompatTextView {

    //圆心颜色
    private ColorStateList inCircleColor = ColorStateList.valueOf(0);
    /**
     * Last resolved inner-circle colour, cached so updateStateColor can tell when a state change
     * actually changes it.
     */
    private int stateColor;
    //外边框线条颜色
    private int outlineColor = Color.BLACK;
    //外边框线条宽度
    private int outlineWidth = 2;
    //圆环颜色
    private int progressColor = Color.BLUE;
    //圆环线条宽度
    private int progressLineWidth = 8;

    private Paint paint = new Paint();
    private RectF progressRect = new RectF();

    private int progress = 100;
    private ProgressType progressType = ProgressType.COUNT_BACK;

    /**
     * Duration of a full 0-to-100 run; each tick waits timeMillis / 100, so the default 3000 gives
     * 30 ms per step.
     */
    private long timeMillis = 3000;

    //绘制的区域
    final Rect drawingRect = new Rect();
    //定时器回调的id号
    private int progressId = 0;

    //定时器
    private Runnable progressTicker = new Runnable() {
        @Override
        public void run() {
            // Drops any other pending post of this Runnable so only one tick chain runs at a time.
            removeCallbacks(this);
            switch (progressType) {
                case COUNT_BACK:
                    --progress;
                    break;
                case COUNT:
                    ++progress;
                    break;
            }

            // While in range the tick notifies, redraws and schedules the next one; once a step
            // goes out of range, e.g. COUNT_BACK from 0 to -1, progress is clamped back to 0 and
            // no further tick is posted, ending the run.
            if (progress >= 0 && progress <= 100) {
                if (null != progressListener) {
                    progressListener.onProgress(progressId, progress);
                }
                invalidate();
                postDelayed(progressTicker, (timeMillis / 100));
            } else {
                progress = clampProgress(progress);
            }
        }
    };
    private ProgressListener progressListener;

    public CircleTextProgressbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint(context, attrs);
    }

    public CircleTextProgressbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 画笔初始化
     * @param context
     * @param attrs
     */
    private void initPaint(Context context, AttributeSet attrs) {
        paint.setAntiAlias(true);

        inCircleColor = ColorStateList.valueOf(0);
        // Resolves the starting colour against the current drawable state; with the transparent
        // default this is 0.
        stateColor = inCircleColor.getColorForState(getDrawableState(), 0);
    }
    /**
     * 设置外边框颜色
     * @param outlineColor
     */
    public void setOutLineColor(int outlineColor) {
        this.outlineColor = outlineColor;
        invalidate();
    }
    /**
     * 设置外边框宽度
     * @param outlineWidth
     */
    public void setOutLineWidth(int outlineWidth) {
        this.outlineWidth = outlineWidth;
        invalidate();
    }
    /**
     * 设置圆心颜色
     * @param inCircleColor
     */
    public void setInCircleColor(int inCircleColor) {
        this.inCircleColor = ColorStateList.valueOf(inCircleColor);
        invalidate();
    }

    /**
     * Invalidates only when the state-resolved colour differs from the cached one, avoiding
     * redraws on state changes that leave the colour the same.
     */
    private void updateStateColor() {
        int color = inCircleColor.getColorForState(getDrawableState(), 0);
        if (stateColor != color) {
            stateColor = color;
            invalidate();
        }
    }
    /**
     * 设置进度颜色
     * @param color
     */
    public void setProgressColor(int color) {
        progressColor = color;
        invalidate();
    }
    /**
     * 设置进度宽度
     * @param lineWidth
     */
    public void setProgressLineWidth(int lineWidth) {
        this.progressLineWidth = lineWidth;
        invalidate();
    }
    /**
     * 设置进度
     * @param progress
     */
    public void setProgress(int progress) {
        this.progress = clampProgress(progress);
        invalidate();
    }
    /**
     * 获取进度
     * @return
     */
    public int getProgress() {
        return progress;
    }

    /**
     * Limits to 0..100, e.g. 150 becomes 100 and -5 becomes 0.
     */
    private int clampProgress(int progress) {
        if (progress > 100) {
            progress = 100;
        } else if (progress < 0) {
            progress = 0;
        }
        return progress;
    }
    /**
     * 设置定时器时间
     * @param timeMillis
     */
    public void setTimeMillis(long timeMillis) {
        // Only changes the delay of ticks posted after this call; a tick already posted keeps its
        // old delay.
        this.timeMillis = timeMillis;
        invalidate();
    }
    /**
     * 获取定时器时间
     * @return
     */
    public long getTimeMillis() {
        return timeMillis;
    }

    /**
     * 设置进度类型
     * @param type
     */
    public void setProgressType(ProgressType type) {
        // Changing the type also resets progress to its starting end, 0 for COUNT and 100 for
        // COUNT_BACK, so a running tick chain continues from there.
        this.progressType = type;
        resetProgress();
        invalidate();
    }
    /**
     * 进度初始化
     */
    private void resetProgress() {
        switch (progressType) {
            case COUNT:
                progress = 0;
                break;
            case COUNT_BACK:
                progress = 100;
                break;
        }
    }
    /**
     * 获取进度类型
     * @return
     */
    public ProgressType getProgressType() {
        return progressType;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        getDrawingRect(drawingRect);

        //控件大小取长和宽的最小值
        int size = drawingRect.height() > drawingRect.width() ?
                drawingRect.width() : drawingRect.height();
        //控件半径取大小的一半
        float outerRadius = size / 2;

        //圆心颜色
        int currentColor = inCircleColor.getColorForState(getDrawableState(), 0);

        //绘制圆形
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(currentColor);
        // The fill radius stops at the inner edge of the outline stroke so the two do not overlap.
        canvas.drawCircle(drawingRect.centerX(),
                drawingRect.centerY(),
                outerRadius - outlineWidth,
                paint);

        //绘制外边框
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(outlineWidth);
        paint.setColor(outlineColor);
        // A stroke is centred on its radius, so subtracting half its width puts the outline's
        // outer edge exactly at outerRadius.
        canvas.drawCircle(drawingRect.centerX(),
                drawingRect.centerY(),
                outerRadius - outlineWidth / 2,
                paint);

        //绘制text
        TextPaint textPaint = getPaint();
        textPaint.setColor(getCurrentTextColor());
        textPaint.setAntiAlias(true);
        //设置text居中
        textPaint.setTextAlign(Paint.Align.CENTER);
        // Ascent is negative and descent positive, so subtracting their mean from the centre puts
        // the middle of the glyph box on the vertical centre.
        float textYPos = drawingRect.centerY() - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(getText().toString(), drawingRect.centerX(), textYPos, textPaint);

        //绘制进度条
        int realProgressLineWidth = outlineWidth + progressLineWidth;
        paint.setColor(progressColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(progressLineWidth);
        paint.setStrokeCap(Paint.Cap.ROUND);
        progressRect.set(
                drawingRect.left + realProgressLineWidth / 2,
                drawingRect.top + realProgressLineWidth / 2,
                drawingRect.right - realProgressLineWidth / 2,
                drawingRect.bottom - realProgressLineWidth / 2);
        // Integer arithmetic truncates the sweep, e.g. progress 1 gives 3 degrees rather than 3.6,
        // and 50 gives 180; the arc starts at 12 o'clock.
        canvas.drawArc(progressRect, -90, progress * 360 / 100, false, paint);
    }
    /**
     * 确定控件的显示区域：比较长短边
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Padding added around the text so the ring fits, e.g. the defaults give 4 * (2 + 8) = 40
        // px.
        int diameter = 4 * (outlineWidth + progressLineWidth);

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        int longSide = width > height ? width : height;

        // The longer side plus padding is used for both dimensions, e.g. text measured at 100 by
        // 60 yields a 140 by 140 view, ignoring the parent's limits.
        setMeasuredDimension(longSide + diameter, longSide + diameter);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        updateStateColor();
    }

    /**
     * 进度回调
     */
    public interface ProgressListener {
        /**
         * Called on every tick that stays within 0..100, on the UI thread, before the redraw.
         */
        void onProgress(int progressId, int progress);
    }
    /**
     * 进度类型
     */
    public enum ProgressType {
        COUNT, //正向进度
        COUNT_BACK //反向进度
    }
}
