/*
 * Clips whatever the view draws to a shape whose bottom edge curves upward by the arcHeight
 * attribute. onMeasure rebuilds the path from the measured size. draw renders the normal content
 * into an offscreen layer, then paints the path with DST_IN, so only pixels inside the path
 * survive when the layer is restored.
 */
package com.free.vpn.proxy.shortcut.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.util.AttributeSet
import android.view.View
import com.free.vpn.proxy.shortcut.R

class ArcView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Read from the first ArcView styleable attribute; 0 leaves the bottom edge straight.
     */
    private var arcHeight: Float = 0f
    private val pathHolder = lazy { Path() }
    private val path by pathHolder
    private val paintHolder = lazy {
        Paint().apply {
            isAntiAlias = true
            color = Color.BLACK
            xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
        }
    }
    private val paint by paintHolder

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        path.apply {
            reset()
            moveTo(0f, 0f)
            lineTo(0f, measuredHeight.toFloat())
            // The control point sits arcHeight above the bottom centre, and the curve reaches half
            // that. For example, height 200 and arcHeight 40 give a control y of 160 and a curve
            // midpoint at y 180.
            quadTo(
                    measuredWidth / 2f,
                    measuredHeight - arcHeight,
                    measuredWidth.toFloat(),
                    measuredHeight.toFloat()
            )
            lineTo(measuredWidth.toFloat(), 0f)
            close()
        }
    }

    override fun draw(canvas: Canvas) {
        // Draw into a layer so the DST_IN path keeps only the arc-shaped area.
        val saveCount =
            canvas.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), null)
        super.draw(canvas)
        canvas.drawPath(path, paint)
        canvas.restoreToCount(saveCount)
    }

    init {
        if (attrs != null) {
            val ta = context.obtainStyledAttributes(attrs, R.styleable.ArcView)
            arcHeight = ta.getDimension(0, 0f)
            ta.recycle()
        }
    }
}
