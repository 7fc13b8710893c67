package com.free.vpn.proxy.shortcut.activities.base

import android.os.Build
import android.os.Bundle
import android.support.v4.content.ContextCompat
import com.free.vpn.proxy.shortcut.R

/**
 * A screen whose status bar takes the app's primary dark colour.
 */
open class CompatStatusBarActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.statusBarColor = ContextCompat.getColor(this, R.color.colorPrimaryDark)
        }
    }
}
