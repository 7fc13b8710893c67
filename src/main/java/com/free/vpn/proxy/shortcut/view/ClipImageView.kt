/*
 * Reveals a bitmap from left to right by clipping each draw to a width that a ValueAnimator moves
 * from 0 to 198dp in pixels. Each animator update invalidates the view. onDraw loads the scaled
 * bitmap on first use and clips it to the current animated value. When a run reaches its last
 * frame and delay is not negative, the view posts itself as a Runnable whose run restarts the
 * animator, so the reveal repeats. cancelAnimation, finishAnimation and detaching remove that
 * pending restart and stop the animator.
 */
package com.free.vpn.proxy.shortcut.view

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView

import com.ehawk.proxy.freevpn.R
import com.free.vpn.proxy.shortcut.utils.BitmapLoader
import com.zalvilor.vpn.protector.image.ScreenMetrics
import com.zalvilor.commonlibrary.AppContext
import com.zalvilor.commonlibrary.util.Logger

private const val TAG="ClipImageView"
@SuppressLint("AppCompatCustomView")
class ClipImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,defStyle:Int=0)
    : ImageView(context, attrs,defStyle),Runnable{

    private var sourceBitmap: Bitmap? = null

    private val paint = Paint()
    private val clipRect = RectF()
    private var bitmapWidth=0f

    init {
        setLayerType(View.LAYER_TYPE_SOFTWARE, null)
    }

    private val animator = ValueAnimator.ofFloat(0f, ScreenMetrics.dpToPx(198f).toFloat())

    private fun getSourceBitmap(): Bitmap {
        if (sourceBitmap == null) { //这里参数可以考虑加上实际View的大小（measuredWidth/Height，但是需要考虑padding）。
            // Loaded once, sized from the view's width and height at the first draw, and cached
            // for every later draw.
            sourceBitmap = BitmapLoader.loadScaled(R.drawable.al_logo_clip, this.width, this.height)
        }
        // bitmapWidth is read only by the debug log in startAnimation.
        bitmapWidth=sourceBitmap!!.width.toFloat()
        return sourceBitmap!!
    }

    fun startAnimation(duration: Long,delay:Long){
        Logger.logDebugWithTag(TAG,"distnationF=${bitmapWidth} ${measuredWidth.toFloat()} ${width} ${ScreenMetrics.dpToPx(198f).toFloat()}")
        animator.duration=duration
        animator.addUpdateListener {
            invalidate()
            // animatedFraction is 1 only on the final frame, so each run posts one restart, and a
            // negative delay plays the reveal once.
            if (it.animatedFraction==1f&&delay>=0){
                postDelayed(this,delay)
            }
        }
        animator.start()
    }

    fun cancelAnimation(){
        // Removing the posted restart first keeps a pending run from starting the animator again
        // after the cancel.
        removeCallbacks(this)
        animator.cancel()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        cancelAnimation()
    }

    override fun onDraw(canvas: Canvas?) {
       getSourceBitmap()
        canvas?.apply {
            save()
            // Clip width is the animated value in pixels, not the bitmap width; when the animator
            // is at 99dp in pixels, only the left half of the 198dp range is drawn, at full bitmap
            // height.
            clipRect.set(0f,0f,animator.animatedValue as Float,sourceBitmap!!.height.toFloat())
            clipRect(clipRect)
            drawBitmap(sourceBitmap!!,0f,0f,paint)
            restore()
        }

    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

    }

    override fun run() {
        // start() begins again from 0, so each repeat reveals the bitmap from empty.
        animator.start()
    }

    fun finishAnimation(){
        // end() jumps to the final value first, so the last frame shows the full clip width rather
        // than a partial reveal. The restart that end() posts is taken back with any earlier one.
        animator.end()
        removeCallbacks(this)
        animator.cancel()
    }
}
