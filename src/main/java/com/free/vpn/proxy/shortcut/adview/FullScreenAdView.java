/*
 * Shows one native ad full screen, filling this RelativeLayout with a layout that is inflated once
 * and then reused. initView must run first, because it inflates that layout and caches the child
 * views that setAdUI later fills. showAd tries the ad manager's current native ad first and the
 * backup placement second. If neither has an ad, showAd registers this view as the manager's
 * listener and reports false, and onAdLoaded retries later unless pause was called. setAdUI picks
 * a branch by the ad object's runtime type, fills the texts, hands the views to that ad's library,
 * loads the icon and image, and adds the result as this view's only child.
 */
package com.free.vpn.proxy.shortcut.adview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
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
import com.zalvilor.android.adsdk.ads.entity.Image;
import com.zalvilor.android.adsdk.ads.nativ.HawkNativeAd;
import com.zalvilor.commonlibrary.util.Logger;
import com.zalvilor.commonlibrary.util.FirebaseReporter;
import com.zalvilor.ownadsdk.binder.ViewBinder;
import com.zalvilor.ownadsdk.OwnNativeAd;
import com.zalvilor.security.adlibary.AdConfig;
import com.zalvilor.security.adlibary.AdManager2;
import com.zalvilor.security.adlibary.AdResult2;
import com.zalvilor.security.adlibary.ConnectionListener;
import com.zalvilor.security.adlibary.NativeAdViewFactory;
import com.mopub.nativeads.NativeAd;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements ConnectionListener so the ad manager can call onAdLoaded when an ad arrives after
 * showAd found none.
 */
public class FullScreenAdView extends RelativeLayout implements ConnectionListener {
    private static final String TAG = FullScreenAdView.class.getSimpleName();
    private ImageView iconView, imageView;
    private TextView titleView, contentView;
    private Button ctaButton;
    private RelativeLayout adChoicesContainer;
    /**
     * Root of the layout inflated by initView; every setAdUI call reuses this same instance, and
     * the cached child views below all belong to it.
     */
    private View adView;
    /**
     * Set by pause and cleared by initView and showAd; only onAdLoaded reads it, to skip drawing a
     * late ad.
     */
    private boolean paused;
    /**
     * May be null, and every call site checks it. It receives true when an ad was put on screen
     * and false when showAd found none.
     */
    private AdShowedListener adShowedListener;

    public FullScreenAdView(Context context) {
        super(context);
    }

    public FullScreenAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FullScreenAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Must be called before showAd or onAdLoaded, since setAdUI uses adChoicesContainer and the
     * text views without null checks. Calling it again inflates a fresh layout and drops the old
     * one.
     */
    public void initView() {
        paused = false;
        adView = View.inflate(getContext(), R.layout.ad_fullscreen_layout, null);
        iconView = (ImageView) adView.findViewById(R.id.iv_icon);
        imageView = (ImageView) adView.findViewById(R.id.iv_image);
        titleView = (TextView) adView.findViewById(R.id.tv_title);
        contentView = (TextView) adView.findViewById(R.id.tv_content);
        ctaButton = (Button) adView.findViewById(R.id.tv_btn);
        adChoicesContainer = (RelativeLayout) adView.findViewById(R.id.fb_native_ad_choices_container);
    }

