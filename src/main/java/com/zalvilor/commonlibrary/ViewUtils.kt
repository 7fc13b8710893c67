/*
 * Sets a view's visibility; INVISIBLE still takes layout space, GONE takes none, and @JvmStatic
 * exposes each as a Java static.
 */
package com.zalvilor.commonlibrary

import android.view.View

/**
 * Shows or hides a view.
 */
object ViewUtils {
    @JvmStatic
    fun visible(view: View) {
        view.visibility = View.VISIBLE
    }

    @JvmStatic
    fun invisible(view: View) {
        view.visibility = View.INVISIBLE
    }

    @JvmStatic
    fun gone(view: View) {
        view.visibility = View.GONE
    }
}
