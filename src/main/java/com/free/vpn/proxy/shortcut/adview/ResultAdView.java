/*
 * Shows one native ad inside this RelativeLayout, taking it from an in-memory cache or from a
 * backup placement, and draws it into a layout that bindView inflates. bindView inflates the
 * caller's layout and looks up the title, body, button, icon, image and ad-choices views. showAd
 * finds an ad result and passes its HKNativeAd to setAdUI, which branches on the class of the
 * inner ad object, fills those shared views and adds one root view as the only child. Late loads
 * arrive through onAdLoaded, and the detached flag, set by release when the view leaves the
 * window, makes those callbacks do nothing. bindView must run before showAd, because setAdUI uses
 * the looked-up views without null checks.
 */
package com.free.vpn.proxy.shortcut.adview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.image.loader.ImageLoader;
import com.duapps.ad.DuNativeAd;
import com.ehawk.proxy.freevpn.R;
import com.facebook.ads.af;
import com.facebook.ads.b_2;
import com.free.vpn.proxy.shortcut.base.BaseApplication;
import com.free.vpn.proxy.shortcut.utils.AdUtils;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.zalvilor.android.adsdk.ads.HKNativeAd;
import com.zalvilor.android.adsdk.ads.entity.Image;
import com.zalvilor.android.adsdk.ads.nativ.HawkNativeAd;
import com.zalvilor.commonlibrary.util.Logger;
import com.zalvilor.commonlibrary.core.AdCache;
import com.zalvilor.commonlibrary.util.FirebaseReporter;
import com.zalvilor.ownadsdk.OwnNativeAd;
import com.zalvilor.ownadsdk.view.ViewBinder;
import com.zalvilor.security.adlibary.AdConfig;
import com.zalvilor.security.adlibary.AdManager2;
import com.zalvilor.security.adlibary.AdResult2;
import com.zalvilor.security.adlibary.ConnectionListener;
import com.zalvilor.security.adlibary.NativeAdViewFactory;
import com.mopub.nativeads.NativeAd;

import java.util.ArrayList;
import java.util.List;

public class ResultAdView extends RelativeLayout implements ConnectionListener {
    private final String tag = getClass().getSimpleName();
    /**
     * Set by bindView. It chooses the diagnosis or connect-info path in showAd, and it is the key
     * used for AdCache and for destroyAd in release. It stays null until bindView runs.
     */
    private String placement = null;

    /**
     * Inflated with a null root, so it starts without a parent. Once setAdUI has added it, it has
     * a parent, so later draws must detach it before adding it again.
     */
    private View inflatedView;

    private ImageView bigImage;
    private ImageView iconView;
    private TextView titleView;
    private TextView packageNameView;
    private Button uninstallButton;
    private RelativeLayout adChoicesContainer;
    /**
     * Fallback view supplied by the caller. setAdUI hides it once it has a usable inner ad object
     * and shows it again if no branch produced a view.
     */
    private View replaceView;

    /**
     * Set by release and cleared by bindView and showAd. While it is true, onAdLoaded ignores
     * incoming results.
     */
    private boolean detached;

    public ResultAdView(Context context) {
        super(context);
    }

    public ResultAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ResultAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Must run before showAd. The layout behind layoutId must contain all six ids looked up here,
     * including the ad-choices container, since setAdUI calls methods on each view without null
     * checks. Calling it again replaces every view reference with a fresh inflation.
     */
    public void bindView(String placement, int layoutId) {
        detached = false;
        this.placement = placement;

        inflatedView = inflate(getContext(), layoutId, null);

        bigImage = (ImageView) inflatedView.findViewById(R.id.big_img);
        iconView = (ImageView) inflatedView.findViewById(R.id.iv_item_icon);
        titleView = (TextView) inflatedView.findViewById(R.id.tv_item_appname);
        packageNameView = (TextView) inflatedView.findViewById(R.id.tv_item_pkgname);
        uninstallButton = (Button) inflatedView.findViewById(R.id.tv_uninstall);
        adChoicesContainer = (RelativeLayout) inflatedView.findViewById(R.id.fb_native_ad_choices_container);

    }

    /**
     * set the default view
     *
     * @param view
     */
    public void setReplaceView(View view) {
        this.replaceView = view;
    }

