/*
 * Shows a native ad in a dialog body that also holds positive and negative buttons, and receives
 * late ad deliveries from AdManager2 as a ConnectionListener. initViews must run first: it
 * inflates the template and routes negative-button clicks to the NegativeClickListener. loadAd
 * asks AdManager2 for the disconnect ad, registering this view as the listener, and falls back to
 * the backup ad. When an ad arrives later, onConnectionChanged fetches it by key and binds it
 * unless closeAd has already run. setAdUi dispatches on the ad's runtime type as AppProtectAdView
 * does, maps each call-to-action to the positive button, and adds the result as this layout's only
 * child.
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
import com.zalvilor.commonlibrary.util.FirebaseReporter;
import com.zalvilor.ownadsdk.OwnNativeAd;
import com.zalvilor.ownadsdk.binder.ViewBinder;
import com.zalvilor.security.adlibary.AdConfig;
import com.zalvilor.security.adlibary.AdManager2;
import com.zalvilor.security.adlibary.AdResult2;
import com.zalvilor.security.adlibary.ConnectionListener;
import com.zalvilor.security.adlibary.NativeAdViewFactory;
import com.mopub.nativeads.NativeAd;

import java.util.ArrayList;
import java.util.List;

/**
 * The closed flag gates late deliveries: initViews and loadAd clear it, while closeAd and
 * detaching from the window set it.
 */
public class DialogAdView extends RelativeLayout implements ConnectionListener {
    private static final String TAG = DialogAdView.class.getSimpleName();

    private TextView titleView;
    private TextView descriptionView;
    private Button positiveButton;
    private Button negativeButton;
    private ImageView adImageView;
    private ImageView adIconView;
    private View adView;
    private RelativeLayout choicesContainer;
    /**
     * While this is true, onConnectionChanged ignores callbacks, so an ad that arrives late cannot
     * reappear in a dismissed dialog.
     */
    private boolean closed;

    public DialogAdView(Context context) {
        super(context);
    }

    public DialogAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DialogAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Resets closed and inflates a new template. The negative button goes through
     * NegativeListener, so a listener set later with setNegativeOnclickListener still takes
     * effect.
     */
    public void initViews() {
        closed = false;
        adView = View.inflate(getContext(),R.layout.ad_dialog_content,null);
        adImageView = (ImageView) adView.findViewById(R.id.dialog_adimg);
        adIconView = (ImageView) adView.findViewById(R.id.dialog_adicon);
        titleView = (TextView) adView.findViewById(R.id.dialog_adtitle);
        descriptionView = (TextView) adView.findViewById(R.id.dialog_addesc);
        negativeButton = (Button) adView.findViewById(R.id.negative);
        positiveButton = (Button) adView.findViewById(R.id.positive);
        choicesContainer = (RelativeLayout) adView.findViewById(R.id.fb_native_ad_choices_container);
        negativeButton.setOnClickListener(new NegativeListener());
    }

