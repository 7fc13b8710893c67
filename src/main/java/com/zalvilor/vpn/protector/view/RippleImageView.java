/*
 * An ImageView that can draw an expanding, fading circle over its image. startRipple records the
 * center and extra radius, then animates progress from 0 to 1 over 800 ms with acceleration,
 * invalidating on each step; onDraw paints the image first and the ripple on top.
 */
package com.zalvilor.vpn.protector.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;

import com.zalvilor.vpn.protector.R;

public class RippleImageView extends ImageView {
    private Paint paint;
    private float progress;
    private int centerX;
    private int centerY;
    private int rippleOffset;

    public RippleImageView(Context context) {
        super(context);
        initPaint();
    }

    public RippleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public RippleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setColor(getResources().getColor(R.color.gray1));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawRipple(canvas);
    }

    public void startRipple(int x, int y, int rippleOffset) {
        centerX = x;
        centerY = y;
        this.rippleOffset = rippleOffset;

        ValueAnimator rippleAnim = ValueAnimator.ofFloat(0.0f, 1.0f);
        rippleAnim.setDuration(800);
        rippleAnim.setInterpolator(new AccelerateInterpolator());
        rippleAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = (float)animation.getAnimatedValue();

                RippleImageView.this.progress = progress;
                RippleImageView.this.invalidate();
            }
        });

        rippleAnim.start();
    }

    private void drawRipple(Canvas canvas) {
        // Nothing is drawn at progress 0 or 1, so the circle disappears once the animation ends.
        if (progress > 0 && progress < 1) {
            // Opacity falls linearly with progress: at 0.5 the alpha is 127.
            paint.setAlpha((int)(255 * (1- progress)));
            // Radius grows from the offset: width 400, progress 0.5 and offset 20 give 220 pixels.
            int rippleLength = (int)(getMeasuredWidth() * progress + rippleOffset);
            int gradientBegin = -rippleLength;
            int gradientEnd = 0;

            // The gradient spans x from -radius to 0; CLAMP repeats its end colors beyond that
            // range.
            LinearGradient gradient = new LinearGradient(gradientBegin, 0, gradientEnd, 0, new int[]{0x33606060, 0xFF606060, 0x33606060}, new float[]{0, 0.5f, 1}, Shader.TileMode.CLAMP);
            paint.setShader(gradient);

            // A coordinate of 0 is treated as unset, and the view's center on that axis is used
            // instead.
            canvas.drawCircle(centerX == 0 ? getMeasuredWidth() / 2 : centerX, centerY == 0 ? getMeasuredHeight() / 2 : centerY, rippleLength, paint);
        }
    }
}
