/*
 * Interstitial for CONNECTED_INS, with all behavior inherited unchanged from AdMobInterstitial.
 */
package com.free.vpn.proxy.shortcut.ad.google

import adsdk.AdPlace
import android.app.Activity

class AdMobConnectedIns(activity: Activity) : AdMobInterstitial(activity, AdPlace.CONNECTED_INS)
