/*
 * Serves banner and interstitial ads through the mediation contract. Both request methods read a
 * "site&page&format" string from the server bundle, under "pubid" for banners and "placementId"
 * for interstitials. Each builds the SDK view and reports through getHawkAdapterListener():
 * onAdLoaded on completion, code 3 when the SDK reports failure, and code 0 for missing or
 * malformed parameters or any thrown error. Interstitial readiness is split between
 * mInterstitialView and mInterstitialLoaded, which isLoaded combines, and onDestroy releases both
 * views.
 */
package com.zalvilor.android.adsdk.ads.mediator.implAdapter.smart;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalvilor.android.adsdk.ads.log.AdLogger;
import com.zalvilor.android.adsdk.ads.mediator.HawkAdPlatform$PlatForms;
import com.zalvilor.android.adsdk.ads.mediator.HawkAdRequest;
import com.zalvilor.android.adsdk.ads.mediator.HkMediatorAdSize;
import com.zalvilor.android.adsdk.ads.mediator.iadapter.BannerAdapter;
import com.zalvilor.android.adsdk.ads.mediator.iadapter.HawkAdapterListener;
import com.zalvilor.android.adsdk.ads.mediator.iadapter.HawkInterstitialAdapter;
import com.smartadserver.android.library.SASBannerView;
import com.smartadserver.android.library.SASInterstitialView;
import com.smartadserver.android.library.model.SASAdElement;
import com.smartadserver.android.library.ui.SASAdView;
import com.smartadserver.android.library.ui.SASRotatingImageLoader;

/**
 * Mediation must pass serverParameters.
 */
public class SmartAdapter extends HawkInterstitialAdapter implements BannerAdapter {

	/**
	 * Null until requestBannerAd gets a valid placement string; getBannerView returns this field
	 * as is.
	 */
	private SASBannerView mBannerView;
	private SASInterstitialView mInterstitialView;
	/**
	 * Reset to false at each interstitial request and set true only in that request's completion
	 * callback.
	 */
	private boolean mInterstitialLoaded;


	/**
	 * Create the banner view and launch the banner request.
	 */
	@Override
	public void requestBannerAd(Context context, final HawkAdapterListener hawkAdapterListener,
	                            Bundle serverParameters, HkMediatorAdSize mediatorAdSize,
	                            HawkAdRequest mediatorAdRequest, Bundle customEventExtras) {
		try {
			if (serverParameters != null) {
				String placementId = serverParameters.getString("pubid");
				if (!TextUtils.isEmpty(placementId)) {
					// For "100&home&42" the split gives siteId 100, pageId "home" and formatId 42,
					// and any segments after the third are ignored. A non-numeric first or third
					// segment throws NumberFormatException, which the outer catch reports as code
					// 0.
					String[] place = placementId.split("&");
					// A string with fewer than three segments, such as "100&home", falls to the
					// else branch and fails with code 0.
					if (place.length >= 3) {
						final int siteId = Integer.valueOf(place[0]);
						final String pageId = place[1];
						final int formatId = Integer.valueOf(place[2]);

						mBannerView = new SASBannerView(context);
						// The banner is sized in pixels from mediatorAdSize; a null size throws
						// and is caught below as code 0.
						mBannerView.setLayoutParams(new RelativeLayout.LayoutParams(mediatorAdSize.getWidthInPixels(context), mediatorAdSize.getHeightInPixels(context)));
						final SASRotatingImageLoader loaderPlaceholderView = new SASRotatingImageLoader(context);
						// Alpha 102 out of 255 gives a black overlay at about 40% opacity behind
						// the rotating loader.
						loaderPlaceholderView.setBackgroundColor(Color.argb(102, 0, 0, 0));
						mBannerView.setLoaderView(loaderPlaceholderView);
						AdLogger.error("requestBannerAd...");
						// The callbacks read getHawkAdapterListener() at the moment they fire
						// rather than the hawkAdapterListener parameter, so they report to
						// whatever listener the base class holds at that time.
						mBannerView.loadAd(siteId, pageId, formatId, true, "", new SASAdView.AdResponseHandler() {
							@Override
							public void adLoadingCompleted(SASAdElement adElement) {
								AdLogger.info("Banner loading completed");
								if (getHawkAdapterListener() != null) {
									getHawkAdapterListener().onAdLoaded(SmartAdapter.this);
								}
							}

							@Override
							public void adLoadingFailed(Exception e) {
								AdLogger.error("Banner loading failed: " + e.getMessage());
								if (getHawkAdapterListener() != null) {
									getHawkAdapterListener().onAdFailedToLoad(SmartAdapter.this, 3);
								}
							}
						});

					} else {
						AdLogger.error("placements size error");
						if (getHawkAdapterListener() != null) {
							getHawkAdapterListener().onAdFailedToLoad(SmartAdapter.this, 0);
						}
					}

				} else {
					AdLogger.error("placementId is null");
					if (getHawkAdapterListener() != null) {
						getHawkAdapterListener().onAdFailedToLoad(SmartAdapter.this, 0);
					}
				}

			} else {
				AdLogger.error("serverParameters is null");
				if (getHawkAdapterListener() != null) {
					getHawkAdapterListener().onAdFailedToLoad(SmartAdapter.this, 0);
				}
			}
		} catch (Throwable throwable) {
			AdLogger.logThrowable(throwable);
			if (getHawkAdapterListener() != null) {
				getHawkAdapterListener().onAdFailedToLoad(SmartAdapter.this, 0);
			}
		}
	}


