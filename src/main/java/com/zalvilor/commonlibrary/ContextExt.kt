/*
 * Starts an activity from any Context, adding FLAG_ACTIVITY_NEW_TASK to the caller's Intent when
 * the Context is not an Activity.
 */
package com.zalvilor.commonlibrary

import android.app.Activity
import android.content.Context
import android.content.Intent

fun Context.startActivityWithCheck(intent: Intent) {
    if (this !is Activity) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }

    startActivity(intent)
}
