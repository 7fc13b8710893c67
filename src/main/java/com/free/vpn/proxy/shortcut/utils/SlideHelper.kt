/*
 * Lets a view be dragged vertically by changing its translationY. The owner forwards each touch
 * event to handleTouch, which feeds a GestureDetector that moves the view during a drag and closes
 * it on a fast downward fling. On release, a tap goes to a listener; otherwise a Scroller animates
 * to 0 or to collapsedOffset, depending on which half the view is in. run steps that animation
 * through the Handler and reports offsets and the final state to the listeners.
 */
package com.free.vpn.proxy.shortcut.utils

import android.content.Context
import android.graphics.Rect
import android.os.Handler
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.Scroller
import com.zalvilor.commonlibrary.util.Logger

class SlideHelper(private val view: View):Runnable {

    /**
     * STATE_SLIDING from the start of a touch until an animation ends. After that it is
     * STATE_COLLAPSED for any positive translationY and STATE_CLOSED otherwise.
     */
    private var state = STATE_CLOSED

    /**
     * Target translationY for slideClose; 0 until set.
     */
    private var collapsedOffset = 0

    /**
     * Created without a Looper, so it posts to the looper of the thread that builds this helper,
     * which must have one.
     */
    private val handler = Handler()

    private val scroller: Scroller = Scroller(view.context)

    private var insideClickListener: OnTapListener? = null

    private var outsideClickListener: OnTapListener? = null

    private var slideListener: OnSlideListener? = null

    private var stateListener: OnStateChangeListener? = null

    fun getView() = view

    fun setOnStateChangeListener(listener: OnStateChangeListener) {
        stateListener = listener
    }

    fun getOnSlideListener(): OnSlideListener? {
        return slideListener
    }

    fun setOnSlideListener(listener: OnSlideListener) {
        slideListener = listener
    }

    fun setOutsideClickListener(listener: OnTapListener) {
        outsideClickListener = listener
    }

    fun getCollapsedOffset(): Int {
        return collapsedOffset
    }

    fun setCollapsedOffset(offset: Int) {
        collapsedOffset = offset
    }

    private val context: Context = view.context

    private val gestureDetector: GestureDetector = GestureDetector(context, SlideGestureListener())

    private var scrolling = false

    private var downTimeMillis = 0L

    fun setScrolling(s: Boolean) {
        scrolling = s
    }

    /**
     * The detector sees each event before the action handlers, so on ACTION_UP a fling has already
     * started its animation. Always returns true, which claims the whole gesture.
     */
    fun handleTouch(event: MotionEvent?): Boolean {
        gestureDetector.onTouchEvent(event)
        when(event?.action) {
            MotionEvent.ACTION_DOWN -> onActionDown(event)
            MotionEvent.ACTION_MOVE -> onActionMove(event)
            MotionEvent.ACTION_UP -> onActionUp(event)
        }
        return true
    }

    private fun onActionDown(event: MotionEvent?) {
        scrolling = false
        downTimeMillis = System.currentTimeMillis()
    }

    private fun onActionMove(event: MotionEvent?) {

    }

    /**
     * A release that a listener handles as a click ends here. Otherwise, with height 400, a
     * translationY of 250 is past 200 and the view animates to collapsedOffset, while 150 animates
     * back to 0.
     */
    private fun onActionUp(event: MotionEvent?) {
        if (dispatchClick(event)) {
            return
        }
        if (view.translationY > view.height / 2) {
            slideClose()
        } else {
            slideOpen()
        }
        if (scroller.isFinished) {
            if (view.translationY > view.height / 2) {
                Logger.logDebugWithTag(TAG,"action up start finish")
                scroller.startScroll(0, view.translationY.toInt(), 0, collapsedOffset - view.translationY.toInt(), 300)
            } else {
                Logger.logDebugWithTag(TAG,"action up start back to origin")
                scroller.startScroll(0, view.translationY.toInt(), 0, -view.translationY.toInt(), 300)
            }
            handler.post(this)
        } else {
            Logger.logDebugWithTag(TAG, "action up scroller is working")
        }
    }

    fun slideClose() {
        startScroll(view.translationY.toInt(),collapsedOffset - view.translationY.toInt())
    }

    fun slideOpen() {
        startScroll(view.translationY.toInt(),-view.translationY.toInt())
    }

