/*
 * Shows the connect control in three looks (idle, connecting and connected) by switching which of
 * three images is visible and changing the tip text. The connecting and connected flags record the
 * current look. Delayed callbacks check these flags before acting, so a later state change stops
 * an earlier pending action from taking effect. The connect start time is kept in a field and in
 * preferences under "connect_start_time": setConnected writes it, showConnectedState reads it back
 * and setDisconnected resets it to 0. While connected, updateConnectTime schedules itself again
 * each second to refresh the elapsed-time label.
 */
package com.free.vpn.proxy.shortcut.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.SystemClock
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.free.vpn.proxy.shortcut.R
import com.free.vpn.proxy.shortcut.utils.TimeFormatter
import com.zalvilor.commonlibrary.AppContext
import com.zalvilor.commonlibrary.util.Logger
import com.valdetor.lib.utils.PrefsHelper

class ConnectView : RelativeLayout {


    private var connectStartTime = 0L
    private var connected = false
    private var connecting = false

    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.al_view_connect, this, true)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.al_view_connect, this, true)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.al_view_connect, this, true)
    }

    /**
     * Setting the connecting flag makes a pending reset from setConnectFailed skip its work.
     */
    fun setConnecting() {
        Logger.logErrorWithTag("evan", "setConnecting")
        connecting = true
        findViewById<TextView>(R.id.connect_tips).text = AppContext.getString2(R.string.al_connection)
        findViewById<ImageView>(R.id.connectting_view).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.connect_btn).visibility = View.GONE
        findViewById<ImageView>(R.id.connected_btn).visibility = View.GONE
    }

    /**
     * This gives the same images as setConnecting but leaves the flags and tip text unchanged. The
     * connected timer therefore keeps ticking while the region changes.
     */
    fun setChangingRegion(){
        Logger.logErrorWithTag("evan", "setChangeRegion")
        findViewById<ImageView>(R.id.connectting_view).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.connect_btn).visibility = View.GONE
        findViewById<ImageView>(R.id.connected_btn).visibility = View.GONE
    }

    /**
     * Reason 0 or 1 picks the message. Any other value keeps the previous tip text, but that text
     * is still recolored and the connect button is still shown again.
     */
    fun setConnectFailed(reason: Int) {
        Logger.logErrorWithTag("evan", "setConnectFailed")
        connecting = false
        findViewById<TextView>(R.id.connect_tips).setTextColor(Color.parseColor("#F3FF00"))
        when (reason) {
            0 ->  findViewById<TextView>(R.id.connect_tips).text = AppContext.getString2(R.string.al_connect_failed)
            1->  findViewById<TextView>(R.id.connect_tips).text = AppContext.getString2(R.string.al_connect_no_allow)
        }
        findViewById<ImageView>(R.id.connectting_view).visibility = View.GONE
        findViewById<ImageView>(R.id.connect_btn).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.connected_btn).visibility = View.GONE
        // After 1500 ms the view goes back to the idle look unless a connecting or connected call
        // ran in between. For example, a retry started 500 ms after the failure sets connecting to
        // true, so the reset is skipped.
        postDelayed(object : Runnable {
            override fun run() {
                if (!connecting && !connected) {
                    setDisconnected()
                }
            }
        }, 1500)

    }

    /**
     * This restores the connected look using the start time saved by setConnected, so the timer
     * counts on from the original connect. If nothing was saved, the stored 0 makes the timer show
     * the full elapsedRealtime value.
     */
    fun showConnectedState() {
        connecting = false
        connected = true
        findViewById<TextView>(R.id.connect_tips).text = AppContext.getString2(R.string.al_disconnect)
        findViewById<ImageView>(R.id.connectting_view).visibility = View.GONE
        findViewById<ImageView>(R.id.connect_btn).visibility = View.GONE
        findViewById<ImageView>(R.id.connected_btn).visibility = View.VISIBLE
        connectStartTime = PrefsHelper.getInstance(context).getLong("connect_start_time", 0L)

        findViewById<TextView>(R.id.connect_time).visibility = View.VISIBLE
        updateConnectTime()
    }

    fun setConnected(region: String) {
        Logger.logErrorWithTag("evan", "setConnected")
        connecting = false
        connected = true
        findViewById<TextView>(R.id.connect_tips).text = resources.getString(R.string.connected_format, region)
        findViewById<ImageView>(R.id.connectting_view).visibility = View.GONE
        findViewById<ImageView>(R.id.connect_btn).visibility = View.GONE
        findViewById<ImageView>(R.id.connected_btn).visibility = View.VISIBLE
        // elapsedRealtime counts through deep sleep and does not change when the wall clock is
        // adjusted.
        connectStartTime = SystemClock.elapsedRealtime()
        PrefsHelper.getInstance(context).setLong("connect_start_time", connectStartTime)

        findViewById<TextView>(R.id.connect_time).visibility = View.VISIBLE
        updateConnectTime()
    }

    @SuppressLint("SimpleDateFormat")
    fun updateConnectTime() {
        // For example, a start of 10,000 ms and a current reading of 75,000 ms give the formatter
        // 65,000 ms.
        val duration = SystemClock.elapsedRealtime() - connectStartTime
        findViewById<TextView>(R.id.connect_time).text = TimeFormatter.formatDuration(duration)
        // Refresh the elapsed time every second while connected
        postDelayed(object : Runnable {
            override fun run() {
                // The chain stops at the first tick after connected becomes false, which
                // setDisconnected does.
                if (connected) {
                    updateConnectTime()
                }
            }
        }, 1000)
    }

    /**
     * This uses the same arithmetic as updateConnectTime, so the result means something only after
     * a start time has been set or restored.
     */
    fun getConnectDuration(): Long{
        return SystemClock.elapsedRealtime() - connectStartTime
    }
    var timerRunnable:Runnable = TimerRunnable(this);

    private class TimerRunnable(private val connectView: ConnectView) : Runnable {
        override fun run() {
            if (connectView.connected) {
                connectView.updateConnectTime()
            }
        }
    }

    fun setDisconnected() {
        Logger.logErrorWithTag("evan", "setDisConnected")
        findViewById<TextView>(R.id.connect_tips).text = AppContext.getString2(R.string.al_ready_connect)
        findViewById<TextView>(R.id.connect_tips).setTextColor(Color.WHITE)
        findViewById<ImageView>(R.id.connectting_view).visibility = View.GONE
        findViewById<ImageView>(R.id.connect_btn).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.connected_btn).visibility = View.GONE
        connecting = false
        connected = false
        PrefsHelper.getInstance(context).setLong("connect_start_time", 0L)
        findViewById<TextView>(R.id.connect_time).visibility = View.INVISIBLE
    }

    /**
     * One listener receives taps from all three images, so the caller has to tell from its own
     * state what a tap means.
     */
    fun setConnectClickListener(clickListener : OnClickListener) {
        findViewById<ImageView>(R.id.connect_btn).setOnClickListener(clickListener)
        findViewById<ImageView>(R.id.connected_btn).setOnClickListener(clickListener)
        findViewById<ImageView>(R.id.connectting_view).setOnClickListener(clickListener)
    }
}
