/*
 * Builds a static screen once in onCreate: the layout is inflated, the toolbar gets a close icon
 * that finishes the activity, and the version line is filled in.
 */
package com.free.vpn.proxy.shortcut

import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.widget.TextView
import com.free.vpn.proxy.shortcut.activities.base.BaseActivity
import com.zalvilor.commonlibrary.util.Constants

/**
 * The drawer's about screen: the app's name and version; the toolbar's back arrow closes it.
 */
class AboutActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set first, or the findViewById calls below find nothing.
        setContentView(R.layout.activity_about)
        val toolbar = findViewById<Toolbar>(R.id.about_toolbar)
        toolbar.setNavigationIcon(R.drawable.ic_close_gray)
        toolbar.setNavigationOnClickListener { finish() }
        // Constants.version fills the placeholder in the about_version string resource.
        findViewById<TextView>(R.id.about_version).text = getString(R.string.about_version, Constants.version)
    }
}
