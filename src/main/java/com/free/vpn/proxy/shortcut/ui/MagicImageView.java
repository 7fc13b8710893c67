/*
 * Implements a touch-driven image button that reports presses, drags and clicks to one
 * MagicImageListener and paints a drawable through an off-screen bitmap. A down event records the
 * start point and calls onPressDown; the first move beyond the system touch slop calls
 * onPressMoved once for that press; an up with no such move calls onMagicClick. Each draw recycles
 * the previous buffer, allocates one the size of the view, paints the overlay drawable into it and
 * copies it onto the screen canvas. The touch flags are reset at each down, so their state never
 * carries over between presses.
 */
package com.free.vpn.proxy.shortcut.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

import com.free.vpn.proxy.shortcut.R;

public class MagicImageView extends ImageView {
    private Context context;

    /**
     * BigMagicButton implements this: it stops its animations on a press and restarts its pulse on
     * a move.
     */
    public static interface MagicImageListener {
        void onMagicClick(View v);

        void onPressDown();

        void onPressMoved();
    }

    private int strokeBlue;
    private int strokeYellow;
    private int strokeRed;
    private int strokeColor;

    private float cornerRadius = 0;
    private Paint.FontMetrics fontMetrics = null;
    private float offsetX = 0f;
    private float offsetY = 0f;

    // 当前展示的bitmap
    private Bitmap currentBitmap = null;
    private Paint paint = null;
    private Rect bounds = null;
    private Bitmap drawBuffer = null;

    private MagicImageListener magicListener = null;

    private Drawable overlayDrawable = null;
    private Bitmap pressedBitmap = null;
    private Bitmap normalBitmap = null;

    public MagicImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public MagicImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context) {
        this.context = context;
        strokeBlue = context.getResources().getColor(R.color.stroke_blue);
        strokeYellow = context.getResources().getColor(R.color.stroke_yellow);
        strokeRed = context.getResources().getColor(R.color.stroke_red);

        strokeColor = strokeBlue;

        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setAntiAlias(true);

        overlayDrawable = loadDrawable(R.drawable.ic_vpn_button);
        pressedBitmap = loadBitmap(R.drawable.ic_vpn_button);
        normalBitmap = loadBitmap(R.drawable.ic_vpn_button);
        currentBitmap = normalBitmap;

        // Touch slop in pixels, scaled for the screen density; movement up to this distance still
        // counts as a click.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        // 回收上一次的绘制缓冲
        if (drawBuffer != null && !drawBuffer.isRecycled()) {
            drawBuffer.recycle();
            drawBuffer = null;
        }

        drawBuffer = createBuffer();
        Canvas canvasBuffer = new Canvas(drawBuffer);

        // Turns on antialiasing and bitmap filtering for everything drawn into the buffer.
        canvasBuffer.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

        if (overlayDrawable != null) {
            // The overlay is stretched to the full view size.
            overlayDrawable.setBounds(0, 0, getWidth(), getHeight());
            overlayDrawable.draw(canvasBuffer);
        }

        canvas.drawBitmap(drawBuffer, 0, 0, null);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void setOnTouchListener(final OnTouchListener l) {
        // 为了不让别的地方监听该控件
    }

    public void setListener(final MagicImageListener listener) {

        magicListener = listener;
    }

    // 事件处理
    private int touchSlop = 0;
    private float downX = 0;
    private float downY = 0;
    private boolean moved = false;
    /**
     * Ensures onPressMoved fires only once per press, even though many move events cross the slop.
     */
    private boolean pressNotified = false;

    @Override
    public boolean onTouchEvent(final MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();

                pressNotified = false;
                moved = false;
                currentBitmap = pressedBitmap;
                postInvalidate();
                if (magicListener != null) {
                    magicListener.onPressDown();
                }
                break;

            case MotionEvent.ACTION_UP:
                currentBitmap = normalBitmap;
                postInvalidate();
                // A click fires only if the finger never moved past touchSlop since the press.
                // moved is reset here and at the next press, so a cancelled drag is not carried
                // over.
                if (magicListener != null && !moved) {
                    magicListener.onMagicClick(this);
                }
                moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Either axis beyond the slop counts: with a 24 px slop, a move from (100, 100) to
                // (110, 130) crosses it on Y, since 30 > 24.
                if (Math.abs(downX - event.getX()) > touchSlop
                        || Math.abs(downY - event.getY()) > touchSlop) {
                    moved = true;

                    if (!pressNotified) {
                        pressNotified = true;
                        // Dragging restores the normal bitmap, as a release would.
                        currentBitmap = normalBitmap;
                        postInvalidate();
                        if (magicListener != null) {
                            magicListener.onPressMoved();
                        }
                    }
                }
                break;
        }

        // Returning true for every action keeps this view receiving the rest of the gesture's
        // events.
        return true;
    }

    private Bitmap loadBitmap(int id) {
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeResource(getResources(), id);

        } catch (Throwable t) {
            // OOM size exception
            t.printStackTrace();
            final BitmapFactory.Options options = new BitmapFactory.Options();
            // Retries at half width and half height, a quarter of the pixels: a 400×400 image
            // decodes as 200×200.
            options.inSampleSize = 2;
            bitmap = BitmapFactory.decodeResource(getResources(), id, options);
        }
        return bitmap;
    }

    private Drawable loadDrawable(int id) {
        Drawable dw = null;
        try {
            // Any exception, such as a missing resource, yields null, and onDraw then paints
            // nothing into the buffer.
            dw = getResources().getDrawable(id);
        } catch (final Exception ex) {
            // 此处ex可能是resource not found等等
            dw = null;
        }

        return dw;
    }

    public Bitmap createBuffer() {
        Bitmap img = null;
        try {
            // ARGB_8888 takes 4 bytes a pixel, so a 300×300 view needs 360,000 bytes.
            img = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError oom) { // no free page
            // Running out of memory falls back to RGB_565, which has no alpha and takes 2 bytes a
            // pixel, half as much.
            img = createFallbackBuffer();
        } catch (final Exception ex) {
            // Other exceptions, such as a zero width or height before layout, return null.
            img = null;
        }
        return img;
    }

    private Bitmap createFallbackBuffer() {
        Bitmap img = null;
        try {
            img = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.RGB_565);
        } catch (final Throwable t) {
            t.printStackTrace();
        }

        return img;
    }
}