    public void showAd() {
        detached=false;
        // The placement only decides which analytics event is logged and, on the backup path,
        // whether the backup's inner ad object is checked before use.
        if (AdConfig.getDiagnosisAdId(getContext()).equals(placement)) {
            //ads_Diagnosis
            AdResult2 adResult = (AdResult2) AdCache.get(placement, null);
            if (adResult != null && adResult.nativeAd != null) {
                FirebaseReporter.getInstance(getContext()).logEvent("ads_Diagnosis_show",null);
                HKNativeAd nativeAd = adResult.nativeAd;
                setAdUI(nativeAd);
                AdCache.remove(placement);
            } else {
                // The backup is read through AdManager2.getAd and is not removed here, so the same
                // backup ad can be drawn on later calls. If neither source has an ad, nothing
                // changes and the view keeps its current content.
                AdResult2 backupResult = AdManager2.getInstance().getAd(AdConfig.getBackupAdId(BaseApplication.getAppContext()));
                if (backupResult != null && backupResult.nativeAd != null && backupResult.nativeAd.getAd() != null) {
                    Logger.logDebugWithTag("displayHKNativeAd: ====", "ResultAd" + "---use backup ad");
                    FirebaseReporter.getInstance(getContext()).logSimpleEvent("ads_ADD_show_Diagnosis");
                    HKNativeAd nativeAd = backupResult.nativeAd;
                    setAdUI(nativeAd);
                }
            }
        } else {
            //ads_ConnectInfo
            AdResult2 adResult = (AdResult2) AdCache.get(placement, null);
            if (adResult != null && adResult.nativeAd != null) {
                FirebaseReporter.getInstance(getContext()).logEvent("ads_ConnectInfo_show",null);
                HKNativeAd nativeAd = adResult.nativeAd;
                setAdUI(nativeAd);
                AdCache.remove(placement);
            } else {
                AdResult2 backupResult = AdManager2.getInstance().getAd(AdConfig.getBackupAdId(BaseApplication.getAppContext()));
                // This check does not look at getAd(). setAdUI returns early when that object is
                // null, so the visible result is the same, but the event below is still logged.
                if (backupResult != null && backupResult.nativeAd != null) {
                    Logger.logDebugWithTag("displayHKNativeAd: ====", "ResultAd" + "---use backup ad");
                    FirebaseReporter.getInstance(getContext()).logSimpleEvent("ads_ADD_show_ConnectInfo");
                    HKNativeAd nativeAd = backupResult.nativeAd;
                    setAdUI(nativeAd);
                }
            }
        }
    }

