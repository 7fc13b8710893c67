/*
 * Renders whichever native ad an AdLoadStrategy provides into one inflated card layout, then makes
 * itself visible. showAd takes the ad from the strategy given to setAdLoadStrategy, logs a show
 * event and passes the ad to setAdUI. setAdUI checks the runtime type of the wrapped ad object and
 * binds the title, body, call-to-action text and click targets in a way that suits each ad
 * network. Each branch only collects icon and image sources into locals, and one shared fallback
 * chain after the branches loads them. The inflated card and its child views are kept in fields
 * and reused on every call, so every call first detaches the old children.
 */
package com.free.vpn.proxy.shortcut.adview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duapps.ad.DuNativeAd;
import com.ehawk.proxy.freevpn.R;
import com.facebook.ads.AdChoicesView;
import com.free.vpn.proxy.shortcut.ads.AdLoadStrategy;
import com.free.vpn.proxy.shortcut.base.BaseApplication;
import com.free.vpn.proxy.shortcut.utils.AdUtils;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.image.loader.ImageLoader;
import com.zalvilor.android.adsdk.ads.HKNativeAd;
import com.zalvilor.android.adsdk.ads.nativ.HawkNativeAd;
import com.zalvilor.commonlibrary.util.Logger;
import com.zalvilor.commonlibrary.util.FirebaseReporter;
import com.zalvilor.ownadsdk.OwnNativeAd;
import com.zalvilor.ownadsdk.ViewBinder;
import com.zalvilor.security.adlibary.AdConfig;
import com.zalvilor.security.adlibary.NativeAdViewFactory;

import java.util.ArrayList;
import java.util.List;

public class HomePageAdView3 extends FrameLayout {

    private ImageView adImageView;
    private ImageView adIconView;
    private TextView titleView;
    private TextView descriptionView;
    private Button installButton;
    /**
     * Holds the AdChoices badge that only the com.facebook.ads branch adds; it is emptied at the
     * start of every setAdUI call so badges do not pile up.
     */
    private RelativeLayout adChoicesContainer;
    /**
     * Inflated once in initViews; the text and image fields point into this card, and several
     * branches add this same instance as the child, so it must have no parent before it is added
     * again.
     */
    private View adContainerView;
    /**
     * Source of the ad for showAd; it stays null until setAdLoadStrategy is called, and while it
     * is null showAd does nothing.
     */
    private AdLoadStrategy adLoadStrategy;
    private String adKey;

    public HomePageAdView3(Context context) {
        this(context, null);
    }

