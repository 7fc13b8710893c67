/*
 * Callback that receives the dialog of type T and the clicked view.
 */
package com.free.vpn.proxy.shortcut.view

import android.view.View

interface OnDialogClickListener<T> {

    fun onClick(dialog: T, view: View)
}