    /**
     * end is handed to Scroller as a distance, so callers pass the target minus the current
     * position. While an animation runs the call is ignored, so the release in onActionUp cannot
     * override a fling.
     */
    private fun startScroll(start: Int, end: Int, duration: Int = 300) {
        if (scroller.isFinished) {
            scroller.startScroll(0, start, 0, end, 300)
            handler.post(this)
        } else {
            Logger.logDebugWithTag(TAG, "action up scroller is working")
        }
    }

    /**
     * Returning true makes onActionUp skip the settle animation. A release that is not a tap
     * candidate counts as inside, so it goes to insideClickListener.
     */
    private fun dispatchClick(event: MotionEvent?): Boolean {
        return if (isOutsideView(event)) {
            outsideClickListener != null && outsideClickListener!!.onClick()
        } else {
            insideClickListener != null && insideClickListener!!.onClick()
        }
    }

    // A short touch without scrolling counts as a tap
    private fun isTapCandidate(): Boolean {
        return !scrolling && System.currentTimeMillis() < downTimeMillis + MAX_TAP_TIME_MILLIS
    }

    /**
     * Compares the release point with the view's visible rectangle from getGlobalVisibleRect.
     */
    private fun isOutsideView(event: MotionEvent?): Boolean {
        if (isTapCandidate() && event != null) {
            val r = Rect()
            view.getGlobalVisibleRect(r)
            return !r.contains(event.x.toInt(),event.y.toInt())
        }
        return false
    }

    inner class SlideGestureListener : GestureDetector.SimpleOnGestureListener() {
        private var startY = 0f
        /**
         * Stops any running animation and its pending frames, so the drag continues from the
         * current offset.
         */
        override fun onDown(e: MotionEvent?): Boolean {
            handler.removeCallbacks(this@SlideHelper)
            scroller.forceFinished(true)
            startY = view.translationY
            state = STATE_SLIDING
            notifyStateChanged()
            Logger.logWarnWithTag(TAG,"onDown")
            return false
        }

        override fun onFling(
                e1: MotionEvent?,
                e2: MotionEvent?,
                velocityX: Float,
                velocityY: Float
        ): Boolean {
            Logger.logWarnWithTag(TAG,"velocityY $velocityY")
            // Positive velocityY is downward; above 800 px/s the view animates to collapsedOffset.
            // Slower flings leave the choice to onActionUp.
            if (velocityY > 800) {
                slideClose()
            }
            return false
        }

        override fun onScroll(
                e1: MotionEvent?,
                e2: MotionEvent?,
                distanceX: Float,
                distanceY: Float
        ): Boolean {
            setScrolling(true)
            // distanceY is the previous y minus the current y, so dragging down 10 px gives -10
            // and adds 10 to the offset. A step that would reach 0 or less is dropped, so a drag
            // never sets an offset of 0 or below.
            val effective = startY - distanceY
            if (effective > 0) {
                startY = effective
                view.translationY = effective
                getOnSlideListener()?.onSlide(effective)
            }
            Logger.logWarnWithTag(TAG,"distanceY ${view.translationY}")
            return super.onScroll(e1, e2, distanceX, distanceY)
        }
    }

    /**
     * Each frame copies the Scroller position into translationY and reposts itself after 14 ms.
     * The first call after the animation ends sets the resting state and notifies once.
     */
    override fun run() {
        if (scroller.computeScrollOffset()) {
            view.translationY = scroller.currY.toFloat()
            getOnSlideListener()?.onSlide(view.translationY)
            handler.postDelayed(this, 14L)
        } else {
            state = if (view.translationY > 0) {
                STATE_COLLAPSED
            } else {
                STATE_CLOSED
            }
            notifyStateChanged()
        }
    }

    private fun notifyStateChanged() {
        Logger.logDebugWithTag(TAG, "notifyStateChanged $state")
        stateListener?.onStateChanged(state)
    }

    interface OnStateChangeListener {
        fun onStateChanged(state: Int)
    }

    interface OnSlideListener {
        fun onSlide(offset: Float)
    }

    interface OnTapListener {
        fun onClick(): Boolean
    }

    companion object {
        private const val TAG = "SlideHelper"

        const val STATE_CLOSED = 0

        const val STATE_SLIDING = 1

        const val STATE_COLLAPSED = 2

        private const val MAX_TAP_TIME_MILLIS = 500
    }


}
