/*
 * Shows the user's premium card with its card id and expiry date, on a card wrapper that slides
 * closed. SlideHelper receives every touch on the activity and reports slide offsets, state
 * changes and outside taps back here. Slide offsets fade the content, a state of 2 finishes, and
 * outside taps or back start a slide close. The collapsed offset is set once the wrapper has been
 * laid out.
 */
package com.free.vpn.proxy.shortcut.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.CardView
import android.view.MotionEvent
import android.widget.TextView
import com.free.vpn.proxy.shortcut.R
import com.free.vpn.proxy.shortcut.activities.base.CompatStatusBarActivity
import com.free.vpn.proxy.shortcut.billing.VipCardInfo
import com.free.vpn.proxy.shortcut.utils.SlideHelper
import com.free.vpn.proxy.shortcut.view.PremiumCard
import com.zalvilor.android.googleplay.util.Purchase
import com.zalvilor.commonlibrary.AppContext
import com.zalvilor.vpn.protector.image.ScreenMetrics
import java.text.SimpleDateFormat
import java.util.Locale

class PremiumActivity : CompatStatusBarActivity(), SlideHelper.OnTapListener,
        SlideHelper.OnSlideListener, SlideHelper.OnStateChangeListener {

    companion object {
        fun start(context: Context, purchase: Purchase?) {
            // A null purchase starts nothing.
            if (purchase != null) {
                Intent(context, PremiumActivity::class.java).also {
                    it.putExtra("data_purchase_info", purchase)
                    // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a context
                    // that is not an Activity, such as an application context.
                    if (context !is Activity) {
                        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                    context.startActivity(it)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.al_activity_premium)

        // Without the purchase extra the screen closes before slideHelper is assigned.
        val purchase = intent.getParcelableExtra<Purchase?>("data_purchase_info") ?: let {
            finish()
            return
        }
        findViewById<PremiumCard>(R.id.premiumCard)
                .setCardInfo(VipCardInfo.buildCardId(purchase), VipCardInfo.formatExpireDate(purchase))
        val slideWrapper = findViewById<CardView>(R.id.premiumCardWrapper)
        slideHelper = SlideHelper(slideWrapper).apply {
            setOnStateChangeListener(this@PremiumActivity)
            setOnSlideListener(this@PremiumActivity)
            setOutsideClickListener(this@PremiumActivity)
        }

        // Posted so top is read after layout; the collapsed offset becomes the distance from the
        // card's top edge to the bottom of the screen.
        slideWrapper.post {
            slideHelper.setCollapsedOffset(ScreenMetrics.screenHeight -
                    findViewById<CardView>(R.id.premiumCardWrapper).top)
        }

        findViewById<TextView>(R.id.expireTip).text = getString(R.string.premium_expire_tip_format,
                SimpleDateFormat("MMM dd, yyyy", Locale.getDefault())
                        .format(VipCardInfo.getExpireDate(purchase)))
    }

    private lateinit var slideHelper: SlideHelper

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        // All touches are consumed here, so SlideHelper alone decides how the card moves.
        slideHelper.handleTouch(ev)
        return true
    }

    override fun onStateChanged(state: Int) {
        when (state) {
            2 -> {
                finish()
            }
        }
    }

    override fun onSlide(offset: Float) {
        // Content fades linearly as the card slides: an offset of 300 against a collapsed offset
        // of 600 sets alpha to 0.5.
        findViewById<ConstraintLayout>(R.id.content).alpha =
                1 - offset / slideHelper.getCollapsedOffset()
    }

    override fun finish() {
        // Turns off the window transition so the slide is the only visible exit.
        overridePendingTransition(0, 0)
        super.finish()
    }

    override fun onClick(): Boolean {
        slideHelper.slideClose()
        return true
    }

    override fun onBackPressed() {
        slideHelper.slideClose()
    }

}
