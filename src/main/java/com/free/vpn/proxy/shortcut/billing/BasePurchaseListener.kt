/*
 * Handles the end of an in-app purchase flow and reports it to analytics. On a successful result
 * that carries a purchase, it updates VIP state, stores the order id and posts VipPaySucceedEvent
 * on EventBus. Reporting then runs for both success and failure. The SKU given at construction is
 * mapped to a pair of events: one is sent and tracked with AppsFlyer only on success, the other is
 * always sent. Subclasses call this handler first and then forward the result to their own
 * callbacks.
 */
package com.free.vpn.proxy.shortcut.billing

import com.appsflyer.AppsFlyerLib
import com.free.vpn.proxy.shortcut.event.ClickIapMonthly12AfEvent
import com.free.vpn.proxy.shortcut.event.ClickIapMonthly12Event
import com.free.vpn.proxy.shortcut.event.ClickIapMonthly12Off50AfEvent
import com.free.vpn.proxy.shortcut.event.ClickIapMonthly12Off50Event
import com.free.vpn.proxy.shortcut.event.ClickIapMonthly1AfEvent
import com.free.vpn.proxy.shortcut.event.ClickIapMonthly1Event
import com.free.vpn.proxy.shortcut.event.ClickIapMonthly1Off10AfEvent
import com.free.vpn.proxy.shortcut.event.ClickIapMonthly1Off10Event
import com.free.vpn.proxy.shortcut.event.ClickIapMonthly6AfEvent
import com.free.vpn.proxy.shortcut.event.ClickIapMonthly6Event
import com.free.vpn.proxy.shortcut.event.PurchaseEvent
import com.free.vpn.proxy.shortcut.event.VipPaySucceedEvent
import com.free.vpn.proxy.shortcut.user.UserManager2
import com.zalvilor.android.googleplay.util.IabHelper
import com.zalvilor.android.googleplay.util.IabResult
import com.zalvilor.android.googleplay.util.Purchase
import com.zalvilor.commonlibrary.AppContext
import com.zalvilor.commonlibrary.report.EventTracker
import com.valdetor.lib.utils.PrefsHelper
import org.greenrobot.eventbus.EventBus

/**
 * via is attached to every reported event, and sku alone decides which events are built.
 */
open class BasePurchaseListener(private val via: String, private val sku: String) :
    IabHelper.OnIabPurchaseFinishedListener {

    override fun onIabPurchaseFinished(result: IabResult, purchase: Purchase?) {
        // Both checks are needed because a success result may still lack a purchase, and nothing
        // is stored without one.
        if (result.isSuccess && purchase != null) {
            UserManager2.updateVipState(purchase)
            PrefsHelper.getInstance(AppContext.getApplication())
                .setString(PrefsHelper.googlePlayOrderIdKey, purchase.orderId)

            // Posted only after the VIP state and order id are saved, so subscribers read the new
            // state.
            EventBus.getDefault().post(VipPaySucceedEvent())
        }

        //上报
        reportBySku(sku, result, purchase, via)
    }

    /**
     * Example: "anylink_premium_6_months" yields ClickIapMonthly6Event and
     * ClickIapMonthly6AfEvent. A SKU not listed here, such as "weeklyvip" or
     * "premium_1_month_intro", leaves both null, and nothing is reported.
     */
    private fun reportBySku(skuStr: String, result: IabResult, p: Purchase?, via: String) {
        var eventBase: PurchaseEvent? = null
        var eventBase2: PurchaseEvent? = null
        when (skuStr) {
            "anylink_premium_1_month" -> {
                eventBase = EventTracker.createEvent(ClickIapMonthly1Event::class.java)
                eventBase2 = EventTracker.createEvent(ClickIapMonthly1AfEvent::class.java)
            }
            "anylink_premium_6_months" -> {
                eventBase = EventTracker.createEvent(ClickIapMonthly6Event::class.java)
                eventBase2 = EventTracker.createEvent(ClickIapMonthly6AfEvent::class.java)
            }
            "anylink_premium_12_months" -> {
                eventBase = EventTracker.createEvent(ClickIapMonthly12Event::class.java)
                eventBase2 = EventTracker.createEvent(ClickIapMonthly12AfEvent::class.java)
            }

            "anylink_premium_1_month_discounted" -> {
                eventBase = EventTracker.createEvent(ClickIapMonthly1Off10Event::class.java)
                eventBase2 = EventTracker.createEvent(ClickIapMonthly1Off10AfEvent::class.java)
            }

            "anylink_premium_12_months_discounted" -> {
                eventBase = EventTracker.createEvent(ClickIapMonthly12Off50Event::class.java)
                eventBase2 = EventTracker.createEvent(ClickIapMonthly12Off50AfEvent::class.java)
            }
        }

        // Every branch that sets eventBase also sets eventBase2, so the second event is non-null
        // whenever reportPurchase runs.
        if (eventBase != null) {
            reportPurchase(eventBase, eventBase2, result, via)
        }
    }

    private fun reportPurchase(
        event: PurchaseEvent,
        eventAF: PurchaseEvent?,
        result: IabResult,
        via: String
    ) {
        // On success the second event goes out first, with via attached, and then the first event.
        // On failure only the first event is sent, carrying the Play result. Both paths set
        // success and via on the first event.
        val failed = result.isFailure
        event.withSuccess(!failed)
        if (!failed) {
            eventAF!!.withVia(via)
            eventAF.sendEvent()
            AppsFlyerLib.getInstance().trackEvent(AppContext.getContext(), eventAF.getEventName(), eventAF.getParams())
        } else {
            event.withPlayResult(result)
        }

        event.withVia(via)
        event.sendEvent()
        AppsFlyerLib.getInstance().trackEvent(AppContext.getContext(), event.getEventName(), event.getParams())
    }

}
