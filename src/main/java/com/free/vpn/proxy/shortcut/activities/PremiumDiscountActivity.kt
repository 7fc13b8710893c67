/*
 * Offers a discounted subscription against the regular one, both passed in as SkuDetails. On
 * creation it stores the discount SKU and the time of showing in preferences, and fills the price
 * texts from the two SKUs' micro-unit prices. It wires a buy button that reports a click and
 * launches the discount purchase, and a decline button that reports and finishes. The billing
 * result returns through onActivityResult to onPurchaseFinished, which on success records the
 * order id and opens PremiumActivity. Every finish plays a shrinking circular reveal before the
 * activity really ends.
 */
package com.free.vpn.proxy.shortcut.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.support.v7.app.AppCompatActivity
import android.view.ViewAnimationUtils
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.free.vpn.proxy.shortcut.R
import com.free.vpn.proxy.shortcut.billing.BillingManager
import com.free.vpn.proxy.shortcut.event.ClickDialogSaleEvent
import com.free.vpn.proxy.shortcut.utils.AppConfig
import com.zalvilor.android.googleplay.util.Purchase
import com.zalvilor.android.googleplay.util.PurchaseHelper
import com.zalvilor.android.googleplay.util.PurchaseResult
import com.zalvilor.android.googleplay.util.SkuDetails
import com.zalvilor.commonlibrary.AppContext
import com.zalvilor.commonlibrary.report.EventTracker
import com.zalvilor.commonlibrary.startActivityWithCheck
import com.valdetor.lib.utils.PrefsHelper
import com.zalvilor.vpn.protector.image.ScreenMetrics
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt

class PremiumDiscountActivity : AppCompatActivity(), PurchaseHelper.OnPurchaseFinishedListener {

    companion object {
        fun start(context: Context, originSku: SkuDetails, discountSku: SkuDetails) {
            Intent(context, PremiumDiscountActivity::class.java).also {
                it.putExtra("origin_sku_detail", originSku)
                it.putExtra("discount_sku_detail", discountSku)
                context.startActivityWithCheck(it)
            }
        }
    }

