/*
 * Activity extension property finding the al_webview WebView by id on each read.
 */
package kotlinx.android.synthetic.main.al_activity_webview

import android.app.Activity
import android.webkit.WebView
import com.free.vpn.proxy.shortcut.R

val Activity.al_webview: WebView get() = findViewById<WebView>(R.id.al_webview)
