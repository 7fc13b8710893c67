/*
 * Interstitial for HOT_START_INS, with all behavior inherited unchanged from AdMobInterstitial.
 */
package com.free.vpn.proxy.shortcut.ad.google

import adsdk.AdPlace
import android.app.Activity

class AdMobHotStartIns(activity: Activity) : AdMobInterstitial(activity, AdPlace.HOT_START_INS)
