/*
 * Wraps the imported InterstitialAd as a HawkInterstitialAdapter. requestInterstitialAd parses a
 * numeric placement, creates and loads the ad, and routes its SDK callbacks through an
 * InterstitialListenerForwarder built around this adapter. showInterstitial and onDestroy later
 * act on that same mInterstitialAd field, so they do nothing until a request has created it.
 */
package com.zalvilor.android.adsdk.ads.mediator.implAdapter.ruvk;

import android.content.Context;
import android.os.Bundle;

import com.zalvilor.android.adsdk.ads.log.AdLogger;
import com.zalvilor.android.adsdk.ads.mediator.HawkAdPlatform$PlatForms;
import com.zalvilor.android.adsdk.ads.mediator.HawkAdRequest;
import com.zalvilor.android.adsdk.ads.mediator.iadapter.HawkInterstitialAdapter;
import com.my.target.ads.InterstitialAd;

public class RuVkAdapter extends HawkInterstitialAdapter {

	private static final String AD_UNIT_KEY = "placementId";
	private int mPlacementId;
	private InterstitialAd mInterstitialAd;

	@Override
	public void requestInterstitialAd(Context context, Bundle serverParameters, HawkAdRequest adRequest, Bundle adNetworkExtras) {
		try {
			// A missing bundle or key, or a non-numeric value, throws here and is reported as code
			// 2001 by the catch below. For example "12345" parses to 12345, but "abc" throws
			// NumberFormatException.
			mPlacementId = Integer.valueOf((String) serverParameters.get("placementId"));
			// The ad is bound to the application context rather than the caller's context.
			mInterstitialAd = new InterstitialAd(mPlacementId, context.getApplicationContext());
			mInterstitialAd.setListener(new InterstitialListenerForwarder(this));
			mInterstitialAd.load();

		} catch (Throwable throwable) {
			AdLogger.logThrowable(throwable);
			if (getHawkAdapterListener() != null) {
				getHawkAdapterListener().onAdFailedToLoad(RuVkAdapter.this, 2001);
			}
		}

	}

	@Override
	public boolean showInterstitial() {
		// Returns false when no request has created the ad yet; otherwise it asks the SDK to show
		// and reports true.
		if (mInterstitialAd != null) {
			mInterstitialAd.show();
			return true;
		}
		return false;
	}

	public void onPause() {
	}

	public void onResume() {
	}

	@Override
	public void onDestroy() {
		if (mInterstitialAd != null) {
			mInterstitialAd.destroy();
		}
	}

	@Override
	public String getSdkName() {
		return HawkAdPlatform$PlatForms.RUVK.name();
	}

	@Override
	public int getSdkType() {
		return HawkAdPlatform$PlatForms.RUVK.id;
	}

	@Override
	public boolean isLoaded() {
		return false;
	}

	@Override
	public boolean isUseable() {
		boolean isUse = false;
		try {
			if (InterstitialAd.class != null) isUse = true;
		} catch (Exception | NoClassDefFoundError ex) {
			// SDK not integrated
		}
		return isUse;
	}


}
