/*
 * Shows a native ad in a card inflated from the quick-protect layout, which has a close button
 * that starts hidden. setAdUI logs a show event and then checks the runtime type of the wrapped ad
 * object. It binds the text, click targets and image sources in a way that suits each ad network,
 * and shared fallback chains then load the icon and main image. Finally it adds either the card or
 * a view supplied by the ad network and makes itself visible. The inflated card and its child
 * views live in fields and are reused on every call.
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
import com.zalvilor.commonlibrary.AppContext;
import com.zalvilor.commonlibrary.util.FirebaseReporter;
import com.zalvilor.ownadsdk.OwnNativeAd;
import com.zalvilor.ownadsdk.ViewBinder;
import com.zalvilor.security.adlibary.NativeAdViewFactory;

import java.util.ArrayList;
import java.util.List;

public class QuickProtectAdView extends FrameLayout {

    private static final String TAG = QuickProtectAdView.class.getSimpleName();
    private ImageView closeButton;
    /**
     * Emptied at the start of every setAdUI call, so only the current ad's AdChoices badge is ever
     * present.
     */
    private RelativeLayout adChoicesContainer;
    private Button visitButton;
    /**
     * Inflated once and reused; several branches add this same instance, so it is detached from
     * any parent before each add.
     */
    private View containerView;
    private ImageView iconView;
    private ImageView adImageView;
    private TextView titleView;
    private TextView descriptionView;

    public QuickProtectAdView(Context context) {
        this(context, null);
    }

    public QuickProtectAdView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public QuickProtectAdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Clears any children before initViews runs; the card is added only later, by setAdUI.
        removeAllViews();
        initViews();
    }

    private void initViews() {
        containerView = LayoutInflater.from(getContext())
                .inflate(R.layout.ad_quick_protector, this, false);
        visitButton = containerView.findViewById(R.id.btn_visit);
        adImageView = containerView.findViewById(R.id.ad_iv);
        iconView = containerView.findViewById(R.id.iv_icon);
        titleView = containerView.findViewById(R.id.tv_ad_title);
        descriptionView = containerView.findViewById(R.id.tv_ad_description);
        adChoicesContainer = containerView.findViewById(R.id.fb_native_ad_choices_container);
        closeButton = containerView.findViewById(R.id.iv_close);
        // The close button starts GONE, and its listener, which receives this view, is set up once
        // here rather than for each ad.
        closeButton.setVisibility(GONE);
        closeButton.setOnClickListener(new CloseClickListener(this));
    }

    /**
     * nativeAd must be non-null because getAd is called on it directly; a null wrapped ad returns
     * before anything is logged or cleared.
     */
    public void setAdUI(final HKNativeAd nativeAd) {

        Logger.logDebugWithTag(TAG, "setAdUI: ");
        Object adObject = nativeAd.getAd();
        if (adObject == null) return;
        // Logged before the type check, so any non-null ad object counts as shown, even one that
        // matches no branch.
        FirebaseReporter.getInstance(AppContext.getContext()).logSimpleEvent("ads_ProtectShortCut_show");
        // Detaches the previous ad view; without this, repeated calls would stack cards.
        removeAllViews();
        adChoicesContainer.removeAllViews();
        // Branches only fill these sources, and the chains after them choose which one to load.
        Drawable iconDrawable = null;
        String iconUrl = null;
        Uri iconUri = null;
        Drawable imageDrawable = null;
        String imageUrl = null;
        Uri image1Uri = null;
        Uri image2Uri = null;
        View adView = null;
        // Takes the icon and up to two images; with three images, for example, only the first two
        // Uris are kept.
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
            // The factory gets the card and the value 1, and the result is cast to
            // NativeAppInstallAdView, so the value and the cast must stay paired; the card's views
            // are then registered as its asset views.
            adView = NativeAdViewFactory.createAdView(nativeAd, containerView, 1);
            ((NativeAppInstallAdView) adView).setCallToActionView(visitButton);
            ((NativeAppInstallAdView) adView).setHeadlineView(titleView);
            ((NativeAppInstallAdView) adView).setBodyView(descriptionView);
            ((NativeAppInstallAdView) adView).setIconView(iconView);
            ((NativeAppInstallAdView) adView).setImageView(adImageView);


            titleView.setText(adInstall.getHeadline());
            descriptionView.setText(adInstall.getBody());
            visitButton.setText(adInstall.getCallToAction());
        } else if (adObject instanceof NativeContentAd) {
            // Same as the install branch, except that the logo is the icon source, the factory
            // gets 2, and the icon is registered with setLogoView.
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
            adView = NativeAdViewFactory.createAdView(nativeAd, containerView, 2);
            ((NativeContentAdView) adView).setCallToActionView(visitButton);
            ((NativeContentAdView) adView).setHeadlineView(titleView);
            ((NativeContentAdView) adView).setBodyView(descriptionView);
            ((NativeContentAdView) adView).setLogoView(iconView);
            ((NativeContentAdView) adView).setImageView(adImageView);

            titleView.setText(adContent.getHeadline());
            descriptionView.setText(adContent.getBody());
            visitButton.setText(adContent.getCallToAction());
        } else if (adObject instanceof com.facebook.ads.NativeAd) {
            com.facebook.ads.NativeAd ad = (com.facebook.ads.NativeAd) adObject;
            // The card is the ad view; it is detached first because Android rejects adding a view
            // that already has a parent.
            adView = containerView;
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            // Only e() is null-checked; the collected strings are loaded later through the URL
            // fallback.
            if (ad.e() != null) {
                iconUrl = ad.e().a();
            }
            imageUrl = ad.f().a();
            titleView.setText(ad.h());
            descriptionView.setText(ad.j());
            visitButton.setText(ad.k());
            ad.x();

            // The badge goes into the container that was emptied above, and only when AdUtils
            // allows it.
            if (AdUtils.shouldShowAdChoices()) {
                // Add adChoices icon
                AdChoicesView adChoicesView = new AdChoicesView(getContext(), ad, true);
                adChoicesContainer.addView(adChoicesView);
            }
            // The same five child views are made clickable in the Du branch; here they are passed
            // to ad.a together with the card.
            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(adImageView);
            clickableViews.add(titleView);
            clickableViews.add(descriptionView);
            clickableViews.add(visitButton);
            clickableViews.add(iconView);

            ad.a(adView, clickableViews);
        } else if (adObject instanceof HawkNativeAd) {
            // HawkNativeAd loads the images straight into the views, so every local source stays
            // null and the shared chains skip them; the wrapper is unregistered before the card is
            // registered.
            HawkNativeAd ad = (HawkNativeAd) adObject;
            adView = containerView;
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            if (ad.getAdIcons() != null && ad.getAdIcons().size() > 0) {
                HawkNativeAd.downloadAndDisplayImage(getContext(), ad.getAdIcons().get(0),
                        iconView);
            }
            if (ad.getAdImages() != null && ad.getAdImages().size() > 0) {
                HawkNativeAd.downloadAndDisplayImage(getContext(), ad.getAdImages().get(0),
                        adImageView);
            }
            titleView.setText(ad.getAdTitle());
            descriptionView.setText(ad.getAdDescription());
            visitButton.setText(ad.getAdCallToAction());
            nativeAd.unregisterView();
            nativeAd.registerViewForInteraction(containerView);
        } else if (adObject instanceof com.mopub.nativeads.NativeAd) {
            // The ad builds and renders its own view, so the card's text fields are not filled for
            // this type.
            com.mopub.nativeads.NativeAd ad = (com.mopub.nativeads.NativeAd) adObject;
            adView = ad.createAdView(getContext(), null);
            ad.prepare(adView);
            ad.renderAdView(adView);
        } else if (adObject instanceof DuNativeAd) {
            // Only URL strings are collected for the shared chains; unregisterView runs before
            // registration with the five clickable children.
            adView = containerView;
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            DuNativeAd ad = (DuNativeAd) adObject;
            iconUrl = ad.getIconUrl();
            imageUrl = ad.getImageUrl();
            titleView.setText(ad.getTitle());
            descriptionView.setText(ad.getShortDesc());
            visitButton.setText(ad.getCallToAction());
            ad.unregisterView();
            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(adImageView);
            clickableViews.add(titleView);
            clickableViews.add(descriptionView);
            clickableViews.add(visitButton);
            clickableViews.add(iconView);
            ad.registerViewForInteraction(adView, clickableViews);
        } else if (adObject instanceof List && ((List) adObject).size() > 0 && ((List) adObject).get(0) instanceof OwnNativeAd) {
            adView = containerView;
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            ViewBinder.Builder builder = ((OwnNativeAd) ((List) adObject).get(0)).createViewBinder(getContext(), containerView);
            builder.titleId(R.id.tv_ad_title).
                    descriptionId(R.id.tv_ad_description);
            builder.iconId(R.id.iv_icon).imageId(R.id.ad_iv);
            builder.callToActionId(R.id.btn_visit);
        }

        // Icon priority is drawable, then Uri, then a non-empty URL; when none is present, the
        // reused view keeps its previous image.
        if (iconDrawable != null) {
            iconView.setImageDrawable(iconDrawable);
        } else if (iconUri != null) {
            ImageLoader.with(getContext()).load(iconUri).into(iconView);
        } else if (!TextUtils.isEmpty(iconUrl)) {
            ImageLoader.with(getContext()).load(iconUrl).into(iconView);
        }
        // Image priority is drawable, first Uri, second Uri, then URL; for example, a content ad
        // whose first image has no drawable but has a Uri loads that Uri.
        if (imageDrawable != null) {
            adImageView.setImageDrawable(imageDrawable);
        } else if (image1Uri != null) {
            ImageLoader.with(getContext()).load(image1Uri).into(adImageView);
        } else if (image2Uri != null) {
            ImageLoader.with(getContext()).load(image2Uri).into(adImageView);
        } else if (!TextUtils.isEmpty(imageUrl)) {
            ImageLoader.with(getContext()).load(imageUrl).into(adImageView);
        }

        // -1, -1 request MATCH_PARENT width and height, and the -1 passed to addRule is
        // RelativeLayout.TRUE for CENTER_VERTICAL.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-1, -1);
        lp.addRule(RelativeLayout.CENTER_VERTICAL,-1);
        this.addView(adView, lp);

        // The view becomes visible only after the new ad view is added.
        this.setVisibility(View.VISIBLE);

    }

}
