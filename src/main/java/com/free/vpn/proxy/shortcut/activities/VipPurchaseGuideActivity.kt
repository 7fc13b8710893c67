/*
 * Runs a four-page onboarding pager that offers the "3daysfreetrail" subscription. The companion
 * keeps a shared SkuDetails parsed from BillingManager's cached JSON, and start opens the screen
 * only when that value is non-null. onCreate registers on EventBus, so a later BillingReadyEvent
 * triggers an inventory query that refreshes the stored details and writes the price onto the
 * trial button. A successful purchase of that SKU saves its signature, opens PremiumActivity and
 * closes the guide. onDestroy reports whether the trial was clicked and unregisters from EventBus.
 */
package com.free.vpn.proxy.shortcut.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.Toast

import com.ehawk.proxy.freevpn.R
import com.free.vpn.proxy.shortcut.activities.base.BaseActivity
import com.free.vpn.proxy.shortcut.analytics.events.GuideExitStats
import com.free.vpn.proxy.shortcut.analytics.events.GuideStats
import com.free.vpn.proxy.shortcut.analytics.events.PurchaseGuideStats
import com.free.vpn.proxy.shortcut.analytics.events.StartStats
import com.free.vpn.proxy.shortcut.analytics.events.TrialStats
import com.free.vpn.proxy.shortcut.billing.BillingManager
import com.free.vpn.proxy.shortcut.billing.BillingReadyEvent
import com.free.vpn.proxy.shortcut.billing.InventoryListener
import com.free.vpn.proxy.shortcut.utils.AppConfig
import com.free.vpn.proxy.shortcut.utils.LayoutConstants
import com.free.vpn.proxy.shortcut.view.adapter.GuidePagerAdapter
import com.zalvilor.android.googleplay.util.IabHelper
import com.zalvilor.android.googleplay.util.IabResult
import com.zalvilor.android.googleplay.util.Inventory
import com.zalvilor.android.googleplay.util.Purchase
import com.zalvilor.android.googleplay.util.SkuDetails
import com.zalvilor.commonlibrary.AppContext
import com.zalvilor.commonlibrary.ViewUtils
import com.zalvilor.commonlibrary.report.EventTracker
import com.valdetor.lib.utils.PrefsHelper

import com.zalvilor.commonlibrary.util.Logger

