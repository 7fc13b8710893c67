/*
 * Draws its own text, centred in the view, with a horizontal orange gradient that spans the
 * measured width; super.onDraw is not called, so this single drawText call is all that appears.
 */
package com.free.vpn.proxy.shortcut.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class GradualTextView extends AppCompatTextView {
    private int viewWidth = 0;
    private Paint paint;
    private LinearGradient gradient;
    private Rect mTextBounds = new Rect();

    public GradualTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        viewWidth = getMeasuredWidth();
        paint = this.getPaint();
        String mTipText = this.getText().toString();
        // The text bounds give the centring offset, x = width/2 - boundsWidth/2 in integer maths;
        // a width of 200 and text 80 wide give x = 60.
        paint.getTextBounds(mTipText, 0, mTipText.length(), mTextBounds);
        // The gradient is rebuilt on every draw, so it always spans the current width.
        gradient = new LinearGradient(0, 0, viewWidth, 0,
                new int[]{0xFFFFA538, 0xFFFF7521},
                null, Shader.TileMode.REPEAT);
        paint.setShader(gradient);
        //绘制出居中显示的文字
        canvas.drawText(mTipText, getMeasuredWidth() / 2 - mTextBounds.width() / 2, getMeasuredHeight() / 2 + mTextBounds.height() / 2,
                paint);
    }
}
