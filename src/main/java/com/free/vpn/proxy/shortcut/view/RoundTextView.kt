/*
 * Clips the text view's drawing to a rectangle with 50 px corner radii. The lazy path is built
 * from the size at its first use. onSizeChanged resets and rebuilds it on every resize, so draw
 * clips to the current bounds.
 */
package com.free.vpn.proxy.shortcut.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.util.AttributeSet
import android.widget.TextView

class RoundTextView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : TextView(context, attrs, defStyleAttr) {

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        roundPath.apply {
            reset()
            addRoundRect(0f, 0f, w.toFloat(), h.toFloat(), 50f, 50f, Path.Direction.CW)
        }
    }

    private val roundPathHolder = lazy {
        Path().apply {
            reset()
            addRoundRect(0f, 0f, width.toFloat(), height.toFloat(), 50f, 50f, Path.Direction.CW)
        }
    }
    private val roundPath by roundPathHolder

    override fun draw(canvas: Canvas?) {
        canvas?.clipPath(roundPath)
        super.draw(canvas)
    }
}
