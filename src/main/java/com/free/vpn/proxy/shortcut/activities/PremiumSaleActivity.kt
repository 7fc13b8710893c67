/*
 * Offers a discounted subscription next to its original price and lets the user buy it or leave.
 * start passes both SkuDetails as extras, and onCreate closes at once if either is missing.
 * Otherwise it records the discount SKU and the time it was shown, fills in the texts, and wires
 * two buttons that each send a click event before buying or leaving. The purchase returns through
 * onActivityResult to onPurchaseFinished. Every exit plays a shrinking circular reveal first.
 */
package com.free.vpn.proxy.shortcut.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.view.ViewAnimationUtils
import android.widget.TextView
import android.widget.Toast
import com.free.vpn.proxy.shortcut.R
import com.free.vpn.proxy.shortcut.activities.base.CompatStatusBarActivity
import com.free.vpn.proxy.shortcut.event.ClickDialogSaleEvent
import com.free.vpn.proxy.shortcut.billing.BillingManager
import com.free.vpn.proxy.shortcut.purchase.guide.PurchaseGuide
import com.free.vpn.proxy.shortcut.utils.AppConfig
import com.zalvilor.android.googleplay.util.BillingHelper
import com.zalvilor.android.googleplay.util.BillingResult
import com.zalvilor.android.googleplay.util.Purchase
import com.zalvilor.android.googleplay.util.SkuDetails
import com.zalvilor.commonlibrary.AppContext
import com.zalvilor.commonlibrary.report.EventTracker
import com.zalvilor.commonlibrary.startActivityWithCheck
import com.valdetor.lib.utils.PrefsHelper
import com.zalvilor.vpn.protector.image.ScreenMetrics
import kotlinx.android.synthetic.main.activity_premium_sale.*
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Sale page
 */