    public void showAd() {
        paused = false;

        FirebaseReporter.getInstance(getContext()).logSimpleEvent("new_connect_success_NoVip_true");

        // The manager's current native ad is wrapped in a new AdResult2, so this object is never
        // null; only its nativeAd field tells whether an ad exists.
        AdResult2 adResult2 = new AdResult2(AdManager2.getInstance().getNativeAd());
        if (adResult2.nativeAd != null) {
            FirebaseReporter.getInstance(getContext()).logSimpleEvent("ads_NativeConnect_show");
            setAdUI(adResult2);
            Logger.logDebugWithTag(TAG, "showAd: 全屏广告使用了原位置广告");
            if (adShowedListener != null) {
                adShowedListener.onAdShowed(true);
            }
        } else {
            // Falls back to the backup placement id read from the app config. getAd can return
            // null here, hence the extra null check.
            AdResult2 result = AdManager2.getInstance().getAd(AdConfig.getBackupPlacementId(BaseApplication.getAppContext()));
            if (result != null && result.nativeAd != null) {
                Logger.logDebugWithTag(TAG, "showAd: 全屏广告使用了替补广告");
                Logger.logDebugWithTag("displayHKNativeAd: ====", "FullScreenAdView" + "---use backup ad");

                FirebaseReporter.getInstance(getContext()).logSimpleEvent("ads_ADD_show_NativeConnect");
                setAdUI(result);
                if (adShowedListener != null) {
                    adShowedListener.onAdShowed(true);
                }
            } else {
                // With no ad now, this view listens for the next load, and onAdLoaded draws it
                // unless pause runs first. The caller learns of the miss through
                // onAdShowed(false).
                AdManager2.getInstance().setListener(this);
                if (adShowedListener != null) {
                    adShowedListener.onAdShowed(false);
                }

            }
        }
    }

