/*
 * Renders a connection-quality indicator. Each constructor inflates the same layout into this
 * RelativeLayout, and setSpeed then updates the signal icon, latency text, speed row and loading
 * spinner from a ConnectionState. Non-VIP users see only a two-level signal icon chosen by whether
 * the connection is secure. VIP users get either the reconnecting spinner or a latency in
 * milliseconds, with an icon graded by the duration.
 */
package com.free.vpn.proxy.shortcut.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.free.vpn.proxy.shortcut.R
import com.free.vpn.proxy.shortcut.model.ConnectionState
import com.free.vpn.proxy.shortcut.user.UserManager2
import com.zalvilor.commonlibrary.AppContext
import com.zalvilor.commonlibrary.util.Logger

class SpeedView : RelativeLayout {
    constructor(context: Context?) : super(context) {
        // Inflating with attachToRoot true puts the layout's children directly inside this view,
        // which is why setSpeed can find them with findViewById.
        LayoutInflater.from(getContext()).inflate(R.layout.al_view_speed, this, true)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.al_view_speed, this, true)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        LayoutInflater.from(getContext()).inflate(R.layout.al_view_speed, this, true)
    }

    @SuppressLint("SetTextI18n")
    public fun setSpeed(data: ConnectionState) {
        // This branch returns right after setting the icon, so for non-VIP users the spinner,
        // speed row and latency text keep whatever state they already had.
        if (!UserManager2.isVip()) {
            val imageView = this.findViewById<ImageView>(R.id.speed_point)
            imageView.setImageResource(if (data.isSecure) R.drawable.server_signal_4 else R.drawable.server_signal_3)
            return
        }
        // While reconnecting, the spinner replaces the speed row and the duration is not read.
        if (data.isReconnecting) {
            val loading = this.findViewById<ProgressBar>(R.id.loading)
            loading.visibility = View.VISIBLE
            val layout = this.findViewById<LinearLayout>(R.id.speed_layout)
            layout.visibility = View.GONE

        } else {
            val loading = this.findViewById<ProgressBar>(R.id.loading)
            loading.visibility = View.GONE
            // -2 means no measurement is available
            if (data.duration != -2L) {
                val layout = this.findViewById<LinearLayout>(R.id.speed_layout)
                // The speed row copies this view's own visibility instead of being set to VISIBLE.
                layout.visibility = this.visibility
                // Zero, or any negative duration other than -2, is shown as a timeout with the
                // weakest signal icon.
                if (data.duration <= 0) {
                    val result = this.findViewById<TextView>(R.id.tv_speed_result)
                    result.text = AppContext.getString(R.string.al_time_out)
                    val imageView = this.findViewById<ImageView>(R.id.speed_point)
                    imageView.setImageResource(R.drawable.server_signal_1)
                } else if (data.duration < 270) {
                    val result = this.findViewById<TextView>(R.id.tv_speed_result)
                    result.text = "${data.duration} ms"
                    val imageView = this.findViewById<ImageView>(R.id.speed_point)
                    imageView.setImageResource(R.drawable.server_signal_4)
                } else {
                    val result = this.findViewById<TextView>(R.id.tv_speed_result)
                    result.text = "${data.duration} ms"
                    val imageView = this.findViewById<ImageView>(R.id.speed_point)
                    imageView.setImageResource(R.drawable.server_signal_3)
                }
            } else {
                val layout = this.findViewById<LinearLayout>(R.id.speed_layout)
                layout.visibility = View.GONE
                Logger.logError("loading.   GONE2")
            }
        }
    }
}
