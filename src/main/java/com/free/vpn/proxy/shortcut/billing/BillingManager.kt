/*
 * Wraps the Google Play billing helper to query owned purchases and SKU details, launch purchase
 * flows and cache SKU details as JSON in AppConfig. Every public operation goes through
 * runWhenReady, which reads a setup state kept in the companion object and so shared by all
 * instances. That state decides the path: not started triggers setup and defers the work until it
 * succeeds, in progress fails at once, and ready runs the work immediately. Purchase flows wrap
 * the caller's listener in a BasePurchaseListener subclass, so VIP state and analytics are handled
 * before the caller hears back. Activity results reach the helper through handleActivityResult.
 */
package com.free.vpn.proxy.shortcut.billing

import android.app.Activity
import android.content.Intent
import com.free.vpn.proxy.shortcut.user.UserManager2
import com.free.vpn.proxy.shortcut.utils.AppConfig
import com.zalvilor.android.googleplay.util.IabHelper
import com.zalvilor.android.googleplay.util.IabResult
import com.zalvilor.android.googleplay.util.Inventory
import com.zalvilor.android.googleplay.util.Purchase
import com.zalvilor.android.googleplay.util.SkuDetails
import com.zalvilor.commonlibrary.AppContext
import com.zalvilor.commonlibrary.util.Logger
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class BillingManager {

    /**
     * Each instance fetches the helper from IabHelper.getInstance with the application; setup in
     * the companion fetches it the same way.
     */
    private val billingHelper = AppContext.getApplication().let {
        return@let IabHelper.getInstance(it)
    }

    fun queryPurchases(callback: PurchasesCallback) {
        runWhenReady(executor = {
            // Query purchases async
            val skus: List<String> = buildSkuList()
            billingHelper.queryInventoryAsync(true, skus,
                object : IabHelper.QueryInventoryFinishedListener {
                    override fun onQueryInventoryFinished(result: IabResult?, inv: Inventory?) {
                        // The whole query fails if the result failed or no inventory came back.
                        if (result!!.isFailure || inv == null) {
                            callback.onFailure(result.message)
                        } else {
                            // Keeps only the owned purchases of the listed SKUs, in list order; if
                            // none are owned, the callback gets an empty list.
                            val retval = ArrayList<Purchase>()
                            for (skuName in skus) {
                                val p = inv.getPurchase(skuName)
                                if (p != null) {
                                    retval.add(p)
                                }
                            }
                            callback.onPurchasesLoaded(retval)
                        }
                    }
                })
        }, errorCallback = { message ->
            callback.onFailure(message)
        })
    }

    /**
     * The fixed set of SKUs that queryPurchases looks for, covering both the older vip names and
     * the anylink_premium ones.
     */
    private fun buildSkuList(): List<String> {
        val skus: List<String> =
            listOf(
                "weeklyvip", "3daysfreetrail",
                "monthlyvip", "threemonthlyvip",
                "sixmonthlyvip", "yearlyvip",

                "anylink_premium_1_month", "anylink_premium_6_months", "anylink_premium_12_months",
                "anylink_premium_1_month_discounted", "anylink_premium_12_months_discounted",
                "premium_1_month_intro"

            )
        return skus
    }

    /**
     * queryInventory should be called after setup completes
     */
    fun querySkuDetails(skus: List<String>, listener: InventoryListener?) {
        runWhenReady(
            executor = {
                billingHelper.queryInventoryAsync(true, skus, object : IabHelper.QueryInventoryFinishedListener {
                    override fun onQueryInventoryFinished(result: IabResult?, inv: Inventory?) {

                        // The listener is nullable, so when it is null the result or error is
                        // dropped.
                        if (result!!.isFailure || inv == null) {
                            listener?.onInventoryError(result.message)
                        } else {
                            listener?.onInventoryLoaded(inv)
                        }

                    }
                })
            }, errorCallback = { message -> listener?.onInventoryError(message) })
    }

    /**
     * The callback is wrapped weakly before querying, so a caller released meanwhile gets no
     * inventory callback. Setup errors still reach the callback, because the error lambda holds it
     * strongly.
     */
    fun queryInventory(skus: List<String>, callback: InventoryListener) {
        runWhenReady(
            executor = {
                querySkuDetails(skus, WeakInventoryListener(callback))
            }, errorCallback = { message -> callback.onInventoryError(message) })
    }

    fun launchPurchase(
        via: String,
        act: Activity,
        sku: SkuDetails,
        requestCode: Int,
        listener: PurchaseResultListener
    ) {
        // Forwards unchanged, leaving extraData at its default.
        launchPurchaseFlow(
            via,
            act,
            sku,
            requestCode,
            listener
        )
    }

    /**
     * @param sku sku
     * @param requestCode requestCode
     * @param listener receives the purchase result
     *
     *
     * launch purchase processing
     */
    fun launchPurchaseFlow(
        via: String,
        act: Activity,
        sku: SkuDetails,
        requestCode: Int,
        listener: PurchaseResultListener,
        extraData: String = ""
    ) {
        // On a setup error the listener is called directly with a -1001 result and no purchase,
        // bypassing SkuPurchaseListener, so no VIP update or analytics happens. The in-progress
        // case takes this path too, with the same message.
        runWhenReady(executor = {
            val defGpBilling = billingHelper
            defGpBilling.launchPurchaseFlow(act, sku.sku, sku.type,
                requestCode, SkuPurchaseListener(via, sku, listener)
                , extraData
            )
        }, errorCallback = {
            listener.onResult(
                sku,
                IabResult(-1001, "RemoteException while setting up in-app billing."),
                null
            )
        })

    }

    fun launchSkuPurchaseFlow(
        via: String,
        act: Activity,
        sku: String,
        skuType: String,
        requestCode: Int,
        listener: IabHelper.OnIabPurchaseFinishedListener,
        extraData: String = ""
    ) {
        // Same as launchPurchaseFlow, but it takes a raw SKU string and type and wraps the
        // caller's listener in a PurchaseFlowListener.
        runWhenReady(executor = {
            billingHelper.launchPurchaseFlow(
                act,
                sku,
                skuType,
                requestCode,
                PurchaseFlowListener(via, sku, listener), extraData
            )
        }, errorCallback = {
            listener.onIabPurchaseFinished(
                IabResult(-1001, "RemoteException while setting up in-app billing."),
                null
            )
        })

    }

    /**
     * Example: if two calls arrive before setup finishes, the first starts setup and waits for it
     * to succeed, while the second gets the in-progress error at once and is not retried.
     */
    private fun runWhenReady(executor: () -> Unit, errorCallback: (error: String) -> Unit) {
        when (setupState) {
            0 -> setup(executor, errorCallback)
            1 -> errorCallback("purchase service is process init")
            2 -> executor()
        }
    }

    companion object {

        // 0: 未初始化, 1: 初始化中, 2: 已就绪
        private var setupState = 0

        /**
         * 初始化IabHelper
         */
        fun setup(executor: (() -> Unit)? = null, errorCallback: ((error: String) -> Unit)? = null) {

            val billingHelper = AppContext.getApplication().let {
                return@let IabHelper.getInstance(it)
            }

            // A repeat call returns early only when the helper reports setup done; otherwise setup
            // is started again.
            if (setupState != 0) {
                if (billingHelper.isSetupDone) {
                    return
                }
            }

            setupState = 1

            val listener: IabHelper.OnIabSetupFinishedListener =
                object : IabHelper.OnIabSetupFinishedListener {
                    override fun onIabSetupFinished(result: IabResult?) {
                        // Failure resets the state to 0, so the next runWhenReady tries setup
                        // again. The error is passed on through AppContext.postDelayed2 rather
                        // than called here.
                        if (result == null || !result.isSuccess) {
                            setupState = 0
                            if (errorCallback != null) {
                                AppContext.postDelayed2({
                                    errorCallback("setup IabHelper failed:\n" + result?.message)
                                })
                            }
                            return
                        }
                        // The state becomes ready before executor runs. Work that calls
                        // runWhenReady again, such as queryInventory calling querySkuDetails,
                        // therefore runs at once instead of re-entering setup.
                        setupState = 2
                        executor?.invoke()
                        //用于同时存在多个类实例的时候，能够外部监听
                        EventBus.getDefault().post(BillingReadyEvent())
                    }
                }

            billingHelper.startSetup(listener)
        }

        /**
         * Starts setup with no deferred work and no error callback.
         */
        fun setupWithDefaults() {
            setup()
        }

        /**
         * Uses the same helper that the purchase flows were launched on and returns its boolean
         * answer.
         */
        fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {

            return AppContext.getApplication().let {
                return@let IabHelper.getInstance(it)
                    .handleActivityResult(requestCode, resultCode, data)
            }

        }

        fun isReady() = setupState == 2

        fun getSetupState() = setupState

        /**
         * Skipped for VIP users; otherwise fetches and caches the details of five premium SKUs.
         */
        fun preloadPremiumSkus() {
            if (!UserManager2.isVip()) {
                cacheSkuDetails(
                    listOf(
                        "anylink_premium_12_months",
                        "anylink_premium_12_months_discounted",
                        "anylink_premium_1_month",
                        "anylink_premium_1_month_discounted",
                        "premium_1_month_intro"
                    )
                )
            }
        }

        /**
         * Parses whatever cacheSkuDetails last stored under sku_detail_cache.
         */
        fun getCachedSkuDetails(): JSONObject {
            return JSONObject(AppConfig.getInstance().getString("sku_detail_cache", ""))
        }

        fun cacheSkuDetails(skus: List<String>) {
            // A fresh BillingManager works here because setup state is shared across instances.
            BillingManager().querySkuDetails(skus, object : InventoryListener {
                override fun onInventoryLoaded(inv: Inventory) {
                    val jo = JSONObject()
                    for (sku in skus) {
                        // A SKU missing from the inventory yields null, and put with a null value
                        // leaves no key, so such SKUs are absent from the cache.
                        val detail = inv.getSkuDetails(sku)?.toJSONObject()
                        Logger.logDebugWithTag("jdoe", "cache purchase info success :$sku : $detail")
                        jo.put(sku, detail)
                    }
                    // Replaces the whole cached object, so SKUs cached by an earlier call but
                    // missing from skus are dropped.
                    AppConfig.getInstance().setString("sku_detail_cache", jo.toString())
                }

                override fun onInventoryError(message: String) {
                    Logger.logDebugWithTag("jdoe", "cache purchase info failed :$message")
                }
            })
        }

    }

}
