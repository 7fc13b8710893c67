/*
 * Interstitial for DISCONNECTED_INS, with all behavior inherited unchanged from AdMobInterstitial.
 */
package com.free.vpn.proxy.shortcut.ad.google

import adsdk.AdPlace
import android.app.Activity

class AdMobDisConnectedIns(activity: Activity) : AdMobInterstitial(activity, AdPlace.DISCONNECTED_INS)
