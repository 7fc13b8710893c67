/*
 * Shows a native ad in the home page slot, using a layout that initView inflates once and that is
 * then reused. showAd asks the ad manager to load the home page placement, passing itself as the
 * listener, and falls back to the backup placement; an ad that is available at once is drawn by
 * setAdUI. Otherwise onAdLoaded later draws the ad of the placement that loaded, unless pause or
 * detaching from the window has set the paused flag. setAdUI follows the same type-by-type binding
 * as the full-screen view, but always binds the call to action to the button and sets the public
 * hasAd flag.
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
import com.zalvilor.commonlibrary.util.FirebaseReporter;
import com.zalvilor.security.adlibary.AdConfig;
import com.zalvilor.security.adlibary.AdManager2;
import com.zalvilor.security.adlibary.AdResult2;
import com.zalvilor.security.adlibary.ConnectionListener;
import com.zalvilor.security.adlibary.NativeAdViewFactory;
import com.mopub.nativeads.NativeAd;

import java.util.ArrayList;
import java.util.List;

public class HomePageAdView extends RelativeLayout implements ConnectionListener {
    private final static String TAG = HomePageAdView.class.getSimpleName();
    private ImageView iconView, imageView;
    private TextView titleView, descriptionView;
    private Button ctaButton;
    private RelativeLayout adChoicesContainer;
    private View adView;
    /**
     * onAdLoaded calls this with the placement id after the ad is drawn; showAd's direct path
     * never calls it.
     */
    private HomePageAdLoadedListener homePageAdLoadedListener;
    /**
     * Set true by setAdUI when the inner ad object is non-null, and by onAdLoaded before its
     * paused check. Nothing in this class sets it back to false.
     */
    public boolean hasAd;// 标记是否获取到广告

    public void setHomePageAdLoadedListener(HomePageAdLoadedListener homePageAdLoadedListener) {
        this.homePageAdLoadedListener = homePageAdLoadedListener;
    }

    /**
     * Set by pause and onDetachedFromWindow, cleared by initView and showAd; only onAdLoaded reads
     * it.
     */
    private boolean paused;
    private boolean enabled = true;

    public HomePageAdView(Context context) {
        super(context);
    }

    public HomePageAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomePageAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Must run before showAd, since setAdUI uses the cached views and adChoicesContainer without
     * null checks.
     */
    public void initView() {
        paused = false;
        adView = View.inflate(getContext(), R.layout.ad_homepage_layout, null);
        iconView = (ImageView) adView.findViewById(R.id.server_nca_ad_icon);
        imageView = (ImageView) adView.findViewById(R.id.server_nca_ad_image);
        titleView = (TextView) adView.findViewById(R.id.server_nca_ad_title);
        descriptionView = (TextView) adView.findViewById(R.id.server_nca_ad_text_description);
        ctaButton = (Button) adView.findViewById(R.id.server_nca_ad_install_btn);
        adChoicesContainer = (RelativeLayout) adView.findViewById(R.id.fb_native_ad_choices_container);
    }

    public void showAd() {
        paused = false;

        // loadAd gets this view as listener, so a load that finishes later comes back through
        // onAdLoaded. A non-null result holding an ad is drawn right away.
        AdResult2 adResult2 = AdManager2.getInstance().loadAd(AdConfig.getHomePagePlacementId(BaseApplication.getAppContext()), this);
        if (adResult2 != null && adResult2.nativeAd != null) {
            FirebaseReporter.getInstance(getContext()).logEvent("main_adshow", null);
            setAdUI(adResult2.nativeAd);
        } else {
            // Tries the backup placement, also with this view as listener. If it has no ad either,
            // nothing is drawn now.
            AdResult2 result2 = AdManager2.getInstance().loadAd(AdConfig.getBackupPlacementId(BaseApplication.getAppContext()), this);
            if (result2 != null && result2.nativeAd != null) {
                Logger.logDebugWithTag("displayHKNativeAd: ====", "HomePageAd" + "---use backup ad");
                FirebaseReporter.getInstance(getContext()).logSimpleEvent("ads_ADD_show");
                setAdUI(result2.nativeAd);
            }
        }
    }


    /**
     * Unlike the full-screen view, this takes the HKNativeAd directly and checks only the inner ad
     * object. When that is null nothing changes, not even hasAd.
     */
    private void setAdUI(HKNativeAd nativeAd) {
        Object ad = nativeAd.getAd();
        Drawable icon = null;
        String iconUrl = null;
        Uri iconUri = null;
        Drawable image = null;
        String imageUrl = null;
        Uri imageUri = null;
        Uri backupImageUri = null;
        View adContainer = null;

        if (ad != null) {
            hasAd = true;
            // Old children and any AdChoices view are removed before rebuilding, so ads don't
            // stack.
            removeAllViews();
            adChoicesContainer.removeAllViews();
            if (ad instanceof NativeAppInstallAd) {
                NativeAppInstallAd gNativeAppInstallAd = ((NativeAppInstallAd) ad);
                if (gNativeAppInstallAd.getIcon() != null) {
                    icon = gNativeAppInstallAd.getIcon().getDrawable();
                    // Keeps only the path of the Uri; it is read only when both the drawable and
                    // the Uri are null.
                    iconUrl = gNativeAppInstallAd.getIcon().getUri().getPath();
                    iconUri = gNativeAppInstallAd.getIcon().getUri();
                }

                List<com.google.android.gms.ads.formats.NativeAd.Image> images = gNativeAppInstallAd.getImages();
                if (images != null && images.size() >= 1) {
                    image = images.get(0).getDrawable();
                    imageUri = images.get(0).getUri();

                    // The second image is a backup source, used only when the first has neither a
                    // drawable nor a Uri.
                    if (images.size() >= 2) {
                        backupImageUri = images.get(1).getUri();
                    }
                }

                //Google native ads.
                adContainer = NativeAdViewFactory.createAdView(nativeAd, adView, 1);
                ((NativeAppInstallAdView) adContainer).setCallToActionView(ctaButton);
                ((NativeAppInstallAdView) adContainer).setHeadlineView(titleView);
                ((NativeAppInstallAdView) adContainer).setBodyView(descriptionView);
                ((NativeAppInstallAdView) adContainer).setIconView(iconView);
                ((NativeAppInstallAdView) adContainer).setImageView(imageView);

                // The views were bound above with the button alone as the call-to-action view;
                // there is no whole-view click option here.
                titleView.setText(gNativeAppInstallAd.getHeadline());
                descriptionView.setText(gNativeAppInstallAd.getBody());
                ctaButton.setText(gNativeAppInstallAd.getCallToAction());


            } else if (ad instanceof NativeContentAd) {
                NativeContentAd gNativeContentAd = ((NativeContentAd) ad);
                if (gNativeContentAd.getLogo() != null) {
                    icon = gNativeContentAd.getLogo().getDrawable();
                    iconUrl = gNativeContentAd.getLogo().getUri().getPath();
                    iconUri = gNativeContentAd.getLogo().getUri();
                }

                List<com.google.android.gms.ads.formats.NativeAd.Image> images = gNativeContentAd.getImages();
                if (images != null && images.size() >= 1) {
                    image = images.get(0).getDrawable();
                    imageUri = images.get(0).getUri();

                    if (images.size() >= 2) {
                        backupImageUri = images.get(1).getUri();
                    }
                }

                //Google native ads.
                adContainer = NativeAdViewFactory.createAdView(nativeAd, adView, 2);

                ((NativeContentAdView) adContainer).setCallToActionView(ctaButton);
                ((NativeContentAdView) adContainer).setHeadlineView(titleView);
                ((NativeContentAdView) adContainer).setBodyView(descriptionView);
                ((NativeContentAdView) adContainer).setLogoView(iconView);
                ((NativeContentAdView) adContainer).setImageView(imageView);

                titleView.setText(gNativeContentAd.getHeadline());
                descriptionView.setText(gNativeContentAd.getBody());
                ctaButton.setText(gNativeContentAd.getCallToAction());

            } else if (ad instanceof af) {
                // The same reused layout serves as the container and is detached from any earlier
                // parent, because a view that has a parent can't be added again.
                af fNativeAPI = ((af) ad);
                //facebook广告
                adContainer = adView;
                if (adContainer.getParent() != null) {
                    ((ViewGroup) adContainer.getParent()).removeView(adContainer);
                }
                if (fNativeAPI.e() != null) {
                    //fb广告中的icon
                    iconUrl = fNativeAPI.e().a();
                }

                imageUrl = fNativeAPI.f().a();

                titleView.setText(fNativeAPI.h());
                descriptionView.setText(fNativeAPI.j());
                ctaButton.setText(fNativeAPI.k());
                fNativeAPI.x();

                // The AdChoices view is added only when the config flag allows it; the container
                // was emptied above.
                if (AdUtils.isAdChoicesEnabled()) {
                    final b_2 adChoicesView = new b_2(getContext(), fNativeAPI, true);
                    adChoicesContainer.addView(adChoicesView);
                }

                // These views are passed to a(); unlike the full-screen view, the container itself
                // is never in the list.
                List<View> viewList = new ArrayList<>();
                viewList.add(imageView);
                viewList.add(titleView);
                viewList.add(descriptionView);
                viewList.add(ctaButton);
                viewList.add(iconView);

                fNativeAPI.a(adContainer, viewList);
            } else if (ad instanceof HawkNativeAd) {
                // Images are downloaded straight into the views, so the local image sources stay
                // null and the shared fallback below skips this type.
                HawkNativeAd hawkNativeAd = (HawkNativeAd) ad;
                adContainer = adView;
                if (adContainer.getParent() != null) {
                    ((ViewGroup) adContainer.getParent()).removeView(adContainer);
                }

                if (hawkNativeAd.getAdIcons() != null && hawkNativeAd.getAdIcons().size() > 0) {
                    HawkNativeAd.downloadAndDisplayImage(getContext(), (Image) hawkNativeAd.getAdIcons().get(0), iconView);
                }

                if (hawkNativeAd.getAdImages() != null && hawkNativeAd.getAdImages().size() > 0) {
                    HawkNativeAd.downloadAndDisplayImage(getContext(), (Image) hawkNativeAd.getAdImages().get(0), imageView);
                }

                titleView.setText(hawkNativeAd.getAdTitle());
                descriptionView.setText(hawkNativeAd.getAdDescription());
                ctaButton.setText(hawkNativeAd.getAdCallToAction());

                // nativeAd here is the HKNativeAd parameter, not the inner object. Its earlier
                // registration is cleared before the reused container is registered again.
                nativeAd.unregisterView();
                nativeAd.registerViewForInteraction(adContainer);

            } else if (ad instanceof NativeAd) {
                // A local can't reuse the parameter's name in Java, hence nativeAd2. The ad builds
                // its own container, so the inflated layout isn't shown in this branch.
                NativeAd nativeAd2 = (NativeAd) ad;
                adContainer = nativeAd2.createAdView(getContext(), null);
                nativeAd2.prepare(adContainer);
                nativeAd2.renderAdView(adContainer);

            } else if (ad instanceof DuNativeAd) {
                //du广告
                adContainer = adView;
                if (adContainer.getParent() != null) {
                    ((ViewGroup) adContainer.getParent()).removeView(adContainer);
                }

                DuNativeAd duNativeAd = (DuNativeAd) ad;
                iconUrl = duNativeAd.getIconUrl();
                imageUrl = duNativeAd.getImageUrl();
                titleView.setText(duNativeAd.getTitle());
                descriptionView.setText(duNativeAd.getShortDesc());
                ctaButton.setText(duNativeAd.getCallToAction());

                // Clears the earlier registration, since the same container and views are reused
                // on every call.
                duNativeAd.unregisterView();

                List<View> viewList = new ArrayList<>();
                viewList.add(imageView);
                viewList.add(titleView);
                viewList.add(descriptionView);
                viewList.add(ctaButton);
                viewList.add(iconView);
                duNativeAd.registerViewForInteraction(adContainer, viewList);
            }

            // Icon sources are tried in order: drawable, then Uri, then a non-empty URL string;
            // with none, the view keeps its old icon.
            if (icon != null) {
                iconView.setImageDrawable(icon);
            } else if (iconUri != null) {
                ImageLoader.with(getContext()).load(iconUri).into(iconView);
            } else if (!TextUtils.isEmpty(iconUrl)) {
                ImageLoader.with(getContext()).load(iconUrl).into(iconView);
            }

            // Image sources are tried in order: first image drawable, its Uri, the second image's
            // Uri, then a URL string. For example, a DuNativeAd leaves the first three null, so
            // its imageUrl is loaded when non-empty.
            if (image != null) {
                imageView.setImageDrawable(image);
            } else if (imageUri != null) {
                ImageLoader.with(getContext()).load(imageUri).into(imageView);
            } else if (backupImageUri != null) {
                ImageLoader.with(getContext()).load(backupImageUri).into(imageView);
            } else if (!TextUtils.isEmpty(imageUrl)) {
                ImageLoader.with(getContext()).load(imageUrl).into(imageView);
            }


            // -1 equals RelativeLayout.TRUE. The container fills this view as its only child.
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
            addView(adContainer, layoutParams);

            setVisibility(VISIBLE);
        }
    }

    /**
     * Pausing on detach stops a late onAdLoaded from drawing into a view that is off screen;
     * showAd clears the flag again.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        pause();
    }

    public void pause() {
        paused = true;
    }

    /**
     * hasAd turns true before the paused check, so it is set even when nothing gets drawn. Unlike
     * the full-screen view, this reads the ad for the placement that loaded, whether home page or
     * backup.
     */
    @Override
    public void onAdLoaded(String placementId) {
        hasAd = true;
        if (paused) {
            return;
        }
        AdResult2 adResult2 = AdManager2.getInstance().getAd(placementId);
        if (adResult2 != null && adResult2.nativeAd != null) {
            setAdUI(adResult2.nativeAd);
            homePageAdLoadedListener.onHomePageAdLoaded(placementId);
        }

    }

    @Override
    public boolean onAdClicked(String placementId) {
        return false;
    }

    @Override
    public void onAdError(String placementId, int errorCode) {
    }

}