import kotlinx.android.synthetic.main.activity_vip_purchase_guide.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class VipPurchaseGuideActivity : BaseActivity(), View.OnClickListener {

    companion object {
        private var logTag = "VipPurchaseGuideActivity"
        /**
         * Shared across instances and written by getSavedSkuDetails, start and the inventory
         * callback; onCreate finishes the screen if it is still null.
         */
        private var skuDetails: SkuDetails? = null


        /**
         * If the cache lookup or parse throws, the exception is swallowed and the previously
         * stored value is returned. A value from an earlier success therefore survives later
         * failures.
         */
        fun getSavedSkuDetails() : SkuDetails? {
            try {
                skuDetails = SkuDetails.fromJson(BillingManager.getCachedSkuDetails().getString("3daysfreetrail"))
            } catch (e: Exception) {
            }
            return skuDetails
        }

        /**
         * Same parse as getSavedSkuDetails. The intent is sent only when skuDetails is non-null
         * after it, even if that value came from an earlier call.
         */
        fun start(context: Context) {
            val intent = Intent(context, VipPurchaseGuideActivity::class.java)
            try {
                skuDetails = SkuDetails.fromJson(BillingManager.getCachedSkuDetails().getString("3daysfreetrail"))
            } catch (e: Exception) {
            }
            if (skuDetails != null) {
                context.startActivity(intent)
            }
        }

    }

    /**
     * Set only by the trial button and reported twice in onDestroy.
     */
    private var freeTrialClicked = false

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // An empty branch means BillingManager consumed the result; everything else falls through
        // to super.
        if (BillingManager.handleActivityResult(requestCode, resultCode, data)) {

        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Refuse logs GuideStats with clicked=false, then finishes with the slide-out animation. The
     * trial button logs clicked=true and launches the "subs" flow with request code 1001 through
     * purchaseListener.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.welcome_refuse -> {
                EventTracker.createEvent(GuideStats::class.java).run { setProduct("newuser_month_1day")
                    setClicked(false)
                    send()
                }
                finish()
                overridePendingTransition(R.anim.anim_out_from_top0, R.anim.anim_out_from_top)
            }
            R.id.btn_free_trail -> {
                freeTrialClicked = true
                EventTracker.createEvent(GuideStats::class.java).run {
                    setProduct("newuser_month_1day")
                    setClicked(true)
                    send()
                }
                val helper = BillingManager()
                helper.launchSkuPurchaseFlow("newuser_month_1day", this, "3daysfreetrail", "subs", 1001,
                        purchaseListener, "")
            }

        }
    }

    /**
     * A failure logs false and shows a toast. Success acts only when the purchase is non-null with
     * SKU "3daysfreetrail", so a null purchase or another SKU leaves the screen as it is.
     */
    private val purchaseListener = object : IabHelper.OnPurchaseFinishedListener {
        override fun onPurchaseFinished(e: IabResult, purchase: Purchase?) {
            if (e.isFailure) {
                EventTracker.createEvent(TrialStats::class.java).run {
                    setResult(false, "VipPurchaseGuideActivity%3daysfreetrail")
                    send()
                }
                Toast.makeText(AppContext.getContext(), R.string.pay_failed, Toast.LENGTH_SHORT).show()
            } else {
                if (purchase != null && purchase.sku == "3daysfreetrail") {
                    EventTracker.createEvent(TrialStats::class.java).run {
                        setResult(true, "VipPurchaseGuideActivity%3daysfreetrail")
                        send()
                    }
                    val preferences = PrefsHelper.getInstance(applicationContext)
                    val signature = purchase.signature
                    // Stores the purchase signature under KEY_PURCHASE_SIGNATURE before handing
                    // off to PremiumActivity.
                    preferences.setString(PrefsHelper.KEY_PURCHASE_SIGNATURE, signature)
                    PremiumActivity.start(this@VipPurchaseGuideActivity, AppConfig.getVipPurchaseInfo())
                    finish()
                }
            }
        }
    }

    /**
     * Assigned in onCreate before any listener that reads adapter.count is attached.
     */
    private lateinit var adapter: GuidePagerAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vip_purchase_guide)
        EventTracker.createEvent(StartStats::class.java).send()
        // Registered before the null check below, so onDestroy's unregister is balanced even when
        // the screen finishes immediately.
        EventBus.getDefault().register(this)
        // finish() does not return from onCreate, so the pager setup below still runs.
        if (skuDetails == null) {
            finish()
        }
        // All four pages inflate the same sku_guide_sp_1 layout and differ only in the image set
        // on iv_welcome.
        var views: List<View> = listOf(
                LayoutInflater.from(this).inflate(R.layout.sku_guide_sp_1, view_pager, false).apply {
                    findViewById<ImageView>(R.id.iv_welcome).setImageResource(R.drawable.sku_guide_sp_1)
                },
                LayoutInflater.from(this).inflate(R.layout.sku_guide_sp_1, view_pager, false).apply {
                    findViewById<ImageView>(R.id.iv_welcome).setImageResource(R.drawable.sku_guide_sp_2)
                },
                LayoutInflater.from(this).inflate(R.layout.sku_guide_sp_1, view_pager, false).apply {
                    findViewById<ImageView>(R.id.iv_welcome).setImageResource(R.drawable.sku_guide_sp_3)
                },
                LayoutInflater.from(this).inflate(R.layout.sku_guide_sp_1, view_pager, false).apply {
                    findViewById<ImageView>(R.id.iv_welcome).setImageResource(R.drawable.sku_guide_sp_4)
                }
        )

        adapter = GuidePagerAdapter(views)

        welcome_refuse.setOnClickListener(this@VipPurchaseGuideActivity)
        btn_free_trail.setOnClickListener(this@VipPurchaseGuideActivity)

        // The ad container height is forced to LayoutConstants.adHeight.
        val params = cc_ad.layoutParams
        params.height = LayoutConstants.adHeight
        Logger.logDebugWithTag(logTag, "onCreate() called ${params.height} ${LayoutConstants.adHeight}")
        cc_ad.layoutParams = params

        view_pager.adapter = adapter

        // The refuse button only shows on the last page, the next button on all others
        if ((view_pager.currentItem) < (adapter.count - 1)) {
            ViewUtils.gone(welcome_refuse)
            ViewUtils.visible(btn_next)
        } else {
            ViewUtils.gone(btn_next)
            ViewUtils.visible(welcome_refuse)
        }

        indicator_dot.setViewPager(view_pager)

        // Advances one page with animation, e.g. from 2 to 3. onPageSelected then hides this
        // button, so it never moves past the last page.
        btn_next.setOnClickListener {
            var i = view_pager.currentItem
            view_pager.setCurrentItem(++i, true)
        }

        view_pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // With four pages, only position 3 shows the refuse button.
            override fun onPageSelected(position: Int) {
                if (position == adapter.count - 1) {
                    ViewUtils.visible(welcome_refuse)
                    ViewUtils.gone(btn_next)
                } else {
                    ViewUtils.gone(welcome_refuse)
                    ViewUtils.visible(btn_next)
                }
            }

        })


    }

    override fun onDestroy() {
        super.onDestroy()
        // Both reports are sent on every destroy, including the immediate finish from onCreate.
        EventTracker.createEvent(GuideExitStats::class.java).run {
            addEvent("is_click", freeTrialClicked.toString())
            send()
        }
        EventTracker.createEvent(PurchaseGuideStats::class.java).run {
            prepare()
            setFreeTrialClicked(freeTrialClicked)
            send()
        }
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread once billing is ready; the inventory query is limited to the
     * single trial SKU.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onInitSuccessEvent(initSuccessEvent: BillingReadyEvent) {
        val helper = BillingManager()
        helper.queryInventory(arrayListOf("3daysfreetrail"), object : InventoryListener {
            override fun onInventoryLoaded(inv: Inventory) {
                // Checked before the assignment below, so it tests the details that existed before
                // this query.
                if (skuDetails == null) {
                    finish()
                }
                // If the inventory lacks the SKU, skuDetails becomes null and the price passed to
                // the format string is null.
                skuDetails = inv.getSkuDetails("3daysfreetrail")
                btn_free_trail.text = String.format(getString(R.string.start_guide_free_trail), skuDetails?.price)
            }

            // Errors are ignored, so the button keeps its current text.
            override fun onInventoryError(message: String) {

            }

        })

    }

    /**
     * Back is swallowed. The screen closes only through refuse, a successful purchase, or one of
     * the finish() calls.
     */
    override fun onBackPressed() {
    }


}
