/*
 * Hosts an in-app browser that opens the URL from the "privacy_url" extra, or a fixed home page
 * when that value is empty or not a full URL, and can set the title from a "title" extra. Links
 * tapped inside a page stay in the same WebView, except mailto links, which go to an app chooser.
 * The back key walks the page history before leaving the activity, and the WebView is destroyed in
 * onDestroy.
 */
package com.free.vpn.proxy.shortcut;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.free.vpn.proxy.shortcut.activities.base.BaseActivity;

import java.util.regex.Pattern;

public class InnerBrowserActivity extends BaseActivity {


    private final String homeUrl = "https://www.google.com";

    private Toolbar toolbar = null;
    private WebView webView = null;

    /**
     * Used with matches(), so the whole string must be an http, https, ftp or file URL and must
     * end on a character from the final class. A bare host with no scheme, or text ending in a
     * period or comma, fails and the home page loads instead.
     */
    private final String      urlRegex   = "\\b(https?|ftp|file)://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]";
    private       Pattern     urlPattern = Pattern.compile(urlRegex);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inner_browser);

        initToolbar();

        initWebView();

        loadIntentUrl();

    }

    /**
     * toolbar init
     */

    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.inner_browser_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private void initWebView() {
        webView = (WebView) findViewById(R.id.inner_browser_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.setScrollbarFadingEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true for every URL means the WebView never navigates on its own.
                // Non-mailto links are loaded again into this same view, and mailto links leave
                // the current page as it is.
                if (url.startsWith("mailto:")) {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                    startActivity(Intent.createChooser(intent, ""));
                } else {
                    view.loadUrl(url);
                }
                return true;
            }

        });

    }

    private void loadIntentUrl() {
        Bundle bundle = getIntent().getExtras();
        // With no extras at all, nothing is loaded and the title is left unchanged.
        if (null != bundle) {
            String url = bundle.getString("privacy_url"); //browser url
            logUrl("url=" + url);
            if (TextUtils.isEmpty(url) || !urlPattern.matcher(url).matches()) {
                webView.loadUrl(homeUrl);
            } else {
                webView.loadUrl(url);
            }

            String title = bundle.getString("title");
            if (!TextUtils.isEmpty(title)) {
                setTitle(title); // the window title, which the support action bar shows on this toolbar
            }

        }

    }

    private void logUrl(String url) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != webView) {
            webView.removeAllViews();
            webView.destroy();
        }
    }


    //get key back
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the WebView history. Only when there is no history left does it
        // fall through to the default handling, which closes the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
