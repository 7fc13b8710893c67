// Stand-in for MPAndroidChart's LineChart view, under the shortened names the code uses: it keeps
// the line data it is given (setData/getData) and draws each line as a plain polyline in its
// colour, x by index across the visible range, y from 0 at the bottom to the left axis maximum at
// the top, with that maximum's label at the top left. h() (data changed) redraws; a(x) moves the
// view so x is at its left edge, as far as the data reaches. Touch, zoom, description and grid
// settings are kept by no one: the stand-in view is drawn only.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.c.c_2;
import com.github.mikephil.charting.c.f;
import com.github.mikephil.charting.c.g;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.l;
import com.github.mikephil.charting.data.m;

public class LineChart extends View {
    private final c_2 legend = new c_2();
    private final f xAxis = new f();
    private final g axisLeft = new g();
    private final g axisRight = new g();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private l data;
    private float visibleXRange;
    private float leftX;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2f);
        textPaint.setTextSize(24f);
    }

    public void setData(l data) {
        this.data = data;
        invalidate();
    }

    public l getData() {
        return data;
    }

    public c_2 getLegend() {
        return legend;
    }

    public f getXAxis() {
        return xAxis;
    }

    public g getAxisLeft() {
        return axisLeft;
    }

    public g getAxisRight() {
        return axisRight;
    }

    public void setVisibleXRangeMaximum(float range) {
        visibleXRange = range;
    }

    public void a(float x) {
        leftX = x;
        invalidate();
    }

    public void h() {
        invalidate();
    }

    public void setTouchEnabled(boolean enabled) {
    }

    public void setDragEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void setDrawGridBackground(boolean enabled) {
    }

    public void setDescription(String description) {
    }

    public void setNoDataTextDescription(String text) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float max = axisLeft.z() > 0 ? axisLeft.z() : (data != null ? data.e() : 0);
        if (data == null || max <= 0 || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        int count = data.k();
        float range = visibleXRange > 0 ? Math.min(visibleXRange, Math.max(count, 1)) : Math.max(count, 1);
        float left = Math.max(0, Math.min(leftX, count - range));
        float stepX = getWidth() / Math.max(range - 1, 1);
        for (int i = 0; data.a(i) != null; i++) {
            m set = data.a(i);
            Path path = new Path();
            boolean first = true;
            for (Entry e : set.entries) {
                float x = (e.xIndex - left) * stepX;
                float y = getHeight() * (1 - Math.min(e.value, max) / max);
                if (first) {
                    path.moveTo(x, y);
                    first = false;
                } else {
                    path.lineTo(x, y);
                }
            }
            linePaint.setColor(set.color);
            canvas.drawPath(path, linePaint);
        }
        textPaint.setColor(axisLeft.getTextColor());
        canvas.drawText(axisLeft.label(max), 0, textPaint.getTextSize(), textPaint);
    }
}