    /**
     * Reads negativeListener at click time and skips the call when it is null.
     */
    private class NegativeListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            if (null != negativeListener) {
                negativeListener.onClick();
            }
        }
    }


    /**
     * requestAd registers this view as the ConnectionListener. If it returns a usable result
     * straight away, that result is shown; otherwise the backup ad is tried. If both fail, nothing
     * changes now, and any display depends on a later onConnectionChanged.
     */
    public void loadAd() {
        closed = false;
        AdResult2 adr = AdManager2.getInstance().requestAd(AdConfig.getDisconnectAdKey(BaseApplication.getAppContext()),DialogAdView.this);
        if (null != adr&&adr.nativeAd!=null) {
            FirebaseReporter.getInstance(getContext()).logEvent("ads_Disconnect_show", null);
            setAdUi(adr);
            return;
        }

        adr = AdManager2.getInstance().getAd(AdConfig.getBackupAdKey(BaseApplication.getAppContext()));
        if (null != adr&&adr.nativeAd!=null) {
            // Before the backup ad is shown, the disconnect key is released through AdManager2.
            AdManager2.getInstance().releaseAd(AdConfig.getDisconnectAdKey(BaseApplication.getAppContext()));
            Logger.logDebugWithTag("displayHKNativeAd: ====", "DialogAdView" + "---use backup ad");
            FirebaseReporter.getInstance(getContext()).logSimpleEvent("ads_ADD_show_Disconnect");
            setAdUi(adr);
            return;
        }
    }

    /**
     * Returns early, keeping the current content, when the result, the wrapper or the payload is
     * null; the old children are cleared only after these checks pass.
     */
    private void setAdUi(AdResult2 adr) {
        if (null == adr) {
            return;
        }

        HKNativeAd hkOnAd = adr.nativeAd;

        if (hkOnAd == null) {
            return;
        }

        Object ad = hkOnAd.getAd();

        if (null == ad) {
            return;
        }

            removeAllViews();
            choicesContainer.removeAllViews();

            // Unlike AppProtectAdView, this method has no second-image fallback, and the URL
            // strings are checked against null only.
            String iconUrl = null;
            String coverImageUrl = null;
            Uri iconUri = null;
            Uri imageUri = null;
            Drawable iconDrawable = null;
            Drawable coverImageDrawable = null;
            View realAdView = null;

            // -----GOOGLE-----
            if (ad instanceof NativeAppInstallAd) {

                NativeAppInstallAd nativeAppInstallAd = (NativeAppInstallAd) ad;
                if (nativeAppInstallAd.getIcon() != null) {
                    iconDrawable = nativeAppInstallAd.getIcon().getDrawable();
                    iconUrl = nativeAppInstallAd.getIcon().getUri().getPath();
                    iconUri = nativeAppInstallAd.getIcon().getUri();
                }

                List<com.google.android.gms.ads.formats.NativeAd.Image> images = nativeAppInstallAd.getImages();
                if (null != images && images.size() > 0) {
                    coverImageDrawable = images.get(0).getDrawable();
                    // For Google ads this holds the path of the first image's Uri; it is reached
                    // only when both the drawable and imageUri are null.
                    coverImageUrl = images.get(0).getUri().getPath();
                    imageUri = images.get(0).getUri();
                }

                // As in AppProtectAdView, the integer 1 here pairs with the NativeAppInstallAdView
                // cast below, and 2 pairs with NativeContentAdView in the next branch.
                realAdView = NativeAdViewFactory.createAdView(adr.nativeAd,adView, 1);

                ((NativeAppInstallAdView) realAdView).setCallToActionView(positiveButton);
                ((NativeAppInstallAdView) realAdView).setHeadlineView(titleView);
                ((NativeAppInstallAdView) realAdView).setBodyView(descriptionView);
                ((NativeAppInstallAdView) realAdView).setImageView(adImageView);
                ((NativeAppInstallAdView) realAdView).setIconView(adIconView);

                // positiveButton serves as the call-to-action: it was registered above as the
                // call-to-action view and receives the call-to-action text here.
                titleView.setText(nativeAppInstallAd.getHeadline());
                descriptionView.setText(nativeAppInstallAd.getBody());
                positiveButton.setText(nativeAppInstallAd.getCallToAction());

            } else if (ad instanceof NativeContentAd) {

                NativeContentAd nativeContentAd = (NativeContentAd)ad;

                // Content ads use the logo as the icon and register adIconView with setLogoView
                // instead of setIconView.
                if (nativeContentAd.getLogo() != null) {
                    iconDrawable = nativeContentAd.getLogo().getDrawable();
                    iconUrl = nativeContentAd.getLogo().getUri().getPath();
                    iconUri = nativeContentAd.getLogo().getUri();
                }

                List<com.google.android.gms.ads.formats.NativeAd.Image> images = nativeContentAd.getImages();
                if (null != images && images.size() > 0) {
                    coverImageDrawable = images.get(0).getDrawable();
                    coverImageUrl = images.get(0).getUri().getPath();
                    imageUri = images.get(0).getUri();
                }

                realAdView = NativeAdViewFactory.createAdView(adr.nativeAd, adView, 2);

                ((NativeContentAdView) realAdView).setCallToActionView(positiveButton);
                ((NativeContentAdView) realAdView).setHeadlineView(titleView);
                ((NativeContentAdView) realAdView).setBodyView(descriptionView);
                ((NativeContentAdView) realAdView).setImageView(adImageView);
                ((NativeContentAdView) realAdView).setLogoView(adIconView);

                titleView.setText(nativeContentAd.getHeadline());
                descriptionView.setText(nativeContentAd.getBody());
                positiveButton.setText(nativeContentAd.getCallToAction());

            }
            // -----GOOGLE-----

            // -----FACEBOOK-----
            else if (ad instanceof com.facebook.ads.af) {

                com.facebook.ads.af fbNativeAd = (com.facebook.ads.af) ad;

                // The template itself becomes realAdView. It is detached from any earlier parent
                // before being added again, because a view can have only one parent.
                realAdView = adView;
                if (null != fbNativeAd.e()) {
                    iconUrl = fbNativeAd.e().a();
                }
                if (null != fbNativeAd.f()) {
                    coverImageUrl = fbNativeAd.f().a();
                }

                if (realAdView.getParent() != null) {

                    ((ViewGroup) realAdView.getParent()).removeView(realAdView);
                }

                titleView.setText(fbNativeAd.h());
                descriptionView.setText(fbNativeAd.j());
                positiveButton.setText(fbNativeAd.k());


                fbNativeAd.x();
                // The AdChoicesView is added only when AdUtils.shouldShowAdChoices() allows it,
                // into the container that was emptied above.
                if (AdUtils.shouldShowAdChoices()) {
                    AdChoicesView adChoicesView = new AdChoicesView(getContext(), fbNativeAd, true);
                    choicesContainer.addView(adChoicesView);
                }

                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(titleView);
                clickableViews.add(descriptionView);
                clickableViews.add(positiveButton);
                clickableViews.add(adIconView);
                clickableViews.add(adImageView);

                fbNativeAd.a(realAdView, clickableViews);
            } else if (ad instanceof HawkNativeAd) {
                HawkNativeAd nB = (HawkNativeAd) ad;
                realAdView = adView;
                if (realAdView.getParent() != null) {
                    ((ViewGroup) realAdView.getParent()).removeView(realAdView);
                }
                if (nB.getAdIcons() != null && nB.getAdIcons().size() > 0) {
                    HawkNativeAd.downloadAndDisplayImage(getContext(), nB.getAdIcons().get(0), adIconView);
                }
                if (nB.getAdImages() != null && nB.getAdImages().size() > 0) {
                    HawkNativeAd.downloadAndDisplayImage(getContext(), nB.getAdImages().get(0), adImageView);
                }
                titleView.setText(nB.getAdTitle());
                descriptionView.setText(nB.getAdDescription());
                positiveButton.setText(nB.getAdCallToAction());
                // Unregister and register are called on the HKNativeAd wrapper, not on the
                // HawkNativeAd, using the template as the registered view.
                adr.nativeAd.unregisterView();
                adr.nativeAd.registerViewForInteraction(realAdView);
            }
            // -----FACEBOOK-----

            // -----MOPUB-----
            else if (ad instanceof NativeAd) {

                NativeAd nB = (NativeAd) ad;
                // MoPub inflates its own layout, so the template and its NegativeListener are not
                // used. The close handler is attached to the R.id.negative view inside the MoPub
                // layout instead.
                realAdView = nB.createAdView(getContext(), null);
                nB.prepare(realAdView);
                nB.renderAdView(realAdView);
                View close = realAdView.findViewById(R.id.negative);
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // closeAd releases the disconnect ad, sets closed and clears this layout
                        // before the caller's negative callback runs.
                        closeAd();
                        negativeListener.onClick();
                    }
                });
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
                coverImageUrl = duNativeAd.getImageUrl();

                titleView.setText(duNativeAd.getTitle());
                descriptionView.setText(duNativeAd.getShortDesc());
                positiveButton.setText(duNativeAd.getCallToAction());

                // Unregistered before the same five template views are registered for clicks.
                duNativeAd.unregisterView();

                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(titleView);
                clickableViews.add(descriptionView);
                clickableViews.add(positiveButton);
                clickableViews.add(adIconView);
                clickableViews.add(adImageView);

                duNativeAd.registerViewForInteraction(realAdView,clickableViews);
            }
            // -----DU-----

            // -----SERVER-----
            else if (ad instanceof List
                    && ((List) ad).size() > 0
                    && ((List) ad).get(0) instanceof OwnNativeAd) {

                // This branch is chosen for a non-empty List whose first element is an
                // OwnNativeAd; only that element is bound, and its call-to-action goes to the
                // positive button id.
                realAdView = adView;

                if (realAdView.getParent() != null) {
                    ((ViewGroup) realAdView.getParent()).removeView(realAdView);
                }


                ViewBinder viewBinder = ((OwnNativeAd) ((List) ad).get(0)).createViewBinder(getContext(), realAdView);
                viewBinder.bindTitle(R.id.dialog_adtitle)
                        .bindDescription(R.id.dialog_addesc);
                viewBinder.bindIcon(R.id.dialog_adicon)
                        .bindImage(R.id.dialog_adimg);
                viewBinder.bindCallToAction(R.id.positive);
            }
            // -----SERVER-----

            if (null != iconDrawable) {
                // Icon priority is drawable, then Uri, then a non-null URL string. Example: a
                // DuNativeAd has no drawable or Uri, so its icon URL is loaded through Picasso.
                adIconView.setImageDrawable(iconDrawable);
            } else if (null != iconUri) {
                Picasso.with(getContext()).load(iconUri).into(adIconView);
            } else if (null != iconUrl) {
                Picasso.with(getContext()).load(iconUrl).into(adIconView);
            }

            // Cover priority is drawable, then the first image's Uri, then a non-null URL string.
            if (null != coverImageDrawable) {
                adImageView.setImageDrawable(coverImageDrawable);
            } else if (null != imageUri) {
                Picasso.with(getContext()).load(imageUri).into(adImageView);
            } else if (null != coverImageUrl) {
                Picasso.with(getContext()).load(coverImageUrl).into(adImageView);
            }

            // The width matches the parent but the height wraps the content, unlike
            // AppProtectAdView, which fills the height.
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            params.addRule(15,-1);
            addView(realAdView,params);

            // No listener is notified here; becoming visible is the only sign that an ad is shown.
            setVisibility(VISIBLE);

    }

    /**
     * AdManager2 calls this through the listener registered in loadAd. packageName is used as the
     * AdManager2 key, and setAdUi ignores a null result. The show event is logged before the
     * result is checked.
     */
    @Override
    public void onConnectionChanged(String packageName) {
        if (!closed) {
            FirebaseReporter.getInstance(getContext()).logEvent("ads_Disconnect_show", null);
            AdResult2 adr = AdManager2.getInstance().getAd(packageName);
            setAdUi(adr);
        }
    }

    /**
     * Status changes are ignored.
     */
    @Override
    public void onStatusChanged(String packageName, int status) {

    }

    /**
     * Returns false for every key.
     */
    @Override
    public boolean shouldShowAd(String s) {
        return false;
    }

    /**
     * Detaching always runs closeAd, so removing the dialog releases the disconnect ad and stops
     * any later onConnectionChanged from rebinding.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        closeAd();
    }

    /**
     * Releases the disconnect key, sets closed and removes all children, but does not change
     * visibility. The MoPub close handler calls it, and detaching then calls it again.
     */
    public void closeAd(){
        AdManager2.getInstance().releaseAd(AdConfig.getDisconnectAdKey(BaseApplication.getAppContext()));
        closed = true;
        this.removeAllViews();

    }

    /**
     * Package-private and may stay null, in which case NegativeListener does nothing.
     */
    NegativeClickListener negativeListener;

    public void setNegativeOnclickListener(NegativeClickListener negativeClickListener) {
        negativeListener = negativeClickListener;
    }

}