    /**
     * set up ad view
     * @param hkNativeAd
     */
    private void setAdUI(HKNativeAd hkNativeAd){
        // The inner SDK object picks the branch below. When it is null, the method returns before
        // touching replaceView or the children, so the view stays as it was.
        Object adObject = hkNativeAd.getAd();
        if (adObject == null) {
            return;
        }

        if (replaceView != null) {
            replaceView.setVisibility(GONE);
        }

        // Clears the ad root drawn last time and any ad-choices view added earlier, so repeated
        // calls never stack children.
        removeAllViews();
        adChoicesContainer.removeAllViews();

        // Image sources filled by the branches. For the icon and for the big image, only the first
        // non-null of drawable, Uri and string is used later.
        View adView = null;
        String iconUrl = null;
        String imageUrl = null;
        Drawable iconDrawable = null;
        Drawable imageDrawable = null;
        Uri iconUri = null;
        Uri imageUri = null;
        if (adObject instanceof NativeAppInstallAd) {// admob App
            NativeAppInstallAd appInstallAd = (NativeAppInstallAd) adObject;
            if (appInstallAd.getIcon() != null) {
                iconDrawable = appInstallAd.getIcon().getDrawable();
                // iconUrl here is only the Uri's path, and it is set together with iconUri. So the
                // loading order below always stops at iconDrawable or iconUri for this type; the
                // string form only matters for the af and DuNativeAd branches.
                iconUrl = appInstallAd.getIcon().getUri().getPath();
                iconUri = appInstallAd.getIcon().getUri();
            }

            List<com.google.android.gms.ads.formats.NativeAd.Image> images = appInstallAd.getImages();
            if (images != null && images.size() > 0) {
                imageDrawable = images.get(0).getDrawable();
                imageUrl = images.get(0).getUri().getPath();
                imageUri = images.get(0).getUri();
            }

            // The factory receives inflatedView and 1 here, and 2 in the content branch. Its
            // result is cast to NativeAppInstallAdView, so it must return that type or the cast
            // throws ClassCastException. The asset views are registered with the ad view before
            // their text is set.
            adView = NativeAdViewFactory.createAdView(hkNativeAd, inflatedView, 1);
            ((NativeAppInstallAdView) adView).setCallToActionView(uninstallButton);
            ((NativeAppInstallAdView) adView).setHeadlineView(titleView);
            ((NativeAppInstallAdView) adView).setBodyView(packageNameView);
            ((NativeAppInstallAdView) adView).setIconView(iconView);
            ((NativeAppInstallAdView) adView).setImageView(bigImage);

            titleView.setText(appInstallAd.getHeadline());
            packageNameView.setText(appInstallAd.getBody());
            uninstallButton.setText(appInstallAd.getCallToAction());
        } else if (adObject instanceof NativeContentAd) {// admob Content
            NativeContentAd contentAd = (NativeContentAd) adObject;
            if (contentAd.getLogo() != null) {
                iconDrawable = contentAd.getLogo().getDrawable();
                iconUrl = contentAd.getLogo().getUri().getPath();
                iconUri = contentAd.getLogo().getUri();
            }

            List<com.google.android.gms.ads.formats.NativeAd.Image> images = contentAd.getImages();
            if (images != null && images.size() > 0) {
                imageDrawable = images.get(0).getDrawable();
                imageUrl = images.get(0).getUri().getPath();
                imageUri = images.get(0).getUri();
            }
            // Same wiring as the install branch, except the result is cast to NativeContentAdView
            // and the icon view is registered as the logo view.
            adView = NativeAdViewFactory.createAdView(hkNativeAd, inflatedView, 2);
            ((NativeContentAdView) adView).setCallToActionView(uninstallButton);
            ((NativeContentAdView) adView).setHeadlineView(titleView);
            ((NativeContentAdView) adView).setBodyView(packageNameView);
            ((NativeContentAdView) adView).setLogoView(iconView);
            ((NativeContentAdView) adView).setImageView(bigImage);

            titleView.setText(contentAd.getHeadline());
            packageNameView.setText(contentAd.getBody());
            uninstallButton.setText(contentAd.getCallToAction());
        } else if (adObject instanceof af) {// facebook
            af fbAd = (af) adObject;
            // inflatedView itself becomes the root here, so it is removed from any parent it
            // gained in an earlier call before addView below.
            adView = inflatedView;
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }

            // Only URL strings are taken for this type, so the icon and big image are filled later
            // by ImageLoader, not from drawables.
            if (fbAd.e() != null)
                iconUrl = fbAd.e().a();
            if (fbAd.f() != null)
                imageUrl = fbAd.f().a();

            titleView.setText(fbAd.h());
            packageNameView.setText(fbAd.j());
            uninstallButton.setText(fbAd.k());
            fbAd.x();
            // The ad-choices view goes into the container inside inflatedView, which was emptied
            // above, so at most one is present.
            if (AdUtils.isAdChoicesEnabled()) { // facebook the ad choice logo
                b_2 adChoicesView = new b_2(getContext(), fbAd, true);
                adChoicesContainer.addView(adChoicesView);
            }

            // All five asset views are passed, together with the root, to fbAd.a.
            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(titleView);
            clickableViews.add(packageNameView);
            clickableViews.add(uninstallButton);
            clickableViews.add(iconView);
            clickableViews.add(bigImage);

            fbAd.a(adView, clickableViews);

        } else if (adObject instanceof HawkNativeAd) {// hawk-self
            HawkNativeAd hawkNativeAd = (HawkNativeAd) adObject;
            adView = inflatedView;
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }

            // Only the first element of each list is used. This type loads its own images through
            // HawkNativeAd, and the local image variables stay null, so the loading block below
            // leaves these views alone.
            if (hawkNativeAd.getAdIcons() != null && hawkNativeAd.getAdIcons().size() > 0) {
                HawkNativeAd.downloadAndDisplayImage(getContext(), (Image) hawkNativeAd.getAdIcons().get(0), iconView);
            }
            if (hawkNativeAd.getAdImages() != null && hawkNativeAd.getAdImages().size() > 0) {
                HawkNativeAd.downloadAndDisplayImage(getContext(), (Image) hawkNativeAd.getAdImages().get(0), bigImage);
            }
            titleView.setText(hawkNativeAd.getAdTitle());
            packageNameView.setText(hawkNativeAd.getAdDescription());
            uninstallButton.setText(hawkNativeAd.getAdCallToAction());

