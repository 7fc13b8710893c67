/*
 * Serves native ads from the imported AdManager through the HawkNativeAdapter contract.
 * loadNativeAdOfProxy creates the AdManager with the "placementid" value and starts a request with
 * this adapter as its AdOcListener. The listener callbacks (adOnLoad, adClick, adFail) forward to
 * the base class notify methods. The adManager field is the shared state: view registration,
 * getHawkNativeAd and generateDigits all read it, and return false or null until a load has
 * created it.
 */
package com.zalvilor.android.adsdk.ads.mediator.implAdapter.ocsdk;

import ads.com.adsdk.admanagers.adutils.AdManager;
import ads.com.adsdk.admanagers.netInterfaces.AdOcListener;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.zalvilor.android.adsdk.ads.mediator.HawkAdPlatform$NativePlatForms;
import com.zalvilor.android.adsdk.ads.mediator.util.DigestHelper;
import com.zalvilor.android.adsdk.ads.mediator.iadapter.HawkNativeAdapter;

import java.util.Map;

public class OcNativeAdapter extends HawkNativeAdapter implements AdOcListener {

	private AdManager adManager;

	@Override
	protected boolean loadNativeAdOfProxy(Context context, Map paramMap) {
		// The empty default keeps a null map from aborting the request; a map without the key
		// still yields null through the cast.
		String placementId = "";
		if (paramMap != null) {
			placementId = (String) paramMap.get("placementid");
		}
		adManager = new AdManager(context);
		adManager.setTracking_Id(placementId);
		// Returns true once the request is issued; the outcome arrives later through adOnLoad or
		// adFail.
		adManager.requestOrginAd(this);
		return true;
	}

	@Override
	public boolean registerViewForInteraction(View view) {
		if (adManager == null) {
			return false;
		} else {
			adManager.registerViewForInteraction(view);
			return true;
		}
	}

	@Override
	public void unregisterView() {

	}

	@Override
	public void onDestroy() {

	}

	@Override
	public Object getHawkNativeAd() {
		return adManager;
	}

	@Override
	public HawkAdPlatform$NativePlatForms getPlatForm() {
		return HawkAdPlatform$NativePlatForms.OC;
	}

	@Override
	public String getSdkName() {
		return HawkAdPlatform$NativePlatForms.OC.name();
	}

	@Override
	public String generateDigits() {
		// Yields null when there is no manager or its title is empty; otherwise it yields the
		// digest of the title text.
		return adManager == null || TextUtils.isEmpty(adManager.getAdTitle()) ? null : DigestHelper.digest(new StringBuffer().append(adManager.getAdTitle()).toString());
	}


	@Override
	public boolean isUseable() {
		boolean isUse = false;
		try {
			if (AdManager.class != null) isUse = true;
		} catch (Exception | NoClassDefFoundError ex) {
			// SDK not integrated
		}
		return isUse;
	}

	@Override
	public void adOnLoad() {
		// The loaded payload is the AdManager itself, the same object getHawkNativeAd hands out.
		notifyNativeAdLoaded(adManager);
	}

	@Override
	public void adClick() {
		notifyNativeAdClick(this);
	}

	@Override
	public void adFail(int errorCode) {
		notifyNativeAdFailed(errorCode);
	}
}
