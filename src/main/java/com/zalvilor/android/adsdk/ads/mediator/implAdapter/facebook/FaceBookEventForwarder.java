/*
 * Implements the Facebook AdListener with empty bodies, so every load, error, click and impression
 * callback given to it is dropped.
 */
package com.zalvilor.android.adsdk.ads.mediator.implAdapter.facebook;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

public class FaceBookEventForwarder implements AdListener{

	@Override
	public void onAdClicked(Ad fbAd) {
	}

	@Override
	public void onAdLoaded(Ad fbAd) {

	}

	@Override
	public void onError(Ad fbAd, AdError fbError) {
	}

	@Override
	public void onLoggingImpression(Ad fbAd) {
	}

}
