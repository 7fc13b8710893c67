/*
 * The rewarded-video placement: all three layout ids are -1 because nothing is inflated, and
 * RewardVideoRequestController throttles its requests.
 */
package com.free.vpn.proxy.shortcut.ad

import adsdk.AdPlace
import com.free.vpn.proxy.shortcut.ad.controller.RewardVideoRequestController
import proxy.free.vpn.snap.com.ad.pojo.AdMeta
import proxy.free.vpn.snap.com.ad.throttle.Throttle

/**
 * The rewarded video; it has no native layouts.
 */
class RewardVideoMeta : AdMeta(AdPlace.REWARD_VIDEO, -1, -1, -1) {

    override val throttle: Throttle
        get() = RewardVideoRequestController.instance
}
