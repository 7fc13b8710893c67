/*
 * Blocks the app behind a single update dialog. The confirm button calls AppActions.rateApp, then
 * cancels the dialog and finishes, and any cancel of the dialog also finishes. Because finish is
 * overridden to exit the process, any call to finish on this screen terminates the app.
 */
package com.free.vpn.proxy.shortcut.activities

import android.os.Bundle
import android.view.View
import com.free.vpn.proxy.shortcut.R
import com.free.vpn.proxy.shortcut.activities.base.CompatStatusBarActivity
import com.free.vpn.proxy.shortcut.utils.AppActions
import com.free.vpn.proxy.shortcut.view.CommonAlertDialog
import com.free.vpn.proxy.shortcut.view.OnDialogClickListener

class ForcedUpdateActivity : CompatStatusBarActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_forced_update)

        val builder = CommonAlertDialog.Builder()
        // Declared before the builder so the confirm listener can reach the dialog; it is assigned
        // below, before the dialog is shown.
        var updateDialog: CommonAlertDialog? = null
        builder.setTitle(getString(R.string.update_dialog_title))
                .setDesc(getString(R.string.update_dialog_message))
                .setConfirmText(getString(R.string.update_dialog_button))
                .setConfirmListener(object : OnDialogClickListener<CommonAlertDialog> {
                    override fun onClick(dialog: CommonAlertDialog, view: View) {
                        AppActions.rateApp()
                        updateDialog!!.cancel()
                        finish()
                    }
                })
        updateDialog = builder.build(this).apply {
            // Touches outside cannot dismiss the dialog, and a cancel from any other source
            // finishes the activity.
            setCancelableOnTouchOutside(false)
            setOnCancelListener {
                this@ForcedUpdateActivity.finish()
            }
        }
        updateDialog.show()

    }

    override fun finish() {
        super.finish()
        System.exit(0)
    }

}
