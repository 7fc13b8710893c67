/*
 * Shows a cached native ad with a countdown skip view, then moves on to the main screen. The ad
 * meta arrives through the extra that newIntent sets and is used as the key into the ad cache. The
 * missing-ad cases, a skip tap and the ad's own close button all run finishAndGoToMain. That
 * method opens the main screen unless the "ad_only" extra is true, and then finishes.
 */
package com.free.vpn.proxy.shortcut;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;

import com.free.vpn.proxy.shortcut.activities.VpnMainActivity;
import com.free.vpn.proxy.shortcut.ad.AdController;
import com.free.vpn.proxy.shortcut.ad.EventLoggingListener;
import com.free.vpn.proxy.shortcut.purchase.guide.PurchaseGuide;
import com.free.vpn.proxy.shortcut.view.AdSkipView;
import com.mopub.nativeads.FacebookAdRenderer;
import com.mopub.nativeads.NativeAd;

import proxy.free.vpn.snap.com.ad.MopubIncubator;
import proxy.free.vpn.snap.com.ad.pojo.AdMeta;

/**
 * Shows a native splash ad with a skip countdown.
 */
public class LoadSplashAdActivity extends AppCompatActivity {
    public static String splashAdTag = "Splash_Complement_AD";
    private AdSkipView skipView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_ad);
        setupSkipView();
        loadSplashAd();
    }

    /**
     * Pairs with loadSplashAd, which reads the same extra key. Callers can also put an "ad_only"
     * boolean on the intent so that finishing does not open the main screen.
     */
    public static Intent newIntent(Context context, AdMeta adMeta) {
        Intent intent = new Intent(context, LoadSplashAdActivity.class);
        intent.putExtra("intent_ad_meta", adMeta);
        return intent;
    }

    private void loadSplashAd() {
        AdMeta adMeta = getIntent().getParcelableExtra("intent_ad_meta");
        // With no meta (the older splash's start) it goes on to the main screen as after an ad;
        // with a meta whose ad is not cached, it does the same.
        if (adMeta == null) {
            finishAndGoToMain();
            return;
        }

        // Looked up by the meta's ad key; a null result means the cache does not hold that ad.
        final NativeAd nativeAd = MopubIncubator.Companion.getINSTANCE().getCacheManager().get(adMeta.getAdKey());

        if (nativeAd == null) {
            finishAndGoToMain();
            return;
        }

        ViewGroup container = (ViewGroup) findViewById(R.id.ad_container);

        AdController adController = new AdController();
        adController.showNativeAd(this, adMeta, nativeAd, container, new EventLoggingListener() {
            @Override
            public void onImpression(View view) {
                super.onImpression(view);
                // Applies only to the Facebook renderer, once the ad has been seen. The skip view
                // is hidden, and the ad's own close button, found through a different package's R
                // class, becomes the skip action. If that button is not found, the skip view
                // stays.
                if (nativeAd.getMoPubAdRenderer() instanceof FacebookAdRenderer) {
                    View adView = findViewById(com.ehawk.proxy.freevpn.R.id.closeBtn);
                    if (adView != null) {
                        skipView.setVisibility(View.INVISIBLE);
                        adView.setOnClickListener(LoadSplashAdActivity.this::onSkipClicked);
                    }
                }
            }
        });
    }

    // back is ignored while the splash ad is shown
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown started in setupSkipView before the activity goes away.
        skipView.cancelCountdown();
        PurchaseGuide.Companion.getInstance().onActivityDestroyed(this);
        super.onDestroy();
    }

    private void setupSkipView() {
        skipView = (AdSkipView) findViewById(R.id.skipView);
        // Runs from onCreate before loadSplashAd, so skipView is set by the time the impression
        // callback or onDestroy uses it.
        skipView.setEnableClickListener(this::onSkipClicked);
        skipView.startCountdown();
    }

    private void onSkipClicked(View view) {
        finishAndGoToMain();
    }

    private void finishAndGoToMain() {
        // When "ad_only" is true the activity only finishes, returning to whatever launched it.
        if (!getIntent().getBooleanExtra("ad_only", false)) {
            startActivity(new Intent(LoadSplashAdActivity.this, VpnMainActivity.class));
            overridePendingTransition(R.anim.anim_into_fast, R.anim.anim_out_fast);
        }
        finish();
    }

}
