/*
 * Adapts a native-ad SDK to HawkNativeAdapter, and the adapter is itself the SDK listener.
 * loadNativeAdOfProxy only starts a request for two creative sizes. The real result comes later
 * through onAdLoadFinish or onAdError, which set or clear nativeAd and notify the Hawk base class.
 */
package com.zalvilor.android.adsdk.ads.mediator.implAdapter.batmobi;

import android.content.Context;
import android.view.View;

import com.etap.AdError;
import com.etap.EtapBuild;
import com.etap.EtapLib;
import com.etap.EtapNative;
import com.etap.IAdListener;
import com.zalvilor.android.adsdk.ads.mediator.HawkAdPlatform$NativePlatForms;
import com.zalvilor.android.adsdk.ads.mediator.iadapter.HawkNativeAdapter;

import java.util.Map;

public class EtapNativeAdapter extends HawkNativeAdapter implements IAdListener {

	private  com.etap.EtapNative nativeAd;
	@Override
	protected boolean loadNativeAdOfProxy(Context context, Map map) {

		// This uses the lowercase "placementid" key. If the key is missing, the builder receives
		// null.
		String placementId = (String) map.get("placementid");
		EtapBuild build = new EtapBuild.Builder(context, placementId, com.etap.EtapAdType.NATIVE.getType(), this)
				.setCreatives(
						new String[]{
								com.etap.Ad.AD_CREATIVE_SIZE_320X200,
								com.etap.Ad.AD_CREATIVE_SIZE_1200x627
						}
				)
				.build();


		// The method returns true as soon as the request is queued, whatever the load outcome
		// turns out to be.
		EtapLib.load(build);

		return true;
	}

	@Override
	public boolean registerViewForInteraction(View container) {
		// No views are registered for interaction here, and false reports that.
		return false;
	}

	@Override
	public void unregisterView() {

	}

	@Override
	public void onDestroy() {
		if(nativeAd != null){
			nativeAd.clean();
		}
	}

	@Override
	public Object getHawkNativeAd() {
		return nativeAd;
	}

	@Override
	public HawkAdPlatform$NativePlatForms getPlatForm() {
		return HawkAdPlatform$NativePlatForms.BATMOBI;
	}

	@Override
	public String getSdkName() {
		return HawkAdPlatform$NativePlatForms.BATMOBI.name();
	}

	@Override
	public String generateDigits() {
		// No digest is produced for this network.
		return null;
	}

	@Override
	public boolean isUseable() {
		// A missing SDK throws NoClassDefFoundError, which is caught, and the method then returns
		// false.
		try {
			Class clazz = EtapNative.class;
			if(clazz !=null){
				return true;
			}
		}catch (Exception e){

		}catch (NoClassDefFoundError error){

		}
		return false;
	}

	@Override
	public void onAdShowed() {

	}

	@Override
	public void onAdLoadFinish(Object ad) {
		// A null result or one of another type clears nativeAd and reports NO_OFFERS. This way
		// getHawkNativeAd never returns an ad left over from an earlier load.
		if(ad != null){
			if(ad instanceof EtapNative){
				this.nativeAd = (EtapNative) ad;
				notifyNativeAdLoaded(nativeAd);
			}else{
				this.nativeAd = null;
				notifyNativeAdFailed(AdError.NO_OFFERS.getErrorCode());
			}
		}else{
			this.nativeAd = null;
			notifyNativeAdFailed(AdError.NO_OFFERS.getErrorCode());
		}
	}

	@Override
	public void onAdError(AdError adError) {
		notifyNativeAdFailed(adError.getErrorCode());
	}

	@Override
	public void onAdClicked() {
		// Clicks are forwarded, while the shown and closed callbacks are ignored.
		notifyNativeAdClick(this);
	}
	@Override
	public void onAdClosed() {

	}

}
