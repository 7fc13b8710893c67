/*
 * Shows a sales page that either starts a one-month subscription purchase or closes. Callers open
 * it through start with a via label, which onCreate reads back and attaches to each click event.
 * The purchase runs through BillingManager with this activity as the listener. Google Play's
 * result reaches onActivityResult, goes to BillingManager and ends in onPurchaseFinished. On
 * success that saves the value from b() and moves on to PremiumActivity.
 */
package com.free.vpn.proxy.shortcut.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import com.free.vpn.proxy.shortcut.R
import com.free.vpn.proxy.shortcut.activities.base.BaseActivity
import com.free.vpn.proxy.shortcut.event.ClickDialogSaleEvent
import com.free.vpn.proxy.shortcut.billing.BillingManager
import com.free.vpn.proxy.shortcut.utils.AppConfig
import com.zalvilor.android.googleplay.util.BillingHelper
import com.zalvilor.android.googleplay.util.BillingResult
import com.zalvilor.android.googleplay.util.Purchase
import com.zalvilor.commonlibrary.AppContext
import com.zalvilor.commonlibrary.report.EventTracker
import com.zalvilor.commonlibrary.startActivityWithCheck
import com.valdetor.lib.utils.PrefsHelper
import kotlinx.android.synthetic.main.activity_premium_guide.*

/**
 * Purchase guide entry.
 */
class PremiumGuideActivity : BaseActivity(), BillingHelper.OnPurchaseFinishedListener {

    private lateinit var from: String

    companion object {

        fun start(context: Context, via: String) {
            val intent = Intent(context, PremiumGuideActivity::class.java)
            // The label travels under the key "from", the same key onCreate reads.
            intent.putExtra("from", via)
            context.startActivityWithCheck(intent)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_premium_guide)

        // A missing extra becomes an empty string, so the lateinit field is set before either
        // button can read it.
        from = intent.getStringExtra("from") ?: ""

        tryBtn.setOnClickListener {
            EventTracker.createEvent(ClickDialogSaleEvent::class.java)
                    .withVia(from)
                    .withClick(true)
                    .sendEvent()

            purchaseMonthly()
        }

        useFreeBtn.setOnClickListener {
            EventTracker.createEvent(ClickDialogSaleEvent::class.java)
                    .withVia(from)
                    .withClick(false)
                    .sendEvent()

            finish()
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results that BillingManager does not claim go to the default handling.
        if (!BillingManager.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    private fun purchaseMonthly() {
        val manager = BillingManager()
        // Subscription type "subs" with request code 1001; the result returns through
        // onActivityResult above.
        manager.launchSkuPurchaseFlow(from, this, "anylink_premium_1_month",
                "subs", 1001, this)
    }

    override fun onPurchaseFinished(result: BillingResult, purchase: Purchase?) {
        if (result.isFailure) {
            Toast.makeText(AppContext.getContext(), R.string.pay_failed, Toast.LENGTH_SHORT).show()
        } else {
            // A successful result is assumed to carry a purchase; a null one throws here.
            val orderId = purchase!!.b()
            PrefsHelper.getInstance(applicationContext).setString(PrefsHelper.googlePlayOrderIdKey, orderId)
            PremiumActivity.start(this, AppConfig.getVipPurchaseInfo())
            finish()
        }
    }

}