class PremiumSaleActivity : CompatStatusBarActivity()
        , BillingHelper.OnPurchaseFinishedListener {

    private lateinit var discountSku: SkuDetails

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val originSku = intent.getParcelableExtra<SkuDetails>("origin_sku_detail")
        val discountSku: SkuDetails? = intent.getParcelableExtra("discount_sku_detail")
        if (originSku == null || discountSku == null) {
            finish()
            return
        }
        val prefs  = PrefsHelper.getInstance(applicationContext)
        prefs.setString(PrefsHelper.discountSku1Key, discountSku.sku)
        // Stores SystemClock.elapsedRealtime(), which is time since boot, under the SKU id plus a
        // suffix; it is overwritten each time the page opens.
        prefs.setLong(discountSku.sku + PrefsHelper.limitTimeSuffix, SystemClock.elapsedRealtime())
        this.discountSku = discountSku

        setContentView(R.layout.activity_premium_sale)

        // Passing 1 day means the micros price is simply divided by 1,000,000.
        showPrice(sale_price, discountSku, 1)

        exit_btn.setOnClickListener {
            // The via label counts days from one, so an elapsed time of 0 gives
            // "olduser_month_1day".
            EventTracker.createEvent(ClickDialogSaleEvent::class.java)
                    .withVia(String.format("olduser_month_%dday", PurchaseGuide.getElapsedTime() + 1))
                    .withClick(false)
                    .sendEvent()
            finish()
        }

        sale_button.setOnClickListener {
            EventTracker.createEvent(ClickDialogSaleEvent::class.java)
                    .withVia(String.format("olduser_month_%dday", PurchaseGuide.getElapsedTime() + 1))
                    .withClick(true)
                    .sendEvent()

            purchaseDiscount()
        }

        // discounted price as a percentage of the original, rounded to one decimal of the ratio
        val discount = (BigDecimal(discountSku.microsPrice.toDouble() / originSku.microsPrice.toDouble())
                .setScale(1, BigDecimal.ROUND_HALF_UP).toDouble() * 100).toInt()
        // For example, micros prices 4990000 and 9990000 give about 0.4995, which rounds to 0.5,
        // so discount is 50.
        sale_button.text = String.format(getString(R.string.sale_btn_text1, discount))+ getString(R.string.sale_btn_text2)

    }


    companion object {

        fun start(context: Context, origin: SkuDetails, discount: SkuDetails) {
            val intent = Intent(context, PremiumSaleActivity::class.java)
            intent.putExtra("origin_sku_detail", origin)
            intent.putExtra("discount_sku_detail", discount)
            context.startActivityWithCheck(intent)
        }
    }

    private fun purchaseDiscount() {
        val manager = BillingManager()
        // Launches a subscription purchase of the discount SKU with request code 1001.
        manager.launchSkuPurchaseFlow(String.format("promotion", PurchaseGuide.getElapsedTime() + 1),
                this,
                discountSku.sku,
                "subs",
                1001,
                this
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (!BillingManager.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onPurchaseFinished(result: BillingResult, purchase: Purchase?) {
        if (result.isFailure) {
            Toast.makeText(AppContext.getContext(), R.string.pay_failed, Toast.LENGTH_SHORT).show()
        } else {
            val orderId = purchase!!.b()
            PrefsHelper.getInstance(applicationContext).setString(PrefsHelper.googlePlayOrderIdKey, orderId)
            PremiumActivity.start(this, AppConfig.getVipPurchaseInfo())
            finish()
        }
    }

    /**
     * Returns zero for null or all-whitespace text; any other text is parsed as a BigDecimal,
     * which throws if it is not a number.
     */
    fun parsePrice(price: String?): BigDecimal {
        price?.let {
            // trim whitespace from both ends before checking for an empty price
            var len1 = 0
            var len2 = it.length - 1
            var lock = false
            // Scans inward: len1 skips leading whitespace until a visible character locks it, then
            // len2 drops trailing whitespace. For "  12 ", len1 stops at 2 and len2 at 3.
            while (len1 <= len2) {
                val target = if (lock) len2 else len1
                val end = it[target] <= ' '
                if (!lock) {
                    if (!end) {
                        lock = true
                    } else {
                        len1++
                    }
                } else {
                    if (!end) {
                        break
                    }
                    len2--
                }
            }
            if ("" != it.subSequence(len1, len2 + 1).toString()) {
                return BigDecimal(price)
            }
        }
        return BigDecimal.ZERO
    }

    fun divideSafely(valA: BigDecimal, valB: BigDecimal, scale: Int): BigDecimal {
        // compareTo catches a zero of any scale, such as 0.00, which equals would miss.
        if (BigDecimal.ZERO.compareTo(valB) == 0) {
            throw ArithmeticException("")
        }
        // Rounds half up at the given scale, e.g. 4990000 / 1000000 at scale 2 gives 4.99.
        return valA.divide(valB, scale, RoundingMode.HALF_UP)
    }

    private fun showPrice(view: TextView, skuDetails: SkuDetails, days: Int) {
        val microsPrice = skuDetails.microsPrice
        val price = skuDetails.price
        // The view's text stays unchanged when either price field is empty.
        if (TextUtils.isEmpty(microsPrice) || TextUtils.isEmpty(price)) {
            return
        }
        val amount = parsePrice(microsPrice)
        val totalDay = parsePrice("" + (days * 1000000))
        val result = divideSafely(amount, totalDay, 2)
        // The regex removes the digit run but keeps the currency sign, so "$4.99" with result 4.99
        // shows "$ 4.99 ".
        view.text = price.replace("\\d\\S+\\d".toRegex(), "") + " " + result.toString() + " "
    }

    override fun finish() {
        // The reveal is centred on reveal_end_view and shrinks from a radius of the screen height
        // to zero over 400 ms. The real finish runs after 300 ms, with a fast exit animation
        // replacing the default transition.
        val cX = (reveal_end_view.left + reveal_end_view.right) / 2
        val cY = (reveal_end_view.top + reveal_end_view.bottom) / 2
        val circularReveal = ViewAnimationUtils.createCircularReveal(rootview, cX, cY, ScreenMetrics.screenHeight.toFloat(), 0f)
        circularReveal.duration = 400
        circularReveal.start()
        rootview.postDelayed({
            super.finish()
            overridePendingTransition(0, R.anim.anim_out_fast)
        }, 300)
    }

}
