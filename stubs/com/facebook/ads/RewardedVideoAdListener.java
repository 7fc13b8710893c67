// Stand-in for Facebook Audience Network's RewardedVideoAdListener: the AdListener callbacks plus
// completion and closing of the video.
package com.facebook.ads;

public interface RewardedVideoAdListener extends AdListener {
    void onRewardedVideoCompleted();

    void onRewardedVideoClosed();
}
