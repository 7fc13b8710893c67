/*
 * Shows a dialog from its own layout that cannot be cancelled. Both the share and the close button
 * simply dismiss it, and the back key and outside touches are ignored.
 */
package com.free.vpn.proxy.shortcut.view.dialogs

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.free.vpn.proxy.shortcut.R

class SsConnectDialog(context: Context) : Dialog(context, R.style.MyDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ss_connect_dialog_layout)
        setCancelable(false)

        findViewById<TextView>(R.id.shareBtn).setOnClickListener {
            dismiss()
        }

        findViewById<ImageView>(R.id.closeBtn).setOnClickListener {
            dismiss()
        }
    }

}
