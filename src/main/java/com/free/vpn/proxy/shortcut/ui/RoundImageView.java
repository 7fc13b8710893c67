/*
 * Clips its image to a rectangle with rounded top corners before the normal drawing.
 */
package com.free.vpn.proxy.shortcut.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class RoundImageView extends AppCompatImageView {

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Corner radii as x,y pairs in the order top-left, top-right, bottom-right, bottom-left: 20 px
     * for the two top corners and 0 for the bottom ones.
     */
    private float[] rids = {20, 20, 20, 20, 0, 0, 0, 0};

    @Override
    protected void onDraw(Canvas canvas) {
        Path path = new Path();
        int w = this.getWidth();
        int h = this.getHeight();
        path.addRoundRect(new RectF(0, 0, w, h), rids, Path.Direction.CW);
        canvas.clipPath(path);
        super.onDraw(canvas);
    }

}