            hkNativeAd.unregisterView();
            hkNativeAd.registerViewForInteraction(adView);
        } else if (adObject instanceof NativeAd) {// mopub
            NativeAd nativeAd = (NativeAd) adObject;
            // This type builds its own view with no parent, so inflatedView and the fields from
            // bindView go unused and no image variable is set. prepare is called on the new view
            // before renderAdView.
            adView = nativeAd.createAdView(getContext(), null);
            nativeAd.prepare(adView);
            nativeAd.renderAdView(adView);
        } else if (adObject instanceof DuNativeAd) {//百度
            adView = inflatedView;
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }

            DuNativeAd duNativeAd = (DuNativeAd) adObject;
            iconUrl = duNativeAd.getIconUrl();
            imageUrl = duNativeAd.getImageUrl();

            titleView.setText(duNativeAd.getTitle());
            packageNameView.setText(duNativeAd.getShortDesc());
            uninstallButton.setText(duNativeAd.getCallToAction());
            duNativeAd.unregisterView();

            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(titleView);
            clickableViews.add(packageNameView);
            clickableViews.add(uninstallButton);
            clickableViews.add(iconView);
            clickableViews.add(bigImage);

            duNativeAd.registerViewForInteraction(adView, clickableViews);
        } else if (adObject instanceof List && ((List) adObject).size() > 0 && ((List) adObject).get(0) instanceof OwnNativeAd) {
            adView = inflatedView;
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }

            ViewBinder viewBinder = ((OwnNativeAd) ((List) adObject).get(0)).createViewBinder(getContext(), adView);
            viewBinder.setTitleId(R.id.tv_item_appname).setBodyId(R.id.tv_item_pkgname);
            viewBinder.setIconId(R.id.iv_item_icon).setImageId(R.id.big_img);
            viewBinder.setCallToActionId(R.id.tv_uninstall);
        }

        // No branch matched. The children were already removed above, so only replaceView, if any,
        // is left visible.
        if (adView == null) {
            if (replaceView != null) {
                replaceView.setVisibility(VISIBLE);
            }
            return;
        }

        //进行图片加载
        if (iconDrawable != null) {
            // Icon source order is drawable, then Uri, then a non-empty URL string. For example, a
            // DuNativeAd supplies only iconUrl, so the third case applies, while an install ad
            // with both a drawable and a Uri uses only the drawable.
            iconView.setImageDrawable(iconDrawable);
        } else if(iconUri != null) {
            ImageLoader.with(getContext()).load(iconUri).into(iconView);
        } else if (!TextUtils.isEmpty(iconUrl)) {
            ImageLoader.with(getContext()).load(iconUrl).into(iconView);
        }

        if (imageDrawable != null) {
            // The big image uses the same order, but its string is only null-checked, not checked
            // for emptiness.
            bigImage.setImageDrawable(imageDrawable);
        } else if(imageUri != null) {
            ImageLoader.with(getContext()).load(imageUri).into(bigImage);
        } else if (imageUrl != null) {
            ImageLoader.with(getContext()).load(imageUrl).into(bigImage);
        }

        // The root fills this layout and is centered vertically; after removeAllViews above it is
        // the only child.
        RelativeLayout.LayoutParams param = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        param.addRule(RelativeLayout.CENTER_VERTICAL, TRUE);

        addView(adView, param);
        setVisibility(VISIBLE);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Leaving the window releases the placement. After a reattach, load results are drawn
        // again only once showAd or bindView clears detached.
        release();
    }


    public void release() {
        // Destroys by the current placement, which is still null if bindView never ran.
        AdManager2.getInstance().destroyAd(placement);
        detached=true;
    }

    @Override
    public void onAdFailed(String s, int i) {
        //广告加载失败
    }

    @Override
    public void onAdLoaded(String s) {
        // Results arriving after release are dropped, so a detached view is not refilled.
        if(detached){
            return;
        }
        // Looks up by the id from the callback, not by placement, and draws without touching
        // AdCache or logging an event.
        AdResult2 adResult = AdManager2.getInstance().getAd(s);
        if (adResult != null && adResult.nativeAd != null) {
            HKNativeAd nativeAd = adResult.nativeAd;
            setAdUI(nativeAd);
        }
    }

    @Override
    public boolean onAdClicked(String s) {
        return false;
    }
}
