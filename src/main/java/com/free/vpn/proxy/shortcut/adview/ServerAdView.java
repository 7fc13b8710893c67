/*
 * Shows a native ad for the server placement inside this RelativeLayout, using a fixed layout
 * inflated by bindView. showAd passes this view as listener to AdManager2.loadAd. An ad that is
 * returned at once is drawn immediately; otherwise a backup placement's ad is drawn if one exists,
 * and a later onAdLoaded can still draw the server ad. setAdUi branches on the class of the inner
 * ad object, fills the shared title, description, button, icon and image views, adds the resulting
 * root as the only child and then notifies the optional AdShownListener. release destroys the
 * server placement and sets detached, which silences later load callbacks; this class does not
 * call release itself.
 */
package com.free.vpn.proxy.shortcut.adview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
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

public class ServerAdView extends RelativeLayout implements ConnectionListener {
    /**
     * Used only as the tag for debug log lines.
     */
    private static final String tag = ServerAdView.class.getSimpleName();

    /**
     * Inflated from the fixed layout with a null root. setAdUi detaches it from any earlier parent
     * before adding it again.
     */
    private View inflatedView;

    private ImageView bigImage;
    private ImageView iconView;
    private TextView titleView;
    private TextView descriptionView;
    private Button installButton;
    private RelativeLayout adChoicesContainer;

    /**
     * Set by release and cleared by bindView and showAd. While it is true, onAdLoaded returns
     * early.
     */
    private boolean detached;
    /**
     * Optional. It is notified only after setAdUi has added a root view.
     */
    private AdShownListener adListener;

    public ServerAdView(Context context) {
        super(context);
    }

    public ServerAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ServerAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Must run before showAd, since setAdUi uses every view looked up here, including the
     * ad-choices container, without null checks. Calling it again discards the old inflation.
     */
    public void bindView() {
        detached = false;
        inflatedView = inflate(getContext(), R.layout.ad_country_choose_layout, null);

        bigImage = (ImageView) inflatedView.findViewById(R.id.image_ad);
        iconView = (ImageView) inflatedView.findViewById(R.id.server_nca_ad_icon);
        titleView = (TextView) inflatedView.findViewById(R.id.server_nca_ad_title);
        descriptionView = (TextView) inflatedView.findViewById(R.id.server_nca_ad_text_description);
        installButton = (Button) inflatedView.findViewById(R.id.server_nca_ad_install_btn);
        adChoicesContainer = (RelativeLayout) inflatedView.findViewById(R.id.fb_native_ad_choices_container);

    }

    public void showAd() {
        detached = false;
        // loadAd gets this view as listener and returns any result that is available now. A null
        // result, or one without a native ad, sends control to the backup path.
        AdResult2 adResult = AdManager2.getInstance().loadAd(AdConfig.getServerAdId(BaseApplication.getAppContext()), this);
        if (adResult == null || adResult.nativeAd == null) {

            AdResult2 backupResult = AdManager2.getInstance().getAd(AdConfig.getBackupAdId(BaseApplication.getAppContext()));
            if (backupResult != null && backupResult.nativeAd != null) {
                // Before the backup is drawn, the server placement is destroyed by the same id
                // that release uses.
                AdManager2.getInstance().destroyAd(AdConfig.getServerAdId(BaseApplication.getAppContext()));
                Logger.logDebugWithTag(tag, "SeverAd" + "---use backup ad");
                FirebaseReporter.getInstance(getContext()).logSimpleEvent("ads_ADD_show_Server");
                // If the backup is missing too, nothing is drawn now; only a later onAdLoaded can
                // fill the view, provided detached is still false.
                setAdUi(backupResult.nativeAd);
            }
        } else {
            FirebaseReporter.getInstance(getContext()).logEvent("ads_Server_show",null);
            setAdUi(adResult.nativeAd);
        }
    }

