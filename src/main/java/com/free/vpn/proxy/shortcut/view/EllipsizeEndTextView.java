/*
 * Draws a single line of text followed by an animated run of dots, advancing one dot frame per
 * redraw. A Runnable invalidates the view once per second while it is attached and visible, and
 * each onDraw shows the next frame from dotFrames and then advances the index. restartAnimation,
 * called on attach, on text changes and when made visible, resets the frame and starts the loop
 * again, while detach or hiding removes it. Measurement uses the text with the longest dot frame,
 * so the size stays fixed as the dots change.
 */
package com.free.vpn.proxy.shortcut.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.free.vpn.proxy.shortcut.R;
import com.zalvilor.commonlibrary.util.Logger;

public class EllipsizeEndTextView extends View {

    private static final String TAG = "EllipsizeEndTextView";

    private String[] dotFrames = {"  ", ".  ", ".. ", "..."};
    /**
     * Starts at index 2, so the first draw after a restart shows ".. ", then "...", then the blank
     * frame.
     */
    private int frameIndex = dotFrames.length - 2;

    private CharSequence text = "default";
    private int textColor = 0xffffffff;
    private float textSize = 28;

    private Rect textBounds = new Rect();

    private float boundsScale = 1.1f;


    private TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    public EllipsizeEndTextView(Context context) {
        this(context, null);
    }

    public EllipsizeEndTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EllipsizeEndTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Each index returned by getIndex is a position within R.styleable.CustomTextView, so
        // cases 0, 1 and 2 read the first three attributes of that array as a string, a colour and
        // a dimension.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CustomTextView, defStyleAttr, 0);
        int n = a.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attr = a.getIndex(i);
            Logger.logDebugWithTag(TAG, "attr position: " + attr);
            switch (attr) {
                case 0:
                    text = a.getString(attr);
                    Logger.logDebugWithTag(TAG, "string: " + text);
                    break;
                case 1:
                    textColor = a.getColor(attr, 0xffffffff);
                    Logger.logDebugWithTag(TAG, "color: " + textColor);
                    break;
                case 2:
                    textSize = a.getDimension(attr, 24);
                    Logger.logDebugWithTag(TAG, "size: " + textSize);
                    break;
            }
        }
        // The TypedArray must be recycled after reading and cannot be used afterwards.
        a.recycle();
        initPaint();
    }

    /**
     * Builds the paint from the fields, so it must run after the attributes have been read or the
     * defaults are used.
     */
    protected void initPaint() {
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(textColor);
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setTextSize(textSize);
    }

    public void setText(CharSequence text) {
        this.text = text;
        // A new text changes the measured bounds, so layout is requested before the animation
        // restarts.
        requestLayout();
        restartAnimation();
    }

    public void setText(int textId) {
        text = getResources().getText(textId);
        requestLayout();
        restartAnimation();
    }

    public void restartAnimation() {
        // Removing the pending task first keeps two refresh loops from running at once.
        removeCallbacks(refreshTask);
        frameIndex = dotFrames.length - 2;
        post(refreshTask);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Logger.logDebugWithTag(TAG, "onAttachedToWindow: ");
        restartAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Logger.logDebugWithTag(TAG, "onDetachedFromWindow: ");
        // Stops the repost loop so the Runnable is not kept scheduled for a detached view.
        removeCallbacks(refreshTask);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        CharSequence text = this.text +
                dotFrames[frameIndex % dotFrames.length];
        Logger.logDebugWithTag(TAG, "onDraw: " + text);
        // textBounds.top is negative, measuring from the baseline up, so the baseline is shifted
        // down far enough for the tops of the glyphs to sit at y 0.5; textBounds comes from the
        // last onMeasure.
        canvas.drawText(text, 0, text.length(),
                0.5f, 0.5f - textBounds.top,
                textPaint);
        // Every redraw advances the frame, including redraws not caused by refreshTask.
        frameIndex++;
        // Wrapping at 100, a multiple of 4, keeps the cycle seamless: index 99 shows frame 3 and
        // index 0 shows frame 0.
        if (frameIndex >= 100) frameIndex = 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int wMode = MeasureSpec.getMode(widthMeasureSpec);
        int wSize = MeasureSpec.getSize(widthMeasureSpec);

        int hMode = MeasureSpec.getMode(heightMeasureSpec);
        int hSize = MeasureSpec.getSize(heightMeasureSpec);

        // Measured with "..." appended so the size fits the widest frame and does not change as
        // the dots animate.
        measureTextBounds();

        int width = measureSize(wMode, wSize, true);
        int height = measureSize(hMode, hSize, false);

        setMeasuredDimension(width, height);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Hidden or gone views stop redrawing; any other value restarts from the first frame.
        if (visibility == GONE || visibility == INVISIBLE) {
            removeCallbacks(refreshTask);
        } else {
            restartAnimation();
        }
    }

    private void measureTextBounds() {
        String fullText = text +
                dotFrames[dotFrames.length - 1];
        textPaint.getTextBounds(fullText, 0, fullText.length(), textBounds);
    }

    private int measureSize(int mode, int size, boolean isW) {
        switch (mode) {
            case MeasureSpec.EXACTLY:
                return size;
            case MeasureSpec.AT_MOST:
                // AT_MOST ignores the given limit and returns the text size scaled by 1.1, e.g. a
                // 200 px wide text gives 220.
                return isW ? (int) (textBounds.width() * boundsScale) : (int) (textBounds.height() * boundsScale);
            case MeasureSpec.UNSPECIFIED:
                return isW ? (int) (textBounds.width() * boundsScale) : (int) (textBounds.height() * boundsScale);
            default:
                return 0;
        }
    }

    private Runnable refreshTask = new Runnable() {

        @Override
        public void run() {
            invalidate();
            // Reposts itself every 1000 ms until removed, giving one dot frame per second.
            postDelayed(this, 1000);
        }
    };
}
