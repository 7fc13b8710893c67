/*
 * Shows a web page in a WebView, using the "url" string passed in the launching intent's extras.
 * JavaScript is enabled and link clicks load in the same view. The back key first steps back
 * through the page history before leaving the activity, and the WebView is torn down in onDestroy.
 */
package com.free.vpn.proxy.shortcut.activities

import android.os.Bundle
import android.view.KeyEvent
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import com.free.vpn.proxy.shortcut.R
import com.free.vpn.proxy.shortcut.activities.base.BaseActivity
import kotlinx.android.synthetic.main.al_activity_webview.*

class BrowserActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.al_activity_webview)
        setWebView()
        loadData()
    }

    private fun setWebView() {
        al_webview.settings.javaScriptEnabled = true
        al_webview.settings.defaultTextEncodingName = "UTF-8"

        al_webview.isScrollbarFadingEnabled = true

        al_webview.webChromeClient = BrowserChromeClient()
        al_webview.webViewClient = BrowserWebViewClient()
    }


    private fun loadData() {
        val bundle = intent.extras
        if (bundle != null) {
            // An empty url loads nothing, which leaves a blank page.
            val url = bundle.getString("url")!!
            if (url.isNotEmpty()) {
                al_webview.loadUrl(url)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        if (al_webview != null) {
            // Child views are removed before destroy so the WebView is released with nothing still
            // attached.
            al_webview.removeAllViews()
            al_webview.destroy()
        }
    }


    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back goes to the previous page while history remains; otherwise the default handling
            // applies.
            if (al_webview.canGoBack()) {
                al_webview.goBack()
                return true
            }
        }

        return super.onKeyDown(keyCode, event)
    }

    private class BrowserWebViewClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {

            // Loading the URL here and returning true keeps every link inside this WebView.
            view.loadUrl(url)
            return true
        }
    }

    // Plain WebChromeClient with no overrides, so the default handling applies.
    private class BrowserChromeClient : WebChromeClient()
}
