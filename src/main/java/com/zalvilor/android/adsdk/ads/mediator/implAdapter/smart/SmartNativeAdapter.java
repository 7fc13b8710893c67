/*
 * Loads a native ad for the "placementid" map entry, written as "site&page&format". The returned
 * SASNativeAdElement is kept in mNativeAd, and load, click and failure are forwarded through the
 * base notify methods. registerViewForInteraction records its view in mNativeAdView so that
 * unregisterView detaches the same view later. generateDigits digests the element's title.
 */
package com.zalvilor.android.adsdk.ads.mediator.implAdapter.smart;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.zalvilor.android.adsdk.ads.log.AdLogger;
import com.zalvilor.android.adsdk.ads.mediator.HawkAdPlatform$NativePlatForms;
import com.zalvilor.android.adsdk.ads.mediator.util.DigestHelper;
import com.zalvilor.android.adsdk.ads.mediator.iadapter.HawkNativeAdapter;
import com.smartadserver.android.library.model.SASNativeAdElement;
import com.smartadserver.android.library.model.SASNativeAdManager;
import com.smartadserver.android.library.model.SASNativeAdPlacement;

import java.util.Map;

public class SmartNativeAdapter extends HawkNativeAdapter {

	private static final String BASEURL = "http://mobile.smartadserver.com";
	private View mNativeAdView;
	private SASNativeAdManager mNativeAdManager;
	private SASNativeAdPlacement mNativeAdPlacement;
	private String mPlacementId;

	/**
	 * Set only by the load callback and read by registration, digest and getHawkNativeAd; null
	 * until a load succeeds.
	 */
	SASNativeAdElement mNativeAd;

	@Override
	protected boolean loadNativeAdOfProxy(final Context context, Map paramMap) {
		boolean isUse = false;
		try {
			// A null paramMap throws here, and the catch below turns it into code 2001.
			mPlacementId = (String) paramMap.get("placementid");
			if (!TextUtils.isEmpty(mPlacementId)) {
				String[] place = mPlacementId.split("&");
				if (place.length >= 3) {
					final int siteId = Integer.valueOf(place[0]);
					final String pageId = place[1];
					final int formatId = Integer.valueOf(place[2]);
					AdLogger.error("site_id = " + siteId);
					AdLogger.error("page_id = " + pageId);
					AdLogger.error("format_id = " + formatId);

					// The placement pairs BASEURL with the parsed ids. For example, "100&home&42"
					// gives site 100, page "home" and format 42.
					mNativeAdPlacement = new SASNativeAdPlacement(BASEURL, siteId, pageId, formatId, "");
					mNativeAdManager = new SASNativeAdManager(context, mNativeAdPlacement);
					// The request is asynchronous; this method returns before either handler runs.
					mNativeAdManager.requestNativeAd(new SASNativeAdManager.NativeAdResponseHandler() {

						public void nativeAdLoadingCompleted(SASNativeAdElement awesomeNativeAdElement) {
							// The element is stored before notifying, so getHawkNativeAd already
							// returns it when the load listeners run.
							mNativeAd = awesomeNativeAdElement;
							mNativeAd.setClickHandler(new SASNativeAdElement.ClickHandler() {
								@Override
								public boolean handleClick(String s, SASNativeAdElement sasNativeAdElement) {
									AdLogger.info("smart native ad clicked : " + s + "clikUrl: " + sasNativeAdElement.getClickUrl());
									// A click is reported by passing this adapter, not the ad
									// element.
									notifyNativeAdClick(SmartNativeAdapter.this);
									return false;
								}
							});
							notifyNativeAdLoaded(awesomeNativeAdElement);
						}

						public void nativeAdLoadingFailed(Exception e) {
							AdLogger.logThrowable(e, "smart native ad loading failed", new Object[]{});
							notifyNativeAdFailed(3);
						}
					}, 8000);
				} else {
					AdLogger.error("placements size error");
					notifyNativeAdFailed(2001);
				}
			} else {
				AdLogger.error("placementId is null");
				notifyNativeAdFailed(2001);
			}
			// Reached on every non-throwing path, including the placement errors already reported
			// as 2001. A true result therefore means no exception occurred, not that a request was
			// sent.
			isUse = true;
		} catch (Throwable throwable) {
			AdLogger.logThrowable(throwable);
			notifyNativeAdFailed(2001);
		}

		return isUse;
	}


	@Override
	public Object getHawkNativeAd() {
		return mNativeAd != null ? mNativeAd : null;
	}


	@Override
	public void unregisterView() {
		if (mNativeAd != null && mNativeAdView != null) {
			mNativeAd.unregisterView(mNativeAdView);
		}
	}

	@Override
	public boolean registerViewForInteraction(View view) {
		// The view is recorded only when an ad exists, yet the method returns true in either case.
		if (mNativeAd != null) {
			AdLogger.error("registerViewForInteraction..........");
			mNativeAdView = view;
			mNativeAd.registerView(view);
		}
		return true;
	}

	@Override
	public boolean isUseable() {
		boolean isUse = false;
		try {
			if (SASNativeAdManager.class != null) isUse = true;
		} catch (Exception ex) {
			AdLogger.error("没有集成 smart 原生广告Sdk");
		} catch (NoClassDefFoundError ex) {
			// SDK not integrated
		}
		return isUse;
	}

	@Override
	public HawkAdPlatform$NativePlatForms getPlatForm() {
		return HawkAdPlatform$NativePlatForms.SMART;
	}

	@Override
	public String getSdkName() {
		return HawkAdPlatform$NativePlatForms.SMART.name();
	}

	@Override
	public String generateDigits() {
		// Returns "" when no ad has loaded. StringBuffer.append turns a null title into the text
		// "null", which is then digested.
		String digits = mNativeAd != null ? DigestHelper.digest(new StringBuffer().append(mNativeAd.getTitle()).toString()) : "";
		return digits;
	}

	@Override
	public String getAdDigits() {
		return super.getAdDigits();
	}

	@Override
	public void onDestroy() {
		// Only the manager is released here; mNativeAd and mNativeAdView keep their references.
		if (mNativeAdManager != null) {
			mNativeAdManager.onDestroy();
		}
	}
}