    private void setAdUi(HKNativeAd hkNativeAd) {
        // A null inner ad object returns before any child is removed, so the current content stays
        // on screen.
        Object adObject = hkNativeAd.getAd();
        if (adObject == null) {
            return;
        }

        // Removes the previous root and any ad-choices view, so repeated draws never stack
        // children.
        removeAllViews();
        adChoicesContainer.removeAllViews();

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
                // Only the Uri's path, set together with iconUri, so the loading order below never
                // reaches this string for this type.
                iconUrl = appInstallAd.getIcon().getUri().getPath();
                iconUri = appInstallAd.getIcon().getUri();
            }

            List<com.google.android.gms.ads.formats.NativeAd.Image> images = appInstallAd.getImages();

            if (images != null && images.size() > 0) {
                imageDrawable = images.get(0).getDrawable();
                imageUrl = images.get(0).getUri().getPath();
                imageUri = images.get(0).getUri();
            }

            // The factory receives inflatedView and 1, and 2 in the content branch. Its result
            // must be a NativeAppInstallAdView or the cast throws ClassCastException.
            adView = NativeAdViewFactory.createAdView(hkNativeAd, inflatedView, 1);
            ((NativeAppInstallAdView) adView).setCallToActionView(installButton);
            ((NativeAppInstallAdView) adView).setHeadlineView(titleView);
            ((NativeAppInstallAdView) adView).setBodyView(descriptionView);
            ((NativeAppInstallAdView) adView).setIconView(iconView);
            ((NativeAppInstallAdView) adView).setImageView(bigImage);

            titleView.setText(appInstallAd.getHeadline());
            descriptionView.setText(appInstallAd.getBody());
            installButton.setText(appInstallAd.getCallToAction());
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

            // Same wiring as above, except the result is cast to NativeContentAdView and the icon
            // view is registered as the logo view.
            adView = NativeAdViewFactory.createAdView(hkNativeAd, inflatedView, 2);
            ((NativeContentAdView) adView).setCallToActionView(installButton);
            ((NativeContentAdView) adView).setHeadlineView(titleView);
            ((NativeContentAdView) adView).setBodyView(descriptionView);
            ((NativeContentAdView) adView).setLogoView(iconView);
            ((NativeContentAdView) adView).setImageView(bigImage);

