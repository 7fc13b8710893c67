/*
 * Single-screen version of the new-user offer: one layout with a trial button, a close icon and
 * two titles with a colored highlight, selling the monthly premium SKU. As in the pager version,
 * closing can swap in the detail layout when AppConfig's flag is set. Billing results travel from
 * onActivityResult to BillingManager and on to purchaseListener, and onDestroy reports whether the
 * purchase flow was started, here as the new type. Unlike the pager version, it reads no SKU
 * prices and does not listen for billing events.
 */
package com.free.vpn.proxy.shortcut.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.free.vpn.proxy.shortcut.R;
import com.free.vpn.proxy.shortcut.activities.PremiumActivity;
import com.free.vpn.proxy.shortcut.billing.BillingManager;
import com.free.vpn.proxy.shortcut.event.ClickDialogSaleEvent;
import com.free.vpn.proxy.shortcut.event.ShowPageNewUserMonthlyEvent;
import com.free.vpn.proxy.shortcut.utils.AppConfig;
import com.zalvilor.android.googleplay.util.IabHelper;
import com.zalvilor.android.googleplay.util.IabResult;
import com.zalvilor.android.googleplay.util.Purchase;
import com.zalvilor.commonlibrary.AppContext;
import com.zalvilor.commonlibrary.report.EventTracker;
import com.valdetor.lib.utils.PrefsHelper;

/**
 * 新用户引导
 */
public class StartGuideActivityB extends AppCompatActivity implements View.OnClickListener {

    private ImageView closeView;
    private Button trialButton;

    private Button trialTopButton;
    private Button trialBottomButton;
    private ImageView belowImage;
    /**
     * Set when the purchase flow is launched, not when it succeeds.
     */
    private boolean purchased = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_start_guide_b);
        closeView = findViewById(R.id.iv_close);
        trialButton = findViewById(R.id.btn_free_trail);
        closeView.setOnClickListener(this);
        trialButton.setOnClickListener(this);
        initTitleSpans();
    }

    /**
     * Colors characters 10 to 13 of the first title and 0 to 3 of the second, and one span object
     * serves both strings. The indices are fixed, so the string resources must be at least 14 and
     * 4 characters long, or setSpan throws.
     */
    private void initTitleSpans() {
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FFC475"));
        TextView tv1 = findViewById(R.id.title1);
        SpannableString string1 = new SpannableString(getString(R.string.start_guide_b_title1));
        string1.setSpan(colorSpan, 10, 14, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tv1.setText(string1);
        TextView tv2 = findViewById(R.id.title2);
        SpannableString string2 = new SpannableString(getString(R.string.start_guide_b_title2));
        string2.setSpan(colorSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tv2.setText(string2);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_free_trail:
            case R.id.btn_trial_top:
            case R.id.btn_trial_bottom:
                // The trial buttons of the main layout and of the detail layout all start the same
                // purchase, with no step check.
                purchased = true;
                //  Popup subscription page
                //Report
                EventTracker.createEvent(ClickDialogSaleEvent.class)
                        .withVia("newuser_month_1day")
                        .withClick(true)
                        .sendEvent();

                // The flow asks for the anylink_premium_1_month SKU, which is the SKU
                // purchaseListener checks for, under the tag newuserfreetrial_month_1day.
                new BillingManager().launchSkuPurchaseFlow("newuserfreetrial_month_1day", this, "anylink_premium_1_month",
                        "subs", 1001, purchaseListener, "");
                break;
            case R.id.iv_close:
                // With the flag set, the close icon replaces the content with the detail layout
                // and wires its buttons to this onClick instead of leaving.
                if (AppConfig.isGuideShowedF7()) {
                    setContentView(R.layout.activity_guide_detail);
                    trialTopButton = findViewById(R.id.btn_trial_top);
                    trialBottomButton = findViewById(R.id.btn_trial_bottom);
                    belowImage = findViewById(R.id.iv_below);
                    trialTopButton.setOnClickListener(this);
                    trialBottomButton.setOnClickListener(this);
                    belowImage.setOnClickListener(this);
                    return;
                }
                //Report
                EventTracker.createEvent(ClickDialogSaleEvent.class)
                        .withVia("newuser_month_1day")
                        .withClick(false)
                        .sendEvent();
                finish();
                overridePendingTransition(R.anim.anim_out_from_top0, R.anim.anim_out_from_top);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key returns false on both layouts without reaching super, so the default back
        // handling never runs here.
        return keyCode != KeyEvent.KEYCODE_BACK && super.onKeyDown(keyCode, event);
    }

    private IabHelper.OnPurchaseFinishedListener purchaseListener = new IabHelper.OnPurchaseFinishedListener() {
        @Override
        public void onPurchaseFinished(IabResult result, Purchase info) {
            // On failure only a toast appears, and the screen stays open.
            if (result.isFailure()) {
                // handle error here
                Toast.makeText(AppContext.getContext(), R.string.pay_failed, Toast.LENGTH_SHORT).show();
                return;
            }
            // A successful monthly purchase stores its order id, opens the premium screen with the
            // current VIP purchase info and closes this one. Other SKUs are ignored.
            if (info.getSku().equals("anylink_premium_1_month")) {
                String purchaseOrderId = info.getOrderId();

                PrefsHelper.getInstance(getApplicationContext()).setString(PrefsHelper.googlePlayOrderIdKey, purchaseOrderId);

                // Open the premium page
                PremiumActivity.Companion.start(StartGuideActivityB.this, AppConfig.getVipPurchaseInfo());

                finish();
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Pass on the activity result to the helper for handling
        if (!BillingManager.Companion.handleActivityResult(requestCode, resultCode, data)) {
            // not handled, so handle it ourselves
            super.onActivityResult(requestCode, resultCode, data);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        //Report   subscription pop-up display data
        EventTracker.createEvent(ShowPageNewUserMonthlyEvent.class)
                .withTypeNew()
                .withClick(purchased)
                .sendEvent();
    }

}
