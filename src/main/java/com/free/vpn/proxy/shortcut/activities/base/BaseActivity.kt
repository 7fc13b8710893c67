package com.free.vpn.proxy.shortcut.activities.base

import android.support.v7.app.AppCompatActivity

/**
 * Base of the app's screens.
 */
open class BaseActivity : AppCompatActivity()
