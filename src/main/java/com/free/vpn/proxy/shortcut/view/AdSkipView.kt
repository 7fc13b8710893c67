/*
 * Shows a skip label that counts down whole seconds and only becomes clickable once the timer
 * ends. startCountdown clears the click listener and starts a CountDownTimer. Each tick rewrites
 * the text. onFinish sets canSkip, shows the final label, attaches the listener stored by
 * setEnableClickListener and runs the optional callback.
 */
package com.free.vpn.proxy.shortcut.view

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.widget.TextView
import com.free.vpn.proxy.shortcut.R
import com.zalvilor.commonlibrary.AppContext
import com.zalvilor.commonlibrary.util.Logger

class AdSkipView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : TextView(context, attrs, defStyleAttr) {

    companion object {
        private const val DEFAULT_DURATION_MILLIS = 4100L
    }

    var canSkip = false

    init {
        setOnClickListener {
            Logger.logDebugWithTag("jsmith", "skip view clicked")
        }
    }

    private var clickListener: OnClickListener? = null

    /**
     * Only stores the listener; it is attached when a countdown finishes.
     */
    fun setEnableClickListener(clickListener: OnClickListener?) {
        this.clickListener = clickListener
    }

    private var countDownTimer: CountDownTimer? = null

    fun startCountdown() {
        startCountdown(DEFAULT_DURATION_MILLIS, 1000, null)
    }

    fun startCountdown(duration: Long = DEFAULT_DURATION_MILLIS, interval: Long = 1000, onFinish: (() -> Unit)? = null) {
        countDownTimer = object : CountDownTimer(duration, interval) {

            override fun onTick(millisUntilFinished: Long) {
                // Integer division truncates, so with the 4100 ms default the first tick, at about
                // 4100 ms left, shows 4.
                text = AppContext.getContext().getString(R.string.skip_ads_format, millisUntilFinished / 1000)
            }

            override fun onFinish() {
                canSkip = true
                text = AppContext.getString2(R.string.skip_ads)
                setOnClickListener(clickListener)
                onFinish?.invoke()
            }
        }
        countDownTimer?.start()
        // Clicks are ignored until the countdown has finished.
        setOnClickListener(null)
    }

    /**
     * Stops the ticks without running onFinish, so clicks stay cleared and canSkip keeps its
     * value.
     */
    fun cancelCountdown() {
        countDownTimer?.cancel()
    }
}