	/**
	 * Request an interstitial ad from SMART.
	 */
	@Override
	public void requestInterstitialAd(Context context, Bundle serverParameters,
	                                  HawkAdRequest mediatorAdRequest, Bundle customEventExtras) {
		try {
			if (serverParameters != null) {
				String placementId = serverParameters.getString("placementId");
				if (!TextUtils.isEmpty(placementId)) {
					String[] place = placementId.split("&");
					if (place.length >= 3) {
						final int siteId = Integer.valueOf(place[0]);
						final String pageId = place[1];
						final int formatId = Integer.valueOf(place[2]);

						// Cleared before the new view is created, so isLoaded stays false until
						// this request's completion callback runs, even if an earlier request had
						// loaded.
						mInterstitialLoaded = false;
						mInterstitialView = new SASInterstitialView(context);

						SASRotatingImageLoader loaderPlaceholderView = new SASRotatingImageLoader(context);
						loaderPlaceholderView.setBackgroundColor(Color.WHITE);
						mInterstitialView.setLoaderView(loaderPlaceholderView);


						// The listener is null-checked inside each callback because the result
						// arrives asynchronously.
						mInterstitialView.loadAd(siteId, pageId, formatId, true, "", new SASAdView.AdResponseHandler() {
							@Override
							public void adLoadingCompleted(SASAdElement adElement) {
								AdLogger.info("Interstitial loading completed");
								mInterstitialLoaded = true;
								if (getHawkAdapterListener() != null) {
									getHawkAdapterListener().onAdLoaded(SmartAdapter.this);
								}
							}

							@Override
							public void adLoadingFailed(Exception e) {
								AdLogger.info("Interstitial loading failed: " + e.getMessage());
								if (getHawkAdapterListener() != null) {
									getHawkAdapterListener().onAdFailedToLoad(SmartAdapter.this, 3);
								}
							}
						});
					} else {
						AdLogger.error("placements size error");
						if (getHawkAdapterListener() != null) {
							getHawkAdapterListener().onAdFailedToLoad(SmartAdapter.this, 0);
						}
					}

				} else {
					AdLogger.error("placementId is null");
					if (getHawkAdapterListener() != null) {
						getHawkAdapterListener().onAdFailedToLoad(SmartAdapter.this, 0);
					}
				}

			} else {
				AdLogger.error("serverParameters is null");
				if (getHawkAdapterListener() != null) {
					getHawkAdapterListener().onAdFailedToLoad(SmartAdapter.this, 0);
				}
			}
		} catch (Throwable throwable) {
			if (getHawkAdapterListener() != null) {
				getHawkAdapterListener().onAdFailedToLoad(SmartAdapter.this, 0);
			}
			// Unlike the banner path, the error is logged after the listener has been notified.
			AdLogger.error("smart load InterstitialAd error", throwable);
		}
	}

	@Override
	public boolean showInterstitial() {
		// Only makes the existing view visible; it returns true whenever a view exists, whether or
		// not loading has completed.
		if (mInterstitialView != null) {
			mInterstitialView.setVisibility(View.VISIBLE);
			return true;
		}
		return false;
	}

	/**
	 * Return the banner view.
	 */
	@Override
	public View getBannerView() {
		return mBannerView;
	}

	@Override
	public boolean isLoaded() {
		// Counts as loaded only once the SDK reports completion for the current view.
		return mInterstitialView != null && mInterstitialLoaded;
	}


	public void onResume() {

	}

	public void onPause() {

	}

	@Override
	public void onDestroy() {
		// Both the interstitial and the banner views are released here.
		if (mInterstitialView != null) {
			// Each view is released on its own null check, so an adapter that served only one
			// format tears down cleanly.
			mInterstitialView.onDestroy();
		}
		if (mBannerView != null) {
			mBannerView.onDestroy();
		}
	}

	@Override
	public boolean isUseable() {
		boolean isUse = false;
		try {
			if (SASAdView.class != null) isUse = true;
		} catch (Exception | NoClassDefFoundError ex) {
			// SDK not integrated
		}
		return isUse;
	}

	@Override
	public String getSdkName() {
		return HawkAdPlatform$PlatForms.SMART.name();
	}

	@Override
	public int getSdkType() {
		return HawkAdPlatform$PlatForms.SMART.id;
	}

}
