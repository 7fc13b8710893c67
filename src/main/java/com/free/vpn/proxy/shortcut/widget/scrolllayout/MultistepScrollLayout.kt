/*
 * Positions the content by scrolling this layout, so the content's top is always -scrollY. open,
 * openFully and close record the new status first, then animate the top there; moveContent is the
 * single place that scrolls and reports progress and position to the listener. Touches are
 * intercepted once they move past the touch slop, dragged in onTouchEvent, and on release animated
 * to the nearest stop. The offsets and screen height are plain fields, so callers set them and
 * then call updateLayout or reset to apply them.
 */
package com.free.vpn.proxy.shortcut.widget.scrolllayout

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.FrameLayout
import kotlin.math.abs

/**
 * A sheet with stops, moved by scrolling this layout. The content's top sits at minOffset once the
 * sheet has CLOSED over the screen (openFully), at maxOffset when OPENED (open), and at
 * screenHeight - exitOffset at EXIT, where only exitOffset of it shows (close and reset go there;
 * without exit support the lowest stop is OPENED). While enabled, a vertical drag on the content
 * moves it and the release settles on the nearest stop.
 */
class MultistepScrollLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    enum class ScrollStatus { EXIT, OPENED, CLOSED }

    interface OnScrollChangedListener {
        /** -1 at the CLOSED stop, 0 at OPENED, 1 at EXIT. */
        fun onScrollProgress(gradient: Float)

        fun onScrollStatusChanged(currentStatus: ScrollStatus)

        /** The content's top, in pixels from this layout's top. */
        fun onScrollPositionChanged(pos: Int)
    }

    /**
     * Starts at EXIT even without exit support; reset moves it to OPENED in that case.
     */
    var currentStatus = ScrollStatus.EXIT
        private set

    /**
     * Zero means exitTop falls back to this view's own height.
     */
    private var screenHeight = 0
    private var minOffset = 0
    private var maxOffset = 0
    private var exitOffset = 0
    private var supportExit = false
    private var dragEnabled = true
    private var listener: OnScrollChangedListener? = null
    private var animator: ValueAnimator? = null
    /**
     * downY is where the gesture started, used for the slop test; lastY is the previous move
     * event, whose difference moves the content.
     */
    private var downY = 0f
    private var lastY = 0f
    private var dragging = false
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    fun setScreenHeight(height: Int) {
        screenHeight = height
    }

    fun setMinOffset(offset: Int) {
        minOffset = offset
    }

    fun setMaxOffset(offset: Int) {
        maxOffset = offset
    }

    fun setExitOffset(offset: Int) {
        exitOffset = offset
    }

    fun setIsSupportExit(support: Boolean) {
        supportExit = support
    }

    fun setEnable(enable: Boolean) {
        dragEnabled = enable
    }

    fun setOnScrollChangedListener(listener: OnScrollChangedListener) {
        this.listener = listener
    }

    /** Moves the content to the current stop again, after offsets or the screen height changed. */
    fun updateLayout() {
        // Cancelling first stops a running animation from overwriting the position set here.
        animator?.cancel()
        moveContent(topOf(currentStatus))
    }

    /** Jumps, without animation, to the lowest stop. */
    fun reset() {
        animator?.cancel()
        setStatus(lowestStatus())
        moveContent(topOf(currentStatus))
    }

    fun open() = animateTo(ScrollStatus.OPENED)

    fun openFully() = animateTo(ScrollStatus.CLOSED)

    fun close() = animateTo(lowestStatus())

    private fun lowestStatus() = if (supportExit) ScrollStatus.EXIT else ScrollStatus.OPENED

    /**
     * Example: screenHeight 1920 and exitOffset 200 put the EXIT top at 1720.
     */
    private fun exitTop() = (if (screenHeight > 0) screenHeight else height) - exitOffset

    private fun topOf(status: ScrollStatus) = when (status) {
        ScrollStatus.CLOSED -> minOffset
        ScrollStatus.OPENED -> maxOffset
        ScrollStatus.EXIT -> exitTop()
    }

    /**
     * Scrolling the layout to y = -600 shows the content 600px below the layout's top.
     */
    private fun contentTop() = -scrollY

    private fun setStatus(status: ScrollStatus) {
        // Listeners hear only real changes, so repeated calls to the same stop stay silent.
        if (status != currentStatus) {
            currentStatus = status
            listener?.onScrollStatusChanged(status)
        }
    }

    private fun animateTo(status: ScrollStatus) {
        animator?.cancel()
        // The status changes when the animation starts, not when it ends.
        setStatus(status)
        // Animating from the current top continues smoothly from wherever a drag or an earlier
        // animation left the content.
        animator = ValueAnimator.ofInt(contentTop(), topOf(status)).apply {
            duration = 300
            addUpdateListener { moveContent(it.animatedValue as Int) }
            start()
        }
    }

    private fun moveContent(top: Int) {
        scrollTo(0, -top)
        val lowest = topOf(lowestStatus())
        // With minOffset 100, maxOffset 600 and EXIT at 1720: top 350 gives -250/500 = -0.5, and
        // top 1160 gives 560/1120 = 0.5. When the lowest stop is OPENED, any top at or below
        // maxOffset gives 0.
        val progress = if (top < maxOffset) {
            -(maxOffset - top).toFloat() / (maxOffset - minOffset)
        } else if (lowest > maxOffset) {
            (top - maxOffset).toFloat() / (lowest - maxOffset)
        } else {
            0f
        }
        listener?.onScrollProgress(progress.coerceIn(-1f, 1f))
        listener?.onScrollPositionChanged(top)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Without this check, a layout pass during an animation or drag would snap the content
        // back to its stop.
        if (animator?.isRunning != true && !dragging) {
            scrollTo(0, -topOf(currentStatus))
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (!dragEnabled) {
            return false
        }
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downY = ev.y
                dragging = false
            }
            // Only gestures that start on the content, at or below its top, can become drags.
            MotionEvent.ACTION_MOVE -> if (!dragging && downY >= contentTop() && abs(ev.y - downY) > touchSlop) {
                animator?.cancel()
                dragging = true
                // lastY starts at the event that crossed the slop, so the slop distance itself
                // does not move the content.
                lastY = ev.y
            }
        }
        return dragging
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Touches that no child consumed arrive here directly, so the intercept logic runs here
        // too and a drag can still start.
        if (dragEnabled && !dragging) {
            onInterceptTouchEvent(event)
            if (!dragging) {
                // Claiming a down on the content keeps the following moves coming to this view.
                return super.onTouchEvent(event) ||
                    (event.actionMasked == MotionEvent.ACTION_DOWN && downY >= contentTop())
            }
        }
        if (!dragEnabled || !dragging) {
            return super.onTouchEvent(event)
        }
        when (event.actionMasked) {
            MotionEvent.ACTION_MOVE -> {
                // Example: at top 700, a 50px move down gives 750, clamped between CLOSED and the
                // lowest stop.
                val top = (contentTop() + (event.y - lastY).toInt()).coerceIn(minOffset, topOf(lowestStatus()))
                lastY = event.y
                moveContent(top)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                dragging = false
                // Without exit support, EXIT is left out so a release cannot settle there.
                val stops = if (supportExit) ScrollStatus.values().toList() else listOf(ScrollStatus.OPENED, ScrollStatus.CLOSED)
                // Example: min 100, max 600, EXIT 1720, top 1200 gives distances 520, 600 and
                // 1100, so EXIT wins. On a tie, the earlier enum value wins.
                animateTo(stops.minByOrNull { abs(topOf(it) - contentTop()) }!!)
            }
        }
        return true
    }
}
