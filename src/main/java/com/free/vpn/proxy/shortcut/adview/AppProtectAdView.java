/*
 * Shows one native ad inside a RelativeLayout on the app-protect screen. Callers must call
 * initViews first, which inflates the template and caches its child views, and then call loadAd.
 * loadAd takes an ad from AdCache under the app-protect key, removing it after display, or else
 * from AdManager2 under the backup key. setAdUI checks the runtime type of the wrapped ad object
 * and either fills the shared template views or lets the ad network build its own view. It then
 * picks icon and cover images, replaces this layout's children with the result, sets hasAd,
 * becomes visible and notifies the AdShownListener.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.duapps.ad.DuNativeAd;
import com.ehawk.proxy.freevpn.R;
import com.facebook.ads.AdChoicesView;
import com.free.vpn.proxy.shortcut.base.BaseApplication;
import com.free.vpn.proxy.shortcut.utils.AdUtils;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.zalvilor.android.adsdk.ads.HKNativeAd;
import com.zalvilor.android.adsdk.ads.nativ.HawkNativeAd;
import com.zalvilor.commonlibrary.util.Logger;
import com.zalvilor.commonlibrary.core.AdCache;
import com.zalvilor.commonlibrary.util.FirebaseReporter;
import com.zalvilor.ownadsdk.OwnNativeAd;
import com.zalvilor.ownadsdk.binder.ViewBinder;
import com.zalvilor.security.adlibary.AdConfig;
import com.zalvilor.security.adlibary.AdManager2;
import com.zalvilor.security.adlibary.AdResult2;
import com.zalvilor.security.adlibary.NativeAdViewFactory;
import com.mopub.nativeads.NativeAd;

import java.util.ArrayList;
import java.util.List;

/**
 * One inflated template (adView) is kept for the life of the view, and its TextViews, ImageViews
 * and button are rebound on every setAdUI call rather than recreated.
 */
public class AppProtectAdView extends RelativeLayout {
    private static final String TAG = AppProtectAdView.class.getSimpleName();

    private TextView titleView;
    private TextView descriptionView;
    private ImageView adImageView;
    private ImageView adIconView;
    private Button installButton;
    private View adView;
    private AdShownListener listener;
    /**
     * Set to true only when setAdUI receives a non-null ad payload; nothing in this class sets it
     * back to false.
     */
    public boolean hasAd;


    /**
     * Holds the AdChoicesView added in the com.facebook.ads.af branch; setAdUI empties it at the
     * start so repeated binds do not stack several choice views.
     */
    private RelativeLayout choicesContainer;

    public AppProtectAdView(Context context) {
        super(context);
    }

    public AppProtectAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AppProtectAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Must run before loadAd, because setAdUI uses choicesContainer and the text and image fields
     * without null checks. The template is inflated with a null parent, so it is not attached
     * here; setAdUI adds it, or a view built around it, later.
     */
    public void initViews() {
        adView = LayoutInflater.from(getContext()).inflate(R.layout.ad_app_protect_layout, null);
        adIconView = (ImageView) adView.findViewById(R.id.server_nca_ad_icon);
        adImageView = (ImageView) adView.findViewById(R.id.server_nca_ad_image);
        titleView = (TextView) adView.findViewById(R.id.server_nca_ad_title);
        descriptionView = (TextView) adView.findViewById(R.id.server_nca_ad_text_description);
        installButton = (Button) adView.findViewById(R.id.server_nca_ad_install_btn);
        choicesContainer = (RelativeLayout) adView.findViewById(R.id.fb_native_ad_choices_container);
    }

