/*
 * Shows a dialog that cannot be cancelled, whose confirm button calls a settable listener. The
 * cancel, close and VIP buttons dismiss it, and the VIP button also opens PlayActivity. Each
 * show() call reports a tracking event.
 */
package com.free.vpn.proxy.shortcut.view.dialogs

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.widget.ImageView
import android.widget.TextView
import com.free.vpn.proxy.shortcut.R
import com.free.vpn.proxy.shortcut.event.ShowVideoAdsDialogEvent
import com.free.vpn.proxy.shortcut.ui.activity.PlayActivity
import com.free.vpn.proxy.shortcut.view.OnDialogClickListener
import com.zalvilor.commonlibrary.report.EventTracker

class ConnectDialog(context: Context) : Dialog(context, R.style.MyDialog) {

    /**
     * The listener is read at click time, so it may be set before or after the dialog is created.
     * When it is null, confirm does nothing.
     */
    private var listener: OnDialogClickListener<ConnectDialog>? = null

    fun setListener(listener: OnDialogClickListener<ConnectDialog>?) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.connect_dialog_layout)
        // The back key and outside touches do not close the dialog; only the buttons below do.
        setCancelable(false)
        findViewById<ConstraintLayout>(R.id.confirmBtn).setOnClickListener {
            listener?.onClick(this, findViewById<ConstraintLayout>(R.id.confirmBtn))
        }

        findViewById<TextView>(R.id.cancelBtn).setOnClickListener {
            dismiss()
        }

        findViewById<ImageView>(R.id.closeBtn).setOnClickListener {
            dismiss()
        }

        findViewById<TextView>(R.id.bugVipBtn).setOnClickListener {
            dismiss()
            context.startActivity(Intent(context , PlayActivity::class.java))
        }
    }

    override fun show() {
        super.show()

        // The event is sent after super.show() on every call, even if the dialog was already
        // visible.
        EventTracker.createEvent(ShowVideoAdsDialogEvent::class.java).sendEvent()
    }

}
