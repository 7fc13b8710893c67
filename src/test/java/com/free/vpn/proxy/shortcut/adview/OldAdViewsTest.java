/*
 * Setup clears every place a loaded ad could survive between tests. It nulls the static singletons
 * of AdManager and AdManager2 and empties AdCache's static map through reflection, then turns
 * no-fill on. Each test then has the same shape: request, idle the main looper, show, and assert
 * the view is empty. It then turns fill back on and repeats the request, idle and show on the same
 * view before checking the bound placeholder. The idle between request and show runs whatever the
 * load posted to the main looper, so the view is asked to show only after that work has run.
 */
package com.free.vpn.proxy.shortcut.adview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ehawk.proxy.freevpn.R;
import com.free.vpn.proxy.shortcut.ads.AdLoadListener;
import com.free.vpn.proxy.shortcut.ads.AdPresenterImpl;
import com.zalvilor.android.adsdk.ads.HKNativeAd;
import com.zalvilor.android.adsdk.ads.HkMobileAds;
import com.zalvilor.commonlibrary.core.AdCache;
import com.zalvilor.security.adlibary.AdConfig;
import com.zalvilor.security.adlibary.AdManager;
import com.zalvilor.security.adlibary.AdManager2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * The ad views of the older screens, fed by AdManager2 / AdCache the way those screens feed them:
 * first with the ad service set to no fill (nothing is drawn), then with its placeholder ad bound.
 */
@RunWith(RobolectricTestRunner.class)
public class OldAdViewsTest {
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // The names must match the declared static fields exactly, or getDeclaredField throws
        // NoSuchFieldException and setup fails before any test runs.
        resetStatic(AdManager.class, "mAdManager");
        resetStatic(AdManager2.class, "instance");
        ((Map<?, ?>) staticField(AdCache.class, "cache").get(null)).clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // No-fill is set after the activity is built, so the first request in every test has
        // nothing to return.
        HkMobileAds.setNoFillForTesting(true);
    }

    @After
    public void tearDown() {
        // The switch is static, so it is reset here for test classes that run later in the same
        // process.
        HkMobileAds.setNoFillForTesting(false);
    }

    @Test
    public void serverAdViewLoadsItsPlacement() {
        ServerAdView view = new ServerAdView(activity);
        view.bindView();
        view.showAd();
        idle();
        // With no fill, showAd adds no child views, so the count stays at zero.
        assertEquals(0, view.getChildCount());

        // Second round: the same view, with fill on, is asked to show again, so a view must be
        // able to show after an empty attempt.
        HkMobileAds.setNoFillForTesting(false);
        view.showAd();
        idle();
        assertPlaceholderBound(view, R.id.server_nca_ad_title, R.id.server_nca_ad_text_description,
                R.id.server_nca_ad_install_btn, R.id.image_ad);
    }

    @Test
    public void resultAdViewShowsTheRequestedAd() {
        String placement = AdConfig.getDiagnosisAdId(activity);
        ResultAdView view = new ResultAdView(activity);
        view.bindView(placement, R.layout.ad_diagnosis_result);
        // The request goes through AdManager2 for the same placement the view was bound to. The
        // looper is idled before showAd so the view is shown only after the load's posted work has
        // run.
        AdManager2.getInstance().request(placement);
        idle();
        view.showAd();
        assertEquals(0, view.getChildCount());

        HkMobileAds.setNoFillForTesting(false);
        AdManager2.getInstance().request(placement);
        idle();
        view.showAd();
        assertPlaceholderBound(view, R.id.tv_item_appname, R.id.tv_item_pkgname, R.id.tv_uninstall,
                R.id.big_img);
    }

    @Test
    public void appProtectAdViewShowsTheRequestedAd() {
        String placement = AdConfig.getAppProtectAdKey(activity);
        final boolean[] shown = new boolean[1];
        AppProtectAdView view = new AppProtectAdView(activity);
        view.initViews();
        // The listener only records that it fired; the empty round never checks it, and the filled
        // round asserts it was set.
        view.setListener(() -> shown[0] = true);
        AdManager2.getInstance().request(placement);
        idle();
        view.loadAd();
        // hasAd is read as a field, not through a getter, so it has to stay visible to this
        // package.
        assertFalse(view.hasAd);

        HkMobileAds.setNoFillForTesting(false);
        AdManager2.getInstance().request(placement);
        idle();
        view.loadAd();
        assertTrue(shown[0]);
        assertPlaceholderBound(view, R.id.server_nca_ad_title, R.id.server_nca_ad_text_description,
                R.id.server_nca_ad_install_btn, R.id.server_nca_ad_image);
    }

    @Test
    public void quickProtectAdViewShowsThePresentersAd() {
        final QuickProtectAdView view = new QuickProtectAdView(activity);
        AdPresenterImpl presenter = new AdPresenterImpl();
        presenter.setListener(new AdLoadListener() {
            @Override
            public void onAdReady(String position) {
                // The presenter reports only a position. The ad is fetched from AdCache under that
                // key and cast to HKNativeAd, so any other type stored there would throw
                // ClassCastException inside the callback.
                view.setAdUI((HKNativeAd) AdCache.get(position, null));
            }
        });
        // A null position is passed in both rounds. The callback later uses whatever position the
        // presenter reports, not this argument.
        presenter.requestAd(null);
        idle();
        assertEquals(0, view.getChildCount());

        HkMobileAds.setNoFillForTesting(false);
        presenter.requestAd(null);
        idle();
        assertPlaceholderBound(view, R.id.tv_ad_title, R.id.tv_ad_description, R.id.btn_visit,
                R.id.ad_iv);
    }

    /**
     * Shared check for a bound placeholder: the view is visible, the title is "Ad", the text is "A
     * placeholder ad.", the button reads "Learn more", and the image has a drawable. Each id must
     * exist in that view's layout, or findViewById returns null and the cast followed by getText
     * throws NullPointerException.
     */
    private static void assertPlaceholderBound(ViewGroup adView, int titleId, int textId,
                                               int callToActionId, int imageId) {
        assertEquals(View.VISIBLE, adView.getVisibility());
        assertEquals("Ad", ((TextView) adView.findViewById(titleId)).getText().toString());
        assertEquals("A placeholder ad.", ((TextView) adView.findViewById(textId)).getText().toString());
        assertEquals("Learn more", ((TextView) adView.findViewById(callToActionId)).getText().toString());
        assertNotNull(((ImageView) adView.findViewById(imageId)).getDrawable());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Only fields declared on exactly this class are found, not inherited ones. setAccessible lets
     * private static fields be read and written.
     */
    private static Field staticField(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    private static void resetStatic(Class<?> type, String name) throws Exception {
        // Null is passed as the target object because the field is static.
        staticField(type, name).set(null, null);
    }
}