    public HomePageAdView3(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public HomePageAdView3(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        adKey = AdConfig.getAdKey(BaseApplication.getInstance());
        initViews();
    }

    private void initViews() {
        // Inflated with attachToRoot false, so the card is not yet a child; setAdUI decides what
        // to add, because some ad types wrap the card or supply their own view.
        adContainerView = LayoutInflater.from(getContext())
                .inflate(R.layout.ad_homepage_layout2, this, false);
        adIconView = (ImageView) adContainerView.findViewById(R.id.server_nca_ad_icon);
        adImageView = adContainerView.findViewById(R.id.server_nca_ad_image);
        titleView = adContainerView.findViewById(R.id.server_nca_ad_title);
        descriptionView = adContainerView.findViewById(R.id.server_nca_ad_text_description);
        installButton = adContainerView.findViewById(R.id.server_nca_ad_install_btn);
        adChoicesContainer = adContainerView.findViewById(R.id.fb_native_ad_choices_container);


    }

    public void setAdLoadStrategy(AdLoadStrategy adLoadStrategy) {
        this.adLoadStrategy = adLoadStrategy;
    }

    /**
     * Nothing happens when no strategy is set or it returns no ad; the show event is logged only
     * when an ad is actually passed on to setAdUI.
     */
    public void showAd() {
        if (adLoadStrategy != null) {
            HKNativeAd hkNativeAd = adLoadStrategy.getNativeAd();
            if (hkNativeAd != null) {
                FirebaseReporter.getInstance(getContext()).logSimpleEvent("ads_MainNative_show");
                setAdUI(hkNativeAd);
            }
        }
    }

    /**
     * nativeAd must be non-null because getAd is called on it directly; a null wrapped ad returns
     * at once and leaves the current children and visibility as they were.
     */
    public void setAdUI(final HKNativeAd nativeAd) {
        Logger.logDebugWithTag("HomePageAdView3", "setAdUI: ");
        Object adObject = nativeAd.getAd();
        if (adObject == null) return;
        // Removes the previous ad, including the reused card, before building the new one; without
        // this, repeated calls would stack views.
        this.removeAllViews();
        adChoicesContainer.removeAllViews();
        // Each branch fills only the sources it has, and the chains after the branches take the
        // first one that is non-null.
        Drawable iconDrawable = null;
        String iconUrl = null;
        Uri iconUri = null;
        Drawable imageDrawable = null;
        String imageUrl = null;
        Uri image1Uri = null;
        Uri image2Uri = null;
        View adView = null;
        // Takes the icon and up to two images; for example, a list with one image sets
        // imageDrawable and image1Uri and leaves image2Uri null.
        if (adObject instanceof NativeAppInstallAd) {
            NativeAppInstallAd adInstall = (NativeAppInstallAd) adObject;
            if (adInstall.getIcon() != null) {
                iconDrawable = adInstall.getIcon().getDrawable();
                iconUrl = adInstall.getIcon().getUri().getPath();
                iconUri = adInstall.getIcon().getUri();
            }
            List<NativeAd.Image> images = adInstall.getImages();
            if (images != null && images.size() >= 1) {
                imageDrawable = images.get(0).getDrawable();
                image1Uri = images.get(0).getUri();
                if (images.size() >= 2) {
                    image2Uri = images.get(1).getUri();
                }
            }
            // The factory gets the card and the value 1, and its result is cast to
            // NativeAppInstallAdView, so the value and the cast must agree; the card's child views
            // are then registered as that ad view's asset views.
            adView = NativeAdViewFactory.createAdView(nativeAd, adContainerView, 1);
            ((NativeAppInstallAdView) adView).setCallToActionView(installButton);
            ((NativeAppInstallAdView) adView).setHeadlineView(titleView);
            ((NativeAppInstallAdView) adView).setBodyView(descriptionView);
            ((NativeAppInstallAdView) adView).setIconView(adIconView);
            ((NativeAppInstallAdView) adView).setImageView(adImageView);


            titleView.setText(adInstall.getHeadline());
            descriptionView.setText(adInstall.getBody());
            installButton.setText(adInstall.getCallToAction());
        } else if (adObject instanceof NativeContentAd) {
            NativeContentAd adContent = (NativeContentAd) adObject;
            if (adContent.getLogo() != null) {
                iconDrawable = adContent.getLogo().getDrawable();
                iconUrl = adContent.getLogo().getUri().getPath();
                iconUri = adContent.getLogo().getUri();
            }
            List<NativeAd.Image> images = adContent.getImages();
            if (images != null && images.size() >= 1) {
                imageDrawable = images.get(0).getDrawable();
                image1Uri = images.get(0).getUri();
                if (images.size() >= 2) {
                    image2Uri = images.get(1).getUri();
                }
            }
            adView = NativeAdViewFactory.createAdView(nativeAd, adContainerView, 2);
            ((NativeContentAdView) adView).setCallToActionView(installButton);
            ((NativeContentAdView) adView).setHeadlineView(titleView);
            ((NativeContentAdView) adView).setBodyView(descriptionView);
            ((NativeContentAdView) adView).setLogoView(adIconView);
            ((NativeContentAdView) adView).setImageView(adImageView);

            titleView.setText(adContent.getHeadline());
            descriptionView.setText(adContent.getBody());
            installButton.setText(adContent.getCallToAction());
        } else if (adObject instanceof com.facebook.ads.NativeAd) {
            com.facebook.ads.NativeAd ad = (com.facebook.ads.NativeAd) adObject;
            adView = adContainerView;
            if(adView.getParent()!=null){
                ((ViewGroup)adView.getParent()).removeView(adView);
            }

            // Only e() is null-checked; the values collected here are plain strings, so they reach
            // the shared loaders through the URL fallback.
            if (ad.e() != null) {
                iconUrl = ad.e().a();
            }
            imageUrl = ad.f().a();

            titleView.setText(ad.h());
            descriptionView.setText(ad.j());
            installButton.setText(ad.k());
            ad.x();


            // The badge is added only when AdUtils allows it, into the container that was emptied
            // earlier in this call.
            if(AdUtils.shouldShowAdChoices()){
                // Add adChoices icon
                AdChoicesView adChoicesView = new AdChoicesView(getContext(), ad, true);
                adChoicesContainer.addView(adChoicesView);
            }
            // These five child views are passed to ad.a together with the card; the Du branch
            // builds the same list.
            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(adImageView);
            clickableViews.add(titleView);
            clickableViews.add(descriptionView);
            clickableViews.add(installButton);
            clickableViews.add(adIconView);

            ad.a(adContainerView, clickableViews);
        } else if (adObject instanceof HawkNativeAd) {
            HawkNativeAd ad = (HawkNativeAd) adObject;
            adView = adContainerView;
            if(adView.getParent()!=null){
                ((ViewGroup)adView.getParent()).removeView(adView);
            }
            if (ad.getAdIcons() != null && ad.getAdIcons().size() > 0) {
                HawkNativeAd.downloadAndDisplayImage(getContext(), ad.getAdIcons().get(0),
                        adIconView);
            }
            if (ad.getAdImages() != null && ad.getAdImages().size() > 0) {
                HawkNativeAd.downloadAndDisplayImage(getContext(), ad.getAdImages().get(0),
                        adImageView);
            }
            titleView.setText(ad.getAdTitle());
            descriptionView.setText(ad.getAdDescription());
            installButton.setText(ad.getAdCallToAction());
            nativeAd.unregisterView();
            nativeAd.registerViewForInteraction(adContainerView);
        } else if (adObject instanceof com.mopub.nativeads.NativeAd) {
            com.mopub.nativeads.NativeAd ad = (com.mopub.nativeads.NativeAd) adObject;
            adView = ad.createAdView(getContext(), null);
            ad.prepare(adView);
            ad.renderAdView(adView);
        } else if (adObject instanceof DuNativeAd) {
            adView = adContainerView;
            if(adView.getParent()!=null){
                ((ViewGroup)adView.getParent()).removeView(adView);
            }
            DuNativeAd ad = (DuNativeAd) adObject;
            iconUrl = ad.getIconUrl();
            imageUrl = ad.getImageUrl();
            titleView.setText(ad.getTitle());
            descriptionView.setText(ad.getShortDesc());
            installButton.setText(ad.getCallToAction());
            ad.unregisterView();
            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(adImageView);
            clickableViews.add(titleView);
            clickableViews.add(descriptionView);
            clickableViews.add(installButton);
            clickableViews.add(adIconView);
            ad.registerViewForInteraction(adContainerView, clickableViews);
        } else if (adObject instanceof List && ((List) adObject).size() > 0 && ((List) adObject).get(0) instanceof OwnNativeAd) {
            adView = adContainerView;
            if(adView.getParent()!=null){
                ((ViewGroup)adView.getParent()).removeView(adView);
            }
            ViewBinder.Builder builder = ((OwnNativeAd)((List) adObject).get(0)).createViewBinder(getContext(),adContainerView);
            builder.titleId(R.id.server_nca_ad_title).
                    descriptionId(R.id.server_nca_ad_text_description);
            builder.iconId(R.id.server_nca_ad_icon).imageId(R.id.server_nca_ad_image);
            builder.callToActionId(R.id.server_nca_ad_install_btn);
        }

        // Icon priority is drawable, then Uri, then a non-empty URL string; when none is set, the
        // reused icon view keeps whatever it showed before.
        if (iconDrawable != null) {
            adIconView.setImageDrawable(iconDrawable);
        } else if (iconUri != null) {
            ImageLoader.with(getContext()).load(iconUri).into(adIconView);
        } else if (!TextUtils.isEmpty(iconUrl)) {
            ImageLoader.with(getContext()).load(iconUrl).into(adIconView);
        }
        // Image priority is drawable, first image Uri, second image Uri, then URL string, so the
        // second Uri is used only when the first is null.
        if (imageDrawable != null) {
            adImageView.setImageDrawable(imageDrawable);
        } else if (image1Uri != null) {
            ImageLoader.with(getContext()).load(image1Uri).into(adImageView);
        } else if (image2Uri != null) {
            ImageLoader.with(getContext()).load(image2Uri).into(adImageView);
        } else if (!TextUtils.isEmpty(imageUrl)) {
            ImageLoader.with(getContext()).load(imageUrl).into(adImageView);
        }
        // -1 is MATCH_PARENT for both sizes. The margins scale 11 px at 480 dpi with integer
        // division: at 480 dpi each margin is 11 px, and at 320 dpi it is 3520 / 480 = 7 px. The
        // bottom margin is 0.
        FrameLayout.LayoutParams lp = new LayoutParams(-1, -1);
        int density = this.getResources().getDisplayMetrics().densityDpi;
        lp.setMargins(11 * density / 480, 11 * density / 480, 11 * density / 480, 0);
        this.addView(adView, lp);

        // The view becomes visible only after the new ad view is attached.
        this.setVisibility(View.VISIBLE);
    }

}