    /**
     * A cached app-protect ad is preferred, and its AdCache entry is removed only after setAdUI
     * has run, so a later call cannot show it again. The backup ad from AdManager2 is not released
     * here. The two sources log different Firebase events ("ads_Protect_show" and
     * "ads_ADD_show_Protect"). If neither gives a result with a non-null nativeAd, the view keeps
     * what it showed before.
     */
    public void loadAd() {
        AdResult2 adr = (AdResult2) AdCache.get(AdConfig.getAppProtectAdKey(BaseApplication.getAppContext()),null);
        if (null != adr&&adr.nativeAd!=null) {
            FirebaseReporter.getInstance(getContext()).logSimpleEvent("ads_Protect_show");
            setAdUI(adr.nativeAd);
            AdCache.remove(AdConfig.getAppProtectAdKey(BaseApplication.getAppContext()));
            return;
        }

        adr = AdManager2.getInstance().getAd(AdConfig.getBackupAdKey(BaseApplication.getAppContext()));
        if (null != adr&&adr.nativeAd!=null) {
            Logger.logDebugWithTag("displayHKNativeAd: ====", "AppProtectorAd" + "---use backup ad");
            FirebaseReporter.getInstance(getContext()).logSimpleEvent("ads_ADD_show_Protect");
            setAdUI(adr.nativeAd);
            return;
        }
    }