    /**
     * Returns early when there is nothing to draw, so the screen keeps whatever it showed before.
     */
    private void setAdUI(AdResult2 adResult) {
        if (adResult == null || adResult.nativeAd == null || adResult.nativeAd.getAd() == null) {
            return;
        }

        Object ad = adResult.nativeAd.getAd();

        // Each branch fills only the image sources it has. The shared steps after the branches
        // pick the first non-null source in a fixed order.
        Drawable icon = null;
        String iconUrl = null;
        Uri iconUri = null;
        Drawable image = null;
        String imageUrl = null;
        Uri imageUri = null;
        Uri backupImageUri = null;
        View adContainer = null;

        // Clears the previous ad and any AdChoices view before the new one is built, so repeated
        // calls don't stack ads.
        removeAllViews();
        adChoicesContainer.removeAllViews();
        if (ad instanceof NativeAppInstallAd) {
            final NativeAppInstallAd gNativeAppInstallAd = ((NativeAppInstallAd) ad);
            if (gNativeAppInstallAd.getIcon() != null) {
                icon = gNativeAppInstallAd.getIcon().getDrawable();
                iconUri = gNativeAppInstallAd.getIcon().getUri();
                // Keeps only the path part of the Uri; it is read only when both the drawable and
                // the Uri are null.
                iconUrl = gNativeAppInstallAd.getIcon().getUri().getPath();
            }

            List<com.google.android.gms.ads.formats.NativeAd.Image> images = gNativeAppInstallAd.getImages();
            if (images != null && images.size() >= 1) {
                image = images.get(0).getDrawable();
                imageUri = images.get(0).getUri();

                // A second image is kept as a backup source, used only when the first image has
                // neither a drawable nor a Uri.
                if (images.size() >= 2) {
                    backupImageUri = images.get(1).getUri();
                }
            }

            //Google native ads.
            adContainer = NativeAdViewFactory.createAdView(adResult.nativeAd, adView, 1);
            // When the whole view is clickable, the entire inflated layout acts as the
            // call-to-action view; otherwise only the button does. The cast needs the factory to
            // return a NativeAppInstallAdView for this call, or a ClassCastException is thrown.
            if (AdUtils.isWholeViewClickable()) {
                ((NativeAppInstallAdView) adContainer).setCallToActionView(adView);
            } else {
                ((NativeAppInstallAdView) adContainer).setCallToActionView(ctaButton);
            }
            ((NativeAppInstallAdView) adContainer).setHeadlineView(titleView);
            ((NativeAppInstallAdView) adContainer).setBodyView(contentView);
            ((NativeAppInstallAdView) adContainer).setIconView(iconView);
            ((NativeAppInstallAdView) adContainer).setImageView(imageView);

            titleView.setText(gNativeAppInstallAd.getHeadline());
            contentView.setText(gNativeAppInstallAd.getBody());
            ctaButton.setText(gNativeAppInstallAd.getCallToAction());


        } else if (ad instanceof NativeContentAd) {
            final NativeContentAd gNativeContentAd = ((NativeContentAd) ad);
            if (gNativeContentAd.getLogo() != null) {
                icon = gNativeContentAd.getLogo().getDrawable();
                iconUri = gNativeContentAd.getLogo().getUri();
                iconUrl = gNativeContentAd.getLogo().getUri().getPath();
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
            adContainer = NativeAdViewFactory.createAdView(adResult.nativeAd, adView, 2);
            // Uses the same clickable choice as the branch above; this ad type binds the icon view
            // as its logo view.
            if (AdUtils.isWholeViewClickable()) {
                ((NativeContentAdView) adContainer).setCallToActionView(adView);
            } else {
                ((NativeContentAdView) adContainer).setCallToActionView(ctaButton);
            }
            ((NativeContentAdView) adContainer).setHeadlineView(titleView);
            ((NativeContentAdView) adContainer).setBodyView(contentView);
            ((NativeContentAdView) adContainer).setLogoView(iconView);
            ((NativeContentAdView) adContainer).setImageView(imageView);

            titleView.setText(gNativeContentAd.getHeadline());
            contentView.setText(gNativeContentAd.getBody());
            ctaButton.setText(gNativeContentAd.getCallToAction());

        } else if (ad instanceof af) {
            // Title, body and button text come from h(), j() and k(). The icon and image URLs,
            // when present, go through the shared loading steps below.
            final af fNativeAPI = ((af) ad);
            //facebook广告
            adContainer = adView;
            // The reused layout is the container itself, so it is detached from any earlier parent
            // first; Android refuses to add a view that already has a parent.
            if (adContainer.getParent() != null) {
                ((ViewGroup) adContainer.getParent()).removeView(adContainer);
            }
            if (fNativeAPI.e() != null) {
                //fb广告中的icon
                iconUrl = fNativeAPI.e().a();
            }

            if (fNativeAPI.f() != null) {
                imageUrl = fNativeAPI.f().a();
            }

            titleView.setText(fNativeAPI.h());
            contentView.setText(fNativeAPI.j());
            ctaButton.setText(fNativeAPI.k());
            fNativeAPI.x();

            // The AdChoices view is added only when the config flag allows it. The container was
            // emptied at the top, so at most one is present.
            if (AdUtils.isAdChoicesEnabled()) {
                final b_2 adChoicesView = new b_2(getContext(), fNativeAPI, true);
                adChoicesContainer.addView(adChoicesView);
            }

            // These views are handed to the ad's a() call; with whole-view clicking on, the
            // container itself joins the list.
            List<View> viewList = new ArrayList<>();
            viewList.add(titleView);
            viewList.add(contentView);
            viewList.add(ctaButton);
            viewList.add(iconView);
            viewList.add(imageView);
            if (AdUtils.isWholeViewClickable()) {
                viewList.add(adContainer);
            }

            fNativeAPI.a(adContainer, viewList);
        } else if (ad instanceof HawkNativeAd) {
            // Images are downloaded straight into the views here, so the local image sources stay
            // null and the shared fallback below does nothing for this type.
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
            contentView.setText(hawkNativeAd.getAdDescription());
            ctaButton.setText(hawkNativeAd.getAdCallToAction());

            // Clears the wrapper's earlier registration before the reused container is registered
            // again.
            adResult.nativeAd.unregisterView();
            adResult.nativeAd.registerViewForInteraction(adContainer);


        } else if (ad instanceof NativeAd) {
            // The ad builds its own container, so the inflated layout and its cached views are not
            // shown in this branch. prepare runs on the new view before renderAdView fills it.
            NativeAd nativeAd = (NativeAd) ad;
            adContainer = nativeAd.createAdView(getContext(), null);
            nativeAd.prepare(adContainer);
            nativeAd.renderAdView(adContainer);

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
            contentView.setText(duNativeAd.getShortDesc());
            ctaButton.setText(duNativeAd.getCallToAction());

            // Clears the earlier registration, since the same container and views are reused on
            // each call.
            duNativeAd.unregisterView();

            List<View> viewList = new ArrayList<>();
            viewList.add(titleView);
            viewList.add(contentView);
            viewList.add(ctaButton);
            viewList.add(iconView);
            viewList.add(imageView);
            duNativeAd.registerViewForInteraction(adContainer, viewList);
        } else if (ad instanceof List && ((List) ad).size() > 0 && ((List) ad).get(0) instanceof OwnNativeAd) {
            //自有广告
            adContainer = adView;//adcontainer在回收再利用时,需要remove
            if (adContainer.getParent() != null) {
                ((ViewGroup) adContainer.getParent()).removeView(adContainer);
            }
            // Only the first element of the list is shown. The binder gets the same view ids that
            // initView looked up.
            OwnNativeAd ownNativeAd = ((OwnNativeAd) ((List) ad).get(0));
            ViewBinder viewBinder = ownNativeAd.bindView(getContext(), adContainer);
            viewBinder.setTitleId(R.id.tv_title)
                    .setContentId(R.id.tv_content);
            viewBinder.setIconId(R.id.iv_icon)
                    .setImageId(R.id.iv_image);
            viewBinder.setCallToActionId(R.id.tv_btn);
        }

        // Icon sources are tried in order: drawable, then Uri, then a non-empty URL string. If all
        // are missing, the icon view keeps its old content.
        if (icon != null) {
            iconView.setImageDrawable(icon);
        } else if (iconUri != null) {
            ImageLoader.with(getContext()).load(iconUri).into(iconView);
        } else if (!TextUtils.isEmpty(iconUrl)) {
            ImageLoader.with(getContext()).load(iconUrl).into(iconView);
        }

        // Image sources are tried in order: first image drawable, its Uri, the second image's Uri,
        // then a URL string. For example, a Google ad with one image that has a Uri but no
        // drawable loads that Uri, and imageUrl is never read.
        if (image != null) {
            imageView.setImageDrawable(image);
        } else if (imageUri != null) {
            ImageLoader.with(getContext()).load(imageUri).into(imageView);
        } else if (backupImageUri != null) {
            ImageLoader.with(getContext()).load(backupImageUri).into(imageView);
        } else if (!TextUtils.isEmpty(imageUrl)) {
            ImageLoader.with(getContext()).load(imageUrl).into(imageView);
        }


        // -1 equals RelativeLayout.TRUE, so the centering rule is on. The container fills this
        // view and becomes its only child, since all children were removed above.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        addView(adContainer, layoutParams);

        // The view is made visible only after a fill; the early return above leaves visibility
        // untouched.
        setVisibility(VISIBLE);
    }


    /**
     * Only blocks onAdLoaded: an ad already on screen stays, and showAd clears the flag again.
     */
    public void pause() {
        paused = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true also makes this view receive the rest of every gesture it sees.
        return true; //主要屏蔽用户点击穿透
    }

    /**
     * Ignores placementId and reads the manager's current native ad, the same source showAd tries
     * first. It does nothing when paused or when there is still no ad, and unlike showAd it never
     * reports false.
     */
    @Override
    public void onAdLoaded(String placementId) {
        if (paused) {
            return;
        }
        AdResult2 adResult2 = new AdResult2(AdManager2.getInstance().getNativeAd());
        if (adResult2 != null && adResult2.nativeAd != null) {
            FirebaseReporter.getInstance(getContext()).logSimpleEvent("ads_NativeConnect_show");
            setAdUI(adResult2);
            if (adShowedListener != null) {
                adShowedListener.onAdShowed(true);
            }
        }
    }

    @Override
    public boolean onAdClicked(String placementId) {
        return false;
    }

    @Override
    public void onAdError(String placementId, int errorCode) {

    }

    public void setADShowedListener(AdShowedListener adListener) {
        this.adShowedListener = adListener;
    }
}