    private lateinit var discountSku: SkuDetails

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Either SKU missing closes the screen before anything is stored or shown.
        val originSku =
                intent.getParcelableExtra<SkuDetails?>("origin_sku_detail") ?: let {
                    finish()
                    return
                }
        val discountSku =
                intent.getParcelableExtra<SkuDetails?>("discount_sku_detail") ?: let {
                    finish()
                    return
                }
        PrefsHelper.getInstance(applicationContext)
                .setString(PrefsHelper.discountSku2Key, discountSku.sku)
        // The timestamp comes from elapsedRealtime, time since boot, and is keyed by the discount
        // SKU id plus a fixed suffix; each launch overwrites it.
        PrefsHelper.getInstance(applicationContext)
                .setLong(discountSku.sku + PrefsHelper.limitTimeSuffix,
                        SystemClock.elapsedRealtime())
        // Kept in a field because purchaseDiscount runs later, from the button click.
        this.discountSku = discountSku
        setContentView(R.layout.activity_premium_discount)
        findViewById<TextView>(R.id.purchaseBtn).setOnClickListener {
            EventTracker.createEvent(ClickDialogSaleEvent::class.java)
                    .withVia("newuser_year_3day").withClick(true).sendEvent()
            purchaseDiscount()
        }
        findViewById<TextView>(R.id.useFreeBtn).setOnClickListener {
            EventTracker.createEvent(ClickDialogSaleEvent::class.java)
                    .withVia("newuser_year_3day").withClick(false).sendEvent()
            finish()
        }
        showPriceInfo(originSku, discountSku)
    }

    private fun showPriceInfo(originSku: SkuDetails, discountSku: SkuDetails) {
        val discountPrice = discountSku.price
        // Removes the number span, from its first to its last digit, to leave the currency text:
        // "US$59.99" gives "US$".
        val currencyUnit = Regex("\\d\\S+\\d").replace(discountPrice, "")
        // Saved amount in whole units, since micro prices are millionths: 59,990,000 minus
        // 29,990,000 gives 30.
        val saveMoney =
                (originSku.microsPrice.toFloat().minus(discountSku.microsPrice.toFloat())
                        .div(TimeUnit.SECONDS.toMicros(1))).roundToInt()
        findViewById<TextView>(R.id.purchaseDiscountDescView).text =
                AppContext.getResources().getString(R.string.discount_desc_format,
                        saveMoney.toString())
        findViewById<TextView>(R.id.priceDesc).text =
                AppContext.getResources().getString(R.string.discount_price_desc_format,
                        calcDiscountPercent(originSku, discountSku).toString(),
                        currencyUnit + calcMonthlyPrice(discountSku))
        findViewById<TextView>(R.id.priceTv).text = "$currencyUnit$saveMoney"
        findViewById<TextView>(R.id.priceTv2).text = "$currencyUnit$saveMoney"
    }

    private fun calcDiscountPercent(originSku: SkuDetails, discountSku: SkuDetails): Int {
        // Percent off, rounded: 29.99 against 59.99 is about 49.99 percent of the price, so 100
        // minus that rounds to 50.
        return 100f.minus(
                discountSku.microsPrice.toFloat().div(originSku.microsPrice.toFloat()).times(100))
                .roundToInt()
    }

    private fun calcMonthlyPrice(discountSku: SkuDetails): String {
        // Price spread over twelve, with 12,000,000 micros as the divisor, to two places half up;
        // 29,990,000 gives 2.50, and the float conversion prints it as 2.5.
        return BigDecimal(discountSku.microsPrice)
                .divide(BigDecimal.valueOf(TimeUnit.SECONDS.toMicros(12)), 2,
                        RoundingMode.HALF_UP).toFloat().toString()
    }

    private fun purchaseDiscount() {
        BillingManager().launchSkuPurchaseFlow("promotion", this,
                discountSku.sku, "subs", 1001, this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (BillingManager.handleActivityResult(requestCode, resultCode, data)) {
            false -> {
                super.onActivityResult(requestCode, resultCode, data)
            }
            true -> {
            }
        }
    }

    override fun onPurchaseFinished(result: PurchaseResult,
                                    purchase: Purchase?) {
        when {
            result.isFailure() -> {
                Toast.makeText(AppContext.getContext(), R.string.pay_failed, Toast.LENGTH_SHORT)
                        .show()
            }
            else -> {
                // A successful result is expected to carry a purchase; its order id is saved
                // before PremiumActivity opens.
                val orderId = purchase!!.orderId
                PrefsHelper.getInstance(applicationContext)
                        .setString(PrefsHelper.googlePlayOrderIdKey, orderId)
                PremiumActivity.start(this, AppConfig.getVipPurchaseInfo())
                finish()
            }
        }
    }

    override fun finish() {
        // The reveal is centred on the middle of reveal_end_view.
        val cx: Int = (findViewById<ImageView>(R.id.reveal_end_view).left +
                findViewById<ImageView>(R.id.reveal_end_view).right) / 2
        val cy: Int = (findViewById<ImageView>(R.id.reveal_end_view).top +
                findViewById<ImageView>(R.id.reveal_end_view).bottom) / 2
        val endRadius = ScreenMetrics.screenHeight.toFloat()
        // The radius runs from the screen height down to 0, so the whole root view collapses into
        // that point.
        val revealAnim = ViewAnimationUtils.createCircularReveal(
                findViewById(R.id.rootview), cx, cy, endRadius, 0f)
        revealAnim.duration = 400
        revealAnim.start()

        // The real finish is posted at 300 ms, before the 400 ms reveal completes, and then plays
        // the fast exit animation.
        findViewById<RelativeLayout>(R.id.rootview).postDelayed({
            super.finish()
            overridePendingTransition(0, R.anim.anim_out_fast)
        }, 300)
    }

}
