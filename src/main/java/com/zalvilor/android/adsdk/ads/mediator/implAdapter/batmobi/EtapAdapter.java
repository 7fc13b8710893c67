/*
 * Adapts an interstitial SDK to HawkInterstitialAdapter. requestInterstitialAd builds a 320x480
 * interstitial request with an inline listener, and that listener stores the loaded ad and
 * forwards its events to the Hawk adapter listener. showInterstitial and isLoaded work only after
 * the load callback has filled interstitialAd.
 */
package com.zalvilor.android.adsdk.ads.mediator.implAdapter.batmobi;

import android.content.Context;
import android.os.Bundle;

import com.etap.AdError;
import com.etap.EtapAdType;
import com.etap.EtapBuild;
import com.etap.EtapInterstitial;
import com.etap.EtapLib;
import com.etap.IAdListener;
import com.zalvilor.android.adsdk.ads.mediator.HawkAdPlatform$PlatForms;
import com.zalvilor.android.adsdk.ads.mediator.HawkAdRequest;
import com.zalvilor.android.adsdk.ads.mediator.iadapter.HawkInterstitialAdapter;

public class EtapAdapter extends HawkInterstitialAdapter {

	private Context mContext;

	/**
	 * This stays null until a load callback delivers an EtapInterstitial. showInterstitial and
	 * isLoaded treat null as not ready.
	 */
	EtapInterstitial interstitialAd;

	/**
	 * Pause and resume need no SDK calls here.
	 */
	public void onPause() {
	}

	public void onResume() {
	}

	@Override
	public void onDestroy() {
		if(interstitialAd != null){
			// The loaded ad's own destroy hook is called. Nothing happens if no ad has loaded.
			interstitialAd.onDestory();
		}
	}

	@Override
	public int getSdkType() {
		return HawkAdPlatform$PlatForms.BATMOBI.id;
	}
	@Override
	public String getSdkName() {
		return HawkAdPlatform$PlatForms.BATMOBI.name();
	}

	@Override
	public boolean isUseable() {
		boolean isCreate = false;
		try {
			// A missing SDK surfaces as NoClassDefFoundError, which leaves isCreate false.
			Class clazz = EtapInterstitial.class;
			if(clazz !=null){
				isCreate = true;
			}
		}catch (Exception e){
			isCreate = false;
		}catch (NoClassDefFoundError error){

		}

		return isCreate;
	}

	@Override
	public void requestInterstitialAd(Context context, Bundle networkExtraBundle,
			HawkAdRequest hawkAdRequest, Bundle customEventExtra) {

		try {
			this.mContext = context;
			// This adapter reads "placementId" in camel case from the network bundle. A null
			// bundle throws here, and the catch below reports it.
			String placementId = (String) networkExtraBundle.get("placementId");

			// The listener is an anonymous class, so each request gets its own listener, which
			// closes over this adapter.
			EtapBuild etapBuild = new EtapBuild.Builder(mContext, placementId, EtapAdType.INTERSTITIAL_320X480.getType(),
					new IAdListener() {
						@Override
						public void onAdLoadFinish(Object ad) {
							// A result that is not an EtapInterstitial reports neither loaded nor
							// failed.
							if(ad instanceof EtapInterstitial){
								interstitialAd = (EtapInterstitial) ad;
								if(getHawkAdapterListener() != null){
									getHawkAdapterListener().onAdLoaded(EtapAdapter.this);
								}
							}
						}

						@Override
						public void onAdError(AdError adError) {
							if(getHawkAdapterListener() != null){
								getHawkAdapterListener().onAdFailedToLoad(EtapAdapter.this,adError.getErrorCode());
							}
						}

						@Override
						public void onAdShowed() {
							if(getHawkAdapterListener() != null){
								getHawkAdapterListener().onAdOpened(EtapAdapter.this);
							}
						}

						@Override
						public void onAdClosed() {
							if(getHawkAdapterListener() != null){
								getHawkAdapterListener().onAdClosed(EtapAdapter.this);
							}
						}

						@Override
						public void onAdClicked() {
							if(getHawkAdapterListener() != null){
								getHawkAdapterListener().onAdClicked(EtapAdapter.this);
								// Each click is reported twice, once as a click and once as
								// leaving the application.
								getHawkAdapterListener().onAdLeftApplication(EtapAdapter.this);
							}
						}
					}
			).build();

			EtapLib.load(etapBuild);

		} catch (Throwable t) {
			if(getHawkAdapterListener() != null){
				getHawkAdapterListener().onAdFailedToLoad(this,0);
			}
		}

	}

	@Override
	public boolean showInterstitial() {
		// This returns true only when an ad exists and the SDK still reports it as loaded.
		// Otherwise nothing is shown.
		if (interstitialAd != null) {
			if(interstitialAd.isAdLoaded()){
				interstitialAd.show();
				return true;
			}
		} else {
			return false;
		}
		return false;
	}

	@Override
	public boolean isLoaded() {
		if(interstitialAd == null){
			return false;
		}
		return interstitialAd.isAdLoaded();
	}

}
