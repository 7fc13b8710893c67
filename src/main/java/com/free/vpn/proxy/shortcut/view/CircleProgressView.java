/*
 * Draws a circular progress indicator in four layers: a dashed background ring, a progress arc, a
 * thin inner circle and a centred label string. The paints and their stroke widths are built once
 * from dimension resources in the constructors, while every onDraw rebuilds the bounds and the
 * sweep gradient from the current width. setProgress stores a value no greater than maxProgress
 * and invalidates, so the arc length is recomputed from progress and maxProgress on the next draw.
 * The label text is fixed and is measured only once, at construction.
 */
package com.free.vpn.proxy.shortcut.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import com.free.vpn.proxy.shortcut.R;
import com.free.vpn.proxy.shortcut.base.BaseApplication;

public class CircleProgressView extends View {
    private Paint progressPaint;
    private Paint textPaint;
    private Paint circlePaint;
    private Paint dashPaint;
    private Paint fillPaint;

    private RectF progressBounds;

    private float progressWidth = 15;// progress宽度
    private float baseWidth = 15;// 底部宽度
    private float space = 20; //外层圆与底部园的间隔

    private float center;
    /**
     * Default fill shown until setProgress is called; with the default maxProgress of 100 it draws
     * a 108-degree arc.
     */
    private float progress = 30;
    private float maxProgress = 100;

    private float textWidth;
    private int[] gradientColors = {Color.parseColor("#FFFFFF"), Color.parseColor("#FFFFFF"), Color.parseColor("#FFFFFF"),Color.parseColor("#FFFFFF")};
    private RectF arcBounds;


    public CircleProgressView(Context context) {
        super(context);
        initPaints();
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();

    }

    public CircleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints() {
        // These resource sizes replace the field defaults above, so the defaults only matter if
        // this method is not called.
        space = getResources().getDimensionPixelSize(R.dimen.cirle_Sspace);
        progressWidth = getResources().getDimensionPixelSize(R.dimen.cirle_progress_width);
        baseWidth = getResources().getDimensionPixelSize(R.dimen.cirle_basepaint_width);

        fillPaint = new Paint();

        circlePaint = new Paint();
        circlePaint.setColor(Color.parseColor("#8AFFFFFF"));
        circlePaint.setAntiAlias(true);
        circlePaint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.cirle_circle_paint));
        circlePaint.setStyle(Paint.Style.STROKE);


        dashPaint = new Paint();
        dashPaint.setAntiAlias(true);
        dashPaint.setStrokeWidth(baseWidth);
        dashPaint.setColor(Color.parseColor("#8AFFFFFF"));
        dashPaint.setStyle(Paint.Style.STROKE);
        // Alternates 4px drawn with 2px gap along the background ring.
        dashPaint.setPathEffect(new DashPathEffect(new float[]{4, 2, 4, 2}, 0));

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setStrokeWidth(progressWidth);
        progressPaint.setStyle(Paint.Style.STROKE);
        // Both off intervals are zero, so the progress stroke has no gaps.
        progressPaint.setPathEffect(new DashPathEffect(new float[]{2, 0, 2, 0}, 0));


        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.cirle_progress_text_size));
        // Measured once here and reused in onDraw to centre the label horizontally; it is not
        // remeasured if the text size changes later.
        textWidth = textPaint.measureText(BaseApplication.getInstance().getString(R.string.diagnosis_progress));

    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Only the width is used, so both centre coordinates and the ring bounds come from a
        // square of side getWidth() anchored at the top-left.
        center = getWidth() / 2;
        // 底部背景圆环
        arcBounds = new RectF();
        // Insetting by half the stroke width keeps the whole stroke inside the view, e.g. width
        // 200 and stroke 15 give bounds 7.5 to 192.5.
        arcBounds.set(progressWidth / 2, progressWidth / 2, center + center - progressWidth / 2, center + center - progressWidth / 2);
        canvas.drawArc(arcBounds, 0, 360, false, dashPaint);
        // 外层progress圆环
        SweepGradient sweepGradient = new SweepGradient(center, center, gradientColors, new float[]{0.15f, 0.3f, 0.45f, 1});
        Matrix gradientMatrix = new Matrix();
        // A sweep gradient starts at 3 o'clock, so rotating it by -90 degrees about the centre
        // aligns its start with the arc's start at 12 o'clock.
        gradientMatrix.setRotate(-90, center, center);
        sweepGradient.setLocalMatrix(gradientMatrix);
        progressPaint.setShader(sweepGradient);
        progressBounds = new RectF();
        progressBounds.set(progressWidth / 2, progressWidth / 2, center + center - progressWidth / 2, center + center - progressWidth / 2);
        // The arc starts at the top and runs clockwise for 360 * progress / maxProgress degrees,
        // e.g. 45 of 100 gives 162 degrees.
        canvas.drawArc(progressBounds, -90, 360 * progress / maxProgress, false, progressPaint);
        // 里面的圆
        canvas.drawCircle(center, center, center - space, circlePaint);
        // 文字
        new Matrix();
        gradientMatrix.setRotate(90, center, center);
        // The y value is the text baseline, so the label sits just above the vertical centre
        // rather than being centred on it.
        canvas.drawText(BaseApplication.getInstance().getString(R.string.diagnosis_progress), center - textWidth / 2, center, textPaint);


    }

    public void setProgress(float progress) {
        // Values above maxProgress are ignored and the old value stays; there is no lower bound,
        // so negative values are stored.
        if (progress <= maxProgress) {
            this.progress = progress;
            invalidate();
        }
    }

    public float getProgress() {
        return progress;
    }


    public void setMaxProgress(float max) {
        // Does not invalidate, so a new maximum shows only at the next redraw.
        maxProgress = max;
    }

    public float getMaxProgress() {
        return maxProgress;
    }

}
