/*
 * Shows a promotion view inside a given parent that leads to ProtocolActivity. tryShow counts
 * calls in a counter shared by all instances and decides when to show or hide the view. show
 * inflates the view lazily, once. It attaches the view to the parent if it is absent, or otherwise
 * makes it visible again.
 */
package com.free.vpn.proxy.shortcut.view.dialogs

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.free.vpn.proxy.shortcut.R
import com.free.vpn.proxy.shortcut.activities.ProtocolActivity
import com.free.vpn.proxy.shortcut.settings.VpnProtocolStore
import com.zalvilor.commonlibrary.None
import com.zalvilor.commonlibrary.Some
import com.zalvilor.commonlibrary.startActivityWithCheck

class SsPromoteView constructor(val context: Context, parent: ViewGroup) {
    private var view: View? = null

    private val parent = parent

    // while protocol 0 is selected, the promotion appears on every second call
    fun tryShow() {
        // Any other protocol clears the shared counter and hides the view, so counting starts
        // over.
        if (VpnProtocolStore.getProtocol() != 0) {
            resetClickCount()
            hide()
        } else {
            // Starting from 0, the first call makes 1 and shows nothing. The second makes 2, shows
            // the view and resets to 0.
            clickCount++
            if (clickCount == 2) {
                show()
                resetClickCount()
            }
        }
    }

    fun hide() {
        view?.visibility = View.GONE
    }

    fun show() {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.dialog_ss_promote, parent, false)
            // Tapping the change button opens protocol selection and hides the view, which stays
            // attached to the parent.
            view?.findViewById<View>(R.id.changeBtn)?.setOnClickListener {
                context.startActivityWithCheck(Intent(context, ProtocolActivity::class.java))
                view?.visibility = View.GONE
            }
        }
        (if (!isAttached(parent)) {
            parent.addView(view)
            Some(Unit)
        } else {
            None
        }).let {
            when (it) {
                is None -> {
                    view?.visibility = View.VISIBLE
                }
                is Some -> {
                    it.value
                }
            }
        }
    }

    private fun isAttached(parent: ViewGroup): Boolean {
        return parent.indexOfChild(view) >= 0
    }


    companion object {
        /**
         * The counter lives in the companion, so every instance shares it and it survives
         * recreating the view.
         */
        private var clickCount = 0

        fun resetClickCount() {
            clickCount = 0
        }
    }
}
