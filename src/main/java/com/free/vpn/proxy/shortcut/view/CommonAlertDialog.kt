/*
 * Builds a styled alert dialog with a title, a description and two buttons from a fixed layout.
 * Callers set texts and click listeners on Builder, and build(context) creates the wrapper, binds
 * its views and wires the clicks. show, cancel and the other setters then delegate to the inner
 * AppCompatDialog. Button clicks only run the listener, so closing the dialog is left to it.
 */
package com.free.vpn.proxy.shortcut.view

import android.content.Context
import android.content.DialogInterface
import android.support.v7.app.AppCompatDialog
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.free.vpn.proxy.shortcut.R

/**
 * The private constructor leaves Builder.build as the only way to get an instance whose views are
 * bound.
 */
class CommonAlertDialog private constructor() {


    /**
     * buildDialog sets all five lateinit fields, and touching them before that throws.
     */
    private lateinit var alertDialog: AppCompatDialog
    private lateinit var confirmButton: TextView
    private lateinit var cancelButton: TextView
    private lateinit var titleView: TextView
    private lateinit var descView: TextView

    class Builder() {
        /**
         * Every text defaults to empty, so an unset title or description shows nothing.
         */
        private var title: String = ""
        private var desc: String = ""
        private var confirmText: String = ""
        private var cancelText: String = ""

        private var confirmListener: OnDialogClickListener<CommonAlertDialog>? = null
        private var cancelListener: OnDialogClickListener<CommonAlertDialog>? = null

        fun setTitle(title: String): Builder {
            this.title = title; return this;
        }

        fun setDesc(desc: String): Builder {
            this.desc = desc; return this;
        }

        fun setConfirmText(text: String): Builder {
            this.confirmText = text; return this
        }

        fun setCancelText(text: String): Builder {
            this.cancelText = text; return this
        }

        fun setConfirmListener(listener: OnDialogClickListener<CommonAlertDialog>): Builder {
            this.confirmListener = listener; return this
        }

        fun setCancelListener(listener: OnDialogClickListener<CommonAlertDialog>): Builder {
            this.cancelListener = listener; return this
        }

        fun build(context: Context): CommonAlertDialog {
            val dialog = CommonAlertDialog()
            // This must run before the assignments below, because they write into the lateinit
            // views it binds.
            dialog.buildDialog(context)

            dialog.titleView.text = title
            dialog.descView.text = desc

            dialog.confirmButton.text = confirmText
            // A click passes the dialog and the clicked view to the listener and does not dismiss.
            // With no listener the button does nothing.
            dialog.confirmButton.setOnClickListener { confirmListener?.onClick(dialog, it) }

            // without a cancel text the cancel button is hidden
            if (!TextUtils.isEmpty(cancelText)) {
                dialog.cancelButton.text = cancelText
                dialog.cancelButton.setOnClickListener { cancelListener?.onClick(dialog, it) }
            } else {
                dialog.cancelButton.visibility = View.GONE
            }
            return dialog
        }
    }

    private fun buildDialog(context: Context) {
        this.alertDialog = AppCompatDialog(context, R.style.MyDialog)
        alertDialog.setContentView(R.layout.common_alert)
        // The views are looked up through the window's decor view after setContentView has
        // inflated the layout.
        val decorView = alertDialog.window.decorView
        this.confirmButton = decorView.findViewById(com.ehawk.proxy.freevpn.R.id.confirmBtn)
        this.cancelButton = decorView.findViewById(com.ehawk.proxy.freevpn.R.id.cancelBtn)
        this.titleView = decorView.findViewById(R.id.title)
        this.descView = decorView.findViewById<TextView>(R.id.desc)
    }

    fun show() {
        alertDialog.show()
    }

    fun cancel() {
        alertDialog.cancel()
    }

    fun setCancelableOnTouchOutside(cancel: Boolean) {
        alertDialog.setCanceledOnTouchOutside(cancel)
    }

    /**
     * This runs when cancel() is called or the user cancels the dialog. Button clicks trigger it
     * only if their listener calls cancel().
     */
    fun setOnCancelListener(listener: DialogInterface.OnCancelListener){
        alertDialog.setOnCancelListener(listener)
    }


}