            titleView.setText(contentAd.getHeadline());
            descriptionView.setText(contentAd.getBody());
            installButton.setText(contentAd.getCallToAction());
        } else if (adObject instanceof af) {// facebook
            af fbAd = (af) adObject;

            if (fbAd.e() != null)
                iconUrl = fbAd.e().a();
            if (fbAd.f() != null)
                imageUrl = fbAd.f().a();

            // inflatedView is the root for this type. It is detached first because addView below
            // throws IllegalStateException for a view that already has a parent.
            adView = inflatedView;
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }

            titleView.setText(fbAd.h());
            descriptionView.setText(fbAd.j());
            installButton.setText(fbAd.k());
            fbAd.x();
            // The container sits inside inflatedView and was emptied above, so at most one
            // ad-choices view is present.
            if( AdUtils.isAdChoicesEnabled() ) {//what's the ad (official ad choice)
                b_2 adChoicesView = new b_2(getContext(), fbAd, true);
                adChoicesContainer.addView(adChoicesView);
            }

            // All five asset views are passed, together with the root, to fbAd.a.
            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(titleView);
            clickableViews.add(descriptionView);
            clickableViews.add(installButton);
            clickableViews.add(iconView);
            clickableViews.add(bigImage);

            fbAd.a(adView, clickableViews);
        } else if (adObject instanceof HawkNativeAd) {// hawk-self
            HawkNativeAd hawkNativeAd = (HawkNativeAd) adObject;
            adView = inflatedView;
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }

            // This type loads its own images from the first element of each list, so the local
            // image variables stay null for this branch.
            if (hawkNativeAd.getAdIcons() != null && hawkNativeAd.getAdIcons().size() > 0) {
                HawkNativeAd.downloadAndDisplayImage(getContext(), (Image) hawkNativeAd.getAdIcons().get(0), iconView);
            }
            if (hawkNativeAd.getAdImages() != null && hawkNativeAd.getAdImages().size() > 0) {
                HawkNativeAd.downloadAndDisplayImage(getContext(), (Image) hawkNativeAd.getAdImages().get(0), bigImage);
            }
            titleView.setText(hawkNativeAd.getAdTitle());
            descriptionView.setText(hawkNativeAd.getAdDescription());
            installButton.setText(hawkNativeAd.getAdCallToAction());
            hkNativeAd.unregisterView();
            hkNativeAd.registerViewForInteraction(adView);
        } else if (adObject instanceof NativeAd) {// mopub
            NativeAd nativeAd = (NativeAd) adObject;
            // This type creates a separate view, so none of the fields from bindView are filled.
            // prepare runs before renderAdView.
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
            descriptionView.setText(duNativeAd.getShortDesc());
            installButton.setText(duNativeAd.getCallToAction());
            duNativeAd.unregisterView();

            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(titleView);
            clickableViews.add(descriptionView);
            clickableViews.add(installButton);
            clickableViews.add(iconView);
            clickableViews.add(bigImage);

            duNativeAd.registerViewForInteraction(adView, clickableViews);
        } else if (adObject instanceof List && ((List) adObject).size() > 0 && ((List) adObject).get(0) instanceof OwnNativeAd) {
            adView = inflatedView;
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }

            ViewBinder viewBinder = ((OwnNativeAd) ((List) adObject).get(0)).createViewBinder(getContext(), adView);
            viewBinder.setTitleId(R.id.server_nca_ad_title).setBodyId(R.id.server_nca_ad_text_description);
            viewBinder.setIconId(R.id.server_nca_ad_icon).setImageId(R.id.image_ad);
            viewBinder.setCallToActionId(R.id.server_nca_ad_install_btn);
        }

        //进行图片加载
        if (iconDrawable != null) {
            // Each view's source order is drawable, then Uri, then URL string. For an unmatched
            // type every source is still null here, so nothing loads before the null check below.
            iconView.setImageDrawable(iconDrawable);
        } else if(iconUri != null) {
            ImageLoader.with(getContext()).load(iconUri).into(iconView);
        } else if (iconUrl != null) {
            ImageLoader.with(getContext()).load(iconUrl).into(iconView);
        }

        if (imageDrawable != null) {
            bigImage.setImageDrawable(imageDrawable);
        } else if(imageUri != null) {
            ImageLoader.with(getContext()).load(imageUri).into(bigImage);
        } else if (imageUrl != null) {
            ImageLoader.with(getContext()).load(imageUrl).into(bigImage);
        }

        // Unmatched type: the children were already removed above, so the view is left empty and
        // the listener is not notified.
        if (adView == null) {
            return;
        }

        // The root fills this layout, is centered vertically and becomes the only child.
        RelativeLayout.LayoutParams param = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        param.addRule(RelativeLayout.CENTER_VERTICAL, TRUE);
        addView(adView, param);
        setVisibility(VISIBLE);
        // The listener hears only about draws that reached this point.
        if (adListener != null) {
            adListener.onAdShown();
        }
        Logger.logDebugWithTag(tag, "setAdUi:  ==== \u5e7f\u544a\u663e\u793a\u5566");
    }


    /**
     * The owner hears each ad drawn here; ServerRegionActivity puts the view on its screen then.
     */
    public void setAdListener(AdShownListener adListener) {
        this.adListener = adListener;
    }

    public void release() {
        // Destroys by the server placement id, even when the ad on screen came from the backup
        // placement, and then blocks later load callbacks.
        AdManager2.getInstance().destroyAd(AdConfig.getServerAdId(BaseApplication.getAppContext()));
        detached=true;
    }

    @Override
    public void onAdFailed(String s, int i) {
        //广告加载失败
    }

    @Override
    public void onAdLoaded(String s) {
        if(detached){
            return;
        }
        // Looks up by the callback id. The show event is logged here too, so a late load logs the
        // same event as an ad returned at once by showAd.
        AdResult2 adResult = AdManager2.getInstance().getAd(s);
        if (adResult != null && adResult.nativeAd != null) {
            FirebaseReporter.getInstance(getContext()).logEvent("ads_Server_show", null);
            HKNativeAd nativeAd = adResult.nativeAd;
            setAdUi(nativeAd);
        }
    }

    @Override
    public boolean onAdClicked(String s) {
        return false;
    }
}
