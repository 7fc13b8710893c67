/*
 * Plays a repeating sweep of a mask bitmap across a logo bitmap. startShine sets the animation
 * length and redraws on each update. When a run reaches the end and delta is non-negative, the
 * view posts itself to the main handler, and run restarts the animator after delta ms. stopShine,
 * also called on detach, removes that post and cancels the animator.
 */
package com.free.vpn.proxy.shortcut.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import com.free.vpn.proxy.shortcut.R
import com.free.vpn.proxy.shortcut.utils.BitmapLoader
import com.free.vpn.proxy.shortcut.utils.AppActions
import com.zalvilor.commonlibrary.AppContext

class ShineImageView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ImageView(context, attrs, defStyleAttr), Runnable {

    private val paint = Paint().apply {
        xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_ATOP)
    }

    private var mask: Bitmap? = null
    private var source: Bitmap? = null

    private var animator = ValueAnimator.ofFloat(-0.1f, 1f)

    init {

        // The view renders in software; onDraw combines the mask and logo through the paint's
        // DST_ATOP mode.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null)

    }

    override fun onDraw(canvas: Canvas?) {
        if (canvas != null) {
            val sourceBitmap = getSourceBitmap()
            val maskBitmap = getMaskBitmap()
            // Sweep the mask across the view as the animation progresses.
            canvas.drawBitmap(maskBitmap, (maskBitmap.width + canvas.width) * animator.animatedFraction - maskBitmap.width, 0f, paint)
            canvas.drawBitmap(sourceBitmap, 0f, 0f, paint)
        }
    }

    fun startShine(duration: Long, delta: Long) {
        animator.duration = duration
        animator.addUpdateListener {
            invalidate()
            if (it.animatedFraction == 1f && delta >= 0) {
                AppContext.getMainHandler2().postDelayed(this, delta)
            }
        }
        animator.start()
    }

    override fun run() {
        animator.start()
    }

    fun stopShine() {
        AppContext.getMainHandler2().removeCallbacks(this)
        animator.cancel()
    }

    /**
     * Loaded once, 70 dp wide and as tall as the view at first draw, then reused even if the view
     * resizes.
     */
    private fun getMaskBitmap(): Bitmap {
        if (mask == null) {
            mask = BitmapLoader.loadScaled(R.drawable.al_logo_mask, AppActions.dpToPx(context, 70f), height)
        }
        return mask!!
    }

    private fun getSourceBitmap(): Bitmap {
        if (source == null) {
            source = BitmapLoader.loadScaled(R.drawable.al_logo, width, height)
        }
        return source!!
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopShine()
    }
}
