/*
 * Loads and shows a rewarded video through the SDK's SASRewardedVideoManager, with this adapter
 * registered as its listener. loadAd stores the context, parses the "placementid" entry as
 * "site&page&format", builds the placement and starts loading. The SDK callbacks then forward
 * load, failure, playback completion, close and click to getAdListener(). show and isAdLoaded
 * depend on the manager and placement set by loadAd, so loadAd must run first.
 */
package com.zalvilor.android.adsdk.ads.mediator.implAdapter.smart;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.ads.bb;
import com.zalvilor.android.adsdk.ads.log.AdLogger;
import com.zalvilor.android.adsdk.ads.mediator.HawkAdPlatform$RewardVedioPlatForms;
import com.zalvilor.android.adsdk.ads.mediator.util.thread.ThreadUtils;
import com.zalvilor.android.adsdk.ads.mediator.iadapter.HawkRewardVideoAdapter;
import com.smartadserver.android.library.model.SASAdElement;
import com.smartadserver.android.library.model.SASReward;
import com.smartadserver.android.library.rewarded.SASRewardedVideoListener;
import com.smartadserver.android.library.rewarded.SASRewardedVideoManager;
import com.smartadserver.android.library.rewarded.SASRewardedVideoPlacement;

import java.util.Map;

public class SmartRewardVedioAdapter extends HawkRewardVideoAdapter implements SASRewardedVideoListener {

	private SASRewardedVideoPlacement mRewardedVideoPlacement;
	private SASRewardedVideoManager rewardedVideoManager;
	/**
	 * Kept from loadAd so that show can cast it to Activity; a non-Activity context makes that
	 * cast throw ClassCastException.
	 */
	private Context context;

	@Override
	public void loadAd(Context context, Map<String, Object> serverParameter) {
		this.context = context;
		// A missing key fails with code 1, while an empty value or one with fewer than three
		// segments, such as "100&home", fails with code 0.
		if (serverParameter.containsKey("placementid")) {
			String placementId = (String) serverParameter.get("placementid");
			if (!TextUtils.isEmpty(placementId)) {
				String[] place = placementId.split("&");
				if (place.length >= 3) {
					final int siteId = Integer.valueOf(place[0]);
					final String pageId = place[1];
					final int formatId = Integer.valueOf(place[2]);
					AdLogger.error("site_id = " + siteId);
					AdLogger.error("page_id = " + pageId);
					AdLogger.error("format_id = " + formatId);

					// instantiate a rewarded video placement using site Id, page Id and format Id of your Smart AdServer settings:
					mRewardedVideoPlacement = new SASRewardedVideoPlacement(siteId, pageId, formatId, "");
					// The manager comes from getInstance for the given context rather than being
					// constructed, and this adapter becomes its listener before the load starts.
					rewardedVideoManager = SASRewardedVideoManager.getInstance(context);
					rewardedVideoManager.setRewardedVideoListener(this);
					rewardedVideoManager.loadRewardedVideo(mRewardedVideoPlacement);
				} else {
					if (getAdListener() != null) {
						getAdListener().onAdFailedLoad(0);
					}
					AdLogger.error("placements size error");
				}
			} else {
				if (getAdListener() != null) {
					getAdListener().onAdFailedLoad(0);
				}

				AdLogger.error("placementId is null");
			}
		} else {
			if (getAdListener() != null) {
				getAdListener().onAdFailedLoad(1);
			}
			AdLogger.error("激励视频 unid 为空");
		}
	}

	@Override
	public void show() {
		if (rewardedVideoManager != null) {
			// The placement passed here is the one built in the most recent loadAd call.
			rewardedVideoManager.showRewardedVideo(mRewardedVideoPlacement, (Activity) context);
		}
	}

	@Override
	public boolean isAdLoaded() {
		// False before loadAd has obtained a manager; after that, the manager answers for the
		// stored placement.
		return rewardedVideoManager != null ? rewardedVideoManager.hasRewardedVideo(mRewardedVideoPlacement) : false;
	}

	public void onResume() {

	}

	public void onPause() {

	}

	@Override
	public void onDestroy() {
		if (rewardedVideoManager != null) {
			// Clears the listener set in loadAd; the manager obtained from getInstance is not
			// destroyed.
			rewardedVideoManager.setRewardedVideoListener(null);
		}
	}

	@Override
	public boolean isUseable() {
		return bb.class != null;
	}

	@Override
	public void onRewardedVideoAdLoadingCompleted(SASRewardedVideoPlacement sasRewardedVideoPlacement, SASAdElement sasAdElement) {
		if (getAdListener() != null) {
			getAdListener().onAdLoaded();
		}
	}

	@Override
	public void onRewardedVideoAdLoadingFailed(SASRewardedVideoPlacement sasRewardedVideoPlacement, final Exception e) {
		AdLogger.logThrowable(e);
		// Failure goes through ThreadUtils.post, while the completion callback calls the listener
		// directly. The listener null check therefore runs when the posted runnable executes.
		ThreadUtils.post(new Runnable() {
			@Override
			public void run() {
				if (getAdListener() != null) {
					getAdListener().onAdFailedLoad(3);
				}
			}
		});

	}

	@Override
	public void onRewardedVideoEvent(SASRewardedVideoPlacement sasRewardedVideoPlacement, int i) {

	}

	@Override
	public void onRewardedVideoMediaPlayerPrepared(SASRewardedVideoPlacement placement, MediaPlayer mp, View endCardView, SASAdElement adElement) {

	}

	@Override
	public void onRewardedVideoEndCardDisplayed(SASRewardedVideoPlacement placement, ViewGroup endCardView, SASAdElement adElement) {

	}

	@Override
	public void onRewardedVideoPlaybackError(SASRewardedVideoPlacement placement, Exception e) {

	}

	@Override
	public void onRewardedVideoMediaPlayerCompleted(SASRewardedVideoPlacement placement, MediaPlayer mp, View endCardView, SASAdElement adElement) {
		// The end of playback is what reaches the listener as the completion signal;
		// onRewardReceived forwards nothing.
		if (getAdListener() != null) {
			getAdListener().onRewardedVideoCompleted();
		}
	}

	@Override
	public void onRewardedVideoClosed(SASRewardedVideoPlacement placement) {
		// Closing is forwarded whether or not playback finished.
		if (getAdListener() != null) {
			getAdListener().onAdClosed();
		}
	}

	@Override
	public void onRewardReceived(SASRewardedVideoPlacement placement, SASReward reward) {

	}

	@Override
	public void onRewardedVideoClicked(SASRewardedVideoPlacement sasRewardedVideoPlacement, String s) {
		if (getAdListener() != null) {
			getAdListener().onAdClicked();
		}
	}

	@Override
	public String getSdkName() {
		return HawkAdPlatform$RewardVedioPlatForms.SMART.name();
	}

	@Override
	public int getSdkType() {
		return HawkAdPlatform$RewardVedioPlatForms.SMART.id;
	}
}