    /**
     * Each branch sets realAdView and may fill the icon and cover variables declared below. The
     * shared image step after the branches then resolves those variables in priority order. A null
     * payload returns without touching the view or hasAd.
     */
    private void setAdUI(HKNativeAd hkOnAd) {
        Object ad = hkOnAd.getAd();
        if (ad != null) {
            hasAd = true;
            // Clearing this layout detaches any previously added realAdView, so the same template
            // can be added again further down.
            this.removeAllViews();
            choicesContainer.removeAllViews();

            String iconUrl = null;
            String coverImageUrl = null;
            Uri iconUri = null;
            Uri imageUri = null;
            Uri imageUriSec = null;
            Drawable iconDrawable = null;
            Drawable coverImageDrawable = null;
            // Only the Google branches set drawables and Uris, and only the com.facebook.ads.af
            // and DuNativeAd branches set URL strings. The Hawk, MoPub and OwnNativeAd branches
            // set none, so the shared image step does nothing for them.
            View realAdView = null;

            // -----GOOGLE-----
            if (ad instanceof NativeAppInstallAd) {
                NativeAppInstallAd nativeAppInstallAd = (NativeAppInstallAd) ad;
                if (nativeAppInstallAd.getIcon() != null) {
                    iconDrawable = nativeAppInstallAd.getIcon().getDrawable();
                    // Holds just the path part of the icon Uri; it is used only when both
                    // iconDrawable and iconUri are null.
                    iconUrl = nativeAppInstallAd.getIcon().getUri().getPath();
                    iconUri = nativeAppInstallAd.getIcon().getUri();
                }
                List<com.google.android.gms.ads.formats.NativeAd.Image> images = nativeAppInstallAd.getImages();
                // The first image supplies the cover drawable and Uri, and a second image's Uri is
                // kept as one more fallback. Example: two images where the first has no drawable
                // means imageUri from image 0 is loaded and imageUriSec is never used.
                if (null != images && images.size() >= 1) {
                    coverImageDrawable = images.get(0).getDrawable();
                    imageUri = images.get(0).getUri();
                    if (images.size() >= 2) {
                        imageUriSec = images.get(1).getUri();
                    }
                }

                // The integer passed to the factory is 1 here and 2 in the content branch, and the
                // returned view is cast to the matching Google ad view type, so the integer and
                // the cast must stay paired.
                realAdView = NativeAdViewFactory.createAdView(hkOnAd, adView, 1);

                ((NativeAppInstallAdView) realAdView).setCallToActionView(installButton);
                ((NativeAppInstallAdView) realAdView).setHeadlineView(titleView);
                ((NativeAppInstallAdView) realAdView).setBodyView(descriptionView);
                ((NativeAppInstallAdView) realAdView).setIconView(adIconView);
                ((NativeAppInstallAdView) realAdView).setImageView(adImageView);

                // The Google ad view was told above which child views carry each asset, but the
                // text is still set by hand here.
                titleView.setText(nativeAppInstallAd.getHeadline());
                descriptionView.setText(nativeAppInstallAd.getBody());
                installButton.setText(nativeAppInstallAd.getCallToAction());
            } else if (ad instanceof NativeContentAd) {
                NativeContentAd nativeContentAd = (NativeContentAd) ad;

                // The content ad follows the install-ad flow, except that its logo takes the icon
                // role and is registered with setLogoView.
                if (nativeContentAd.getLogo() != null) {
                    iconDrawable = nativeContentAd.getLogo().getDrawable();
                    iconUrl = nativeContentAd.getLogo().getUri().getPath();
                    iconUri = nativeContentAd.getLogo().getUri();
                }

                List<com.google.android.gms.ads.formats.NativeAd.Image> images = nativeContentAd.getImages();
                if (null != images && images.size() >= 1) {
                    coverImageDrawable = images.get(0).getDrawable();
                    imageUri = images.get(0).getUri();
                    if (images.size() >= 2) {
                        imageUriSec = images.get(1).getUri();
                    }
                }

                realAdView = NativeAdViewFactory.createAdView(hkOnAd, adView, 2);

                ((NativeContentAdView) realAdView).setCallToActionView(installButton);
                ((NativeContentAdView) realAdView).setHeadlineView(titleView);
                ((NativeContentAdView) realAdView).setBodyView(descriptionView);
                ((NativeContentAdView) realAdView).setLogoView(adIconView);
                ((NativeContentAdView) realAdView).setImageView(adImageView);

                titleView.setText(nativeContentAd.getHeadline());
                descriptionView.setText(nativeContentAd.getBody());
                installButton.setText(nativeContentAd.getCallToAction());
            }
            // -----GOOGLE-----

            // -----FACEBOOK-----
            else if (ad instanceof com.facebook.ads.af) {
                com.facebook.ads.af fbNativeAd = (com.facebook.ads.af)ad;

                // This branch, and the Hawk, Du and OwnNativeAd branches, reuse the template
                // itself as realAdView. It is detached from any earlier parent first, because
                // ViewGroup.addView throws IllegalStateException for a child that already has a
                // parent.
                realAdView = adView;
                if (realAdView.getParent() != null) {
                    ((ViewGroup) realAdView.getParent()).removeView(realAdView);
                }
                if (fbNativeAd.e() != null) {
                    iconUrl = fbNativeAd.e().a();
                }
                coverImageUrl = fbNativeAd.f().a();

                titleView.setText(fbNativeAd.h());
                descriptionView.setText(fbNativeAd.j());
                installButton.setText(fbNativeAd.k());

                fbNativeAd.x();
                // The AdChoicesView is created only when AdUtils.shouldShowAdChoices() allows it,
                // and it goes into the container that was emptied at the start.
                if(AdUtils.shouldShowAdChoices()){
                    AdChoicesView adChoicesView = new AdChoicesView(getContext(), fbNativeAd, true);
                    choicesContainer.addView(adChoicesView);
                }

                // Holds the five template views (image, title, description, button, icon), which
                // are passed together with realAdView in the call below.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(adImageView);
                clickableViews.add(titleView);
                clickableViews.add(descriptionView);
                clickableViews.add(installButton);
                clickableViews.add(adIconView);

                fbNativeAd.a(realAdView,clickableViews);
            }

            else if(ad instanceof HawkNativeAd){
                HawkNativeAd nB=(HawkNativeAd)ad;
                realAdView = adView;

                if (realAdView.getParent() != null) {
                    ((ViewGroup) realAdView.getParent()).removeView(realAdView);
                }
                // Only the first icon and the first image are downloaded. A null or empty list
                // leaves that ImageView showing whatever an earlier ad put there, because the
                // views are reused.
                if(nB.getAdIcons()!= null&&nB.getAdIcons().size()>0){
                    HawkNativeAd.downloadAndDisplayImage(getContext(), nB.getAdIcons().get(0), adIconView);
                }
                if(nB.getAdImages()!= null&&nB.getAdImages().size()>0){
                    HawkNativeAd.downloadAndDisplayImage(getContext(), nB.getAdImages().get(0), adImageView);
                }
                titleView.setText(nB.getAdTitle());
                descriptionView.setText(nB.getAdDescription());
                installButton.setText(nB.getAdCallToAction());
                // Unregister and register are called on the HKNativeAd wrapper, not on the
                // HawkNativeAd, with realAdView as the registered view.
                hkOnAd.unregisterView();
                hkOnAd.registerViewForInteraction(realAdView);
            }
            // -----FACEBOOK-----

            // -----MOPUB-----
            else if (ad instanceof NativeAd) {
                NativeAd nB = (NativeAd) ad;
                // MoPub builds its own view, so the template's fields are not filled for this
                // branch. createAdView, prepare and renderAdView run in that order on the new
                // view.
                realAdView = nB.createAdView(getContext(), null);
                nB.prepare(realAdView);
                nB.renderAdView(realAdView);
            }
            // -----MOPUB-----

            // -----DU-----
            else if (ad instanceof DuNativeAd) {
                realAdView = adView;

                if (realAdView.getParent() != null) {
                    ((ViewGroup) realAdView.getParent()).removeView(realAdView);
                }

                DuNativeAd duNativeAd = (DuNativeAd)ad;
                iconUrl = duNativeAd.getIconUrl();
                coverImageUrl =  duNativeAd.getImageUrl();

                titleView.setText(duNativeAd.getTitle());
                descriptionView.setText(duNativeAd.getShortDesc());
                installButton.setText(duNativeAd.getCallToAction());

                // Unregistered before the same five template views are registered for clicks.
                duNativeAd.unregisterView();

                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(adImageView);
                clickableViews.add(titleView);
                clickableViews.add(descriptionView);
                clickableViews.add(installButton);
                clickableViews.add(adIconView);

                duNativeAd.registerViewForInteraction(realAdView,clickableViews);
            }
            // -----DU-----

            // -----SERVER-----
            else if (ad instanceof List
                    && ((List) ad).size() > 0
                    && ((List) ad).get(0) instanceof OwnNativeAd) {

                // This branch is chosen when the payload is a non-empty List whose first element
                // is an OwnNativeAd. Only that first element is bound, to the same template ids
                // that initViews looked up.
                realAdView = adView;

                if (realAdView.getParent() != null) {
                    ((ViewGroup) realAdView.getParent()).removeView(realAdView);
                }

                ViewBinder viewBinder = ((OwnNativeAd) ((List) ad).get(0)).createViewBinder(getContext(),realAdView);
                viewBinder.bindTitle(R.id.server_nca_ad_title)
                        .bindDescription(R.id.server_nca_ad_text_description);
                viewBinder.bindIcon(R.id.server_nca_ad_icon)
                        .bindImage(R.id.server_nca_ad_image);
                viewBinder.bindCallToAction(R.id.server_nca_ad_install_btn);
            }
            // -----SERVER-----

            if (null != iconDrawable) {
                // Icon priority is drawable, then Uri, then a non-empty URL string. Example: a
                // Google icon with a null drawable but a Uri is loaded from the Uri through
                // Picasso, while a DuNativeAd with an empty icon URL leaves the icon unchanged.
                adIconView.setImageDrawable(iconDrawable);
            } else if (null != iconUri) {
                Picasso.with(getContext()).load(iconUri).into(adIconView);
            } else if (!TextUtils.isEmpty(iconUrl)) {
                Picasso.with(getContext()).load(iconUrl).into(adIconView);
            }

            // Cover priority is drawable, then the first image's Uri, then the second image's Uri,
            // then a non-empty URL string.
            if (null != coverImageDrawable) {
                adImageView.setImageDrawable(coverImageDrawable);
            } else if (null != imageUri) {
                Picasso.with(getContext()).load(imageUri).into(adImageView);
            } else if (null != imageUriSec) {
                Picasso.with(getContext()).load(imageUriSec).into(adImageView);
            } else if (!TextUtils.isEmpty(coverImageUrl)) {
                Picasso.with(getContext()).load(coverImageUrl).into(adImageView);
            }

            // The ad view fills this layout in both directions and is centred vertically; -1 is
            // the value of RelativeLayout.TRUE.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL,-1);
            addView(realAdView,layoutParams);

            // Visibility changes and the listener fires only on this path, once an ad view is
            // attached; loadAd finding no ad triggers neither.
            setVisibility(VISIBLE);

            if (null != listener) {
                listener.onAdShown();
            }
        }
    }

    /**
     * Does nothing beyond the superclass, so detaching this view releases no ad.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

    }

    /**
     * The stored listener is called at the end of each successful setAdUI; passing null turns
     * notification off.
     */
    public void setListener(AdShownListener listener) {
        this.listener = listener;
    }

}
