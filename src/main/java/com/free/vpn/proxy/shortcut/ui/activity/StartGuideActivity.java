/*
 * Runs the new-user onboarding: a four-page pager with swiping turned off, moved on only by its
 * button, whose last page offers a one-month introductory subscription. Prices come from cached
 * SKU details at creation and are refreshed when a BillingReadyEvent arrives on the EventBus. For
 * that reason the activity registers in onCreate and unregisters in onDestroy. The purchase runs
 * through BillingManager with request code 1001, and onActivityResult hands the result back so
 * that purchaseListener fires.
 */
package com.free.vpn.proxy.shortcut.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.free.vpn.proxy.shortcut.R;
import com.free.vpn.proxy.shortcut.activities.PremiumActivity;
import com.free.vpn.proxy.shortcut.billing.BillingManager;
import com.free.vpn.proxy.shortcut.billing.BillingReadyEvent;
import com.free.vpn.proxy.shortcut.billing.InventoryListener;
import com.free.vpn.proxy.shortcut.fragments.GuideFragment;
import com.free.vpn.proxy.shortcut.event.ClickDialogSaleEvent;
import com.free.vpn.proxy.shortcut.event.ShowPageNewUserMonthlyEvent;
import com.free.vpn.proxy.shortcut.utils.AppConfig;
import com.free.vpn.proxy.shortcut.widget.NoScrollViewPager;
import com.zalvilor.android.googleplay.util.IabHelper;
import com.zalvilor.android.googleplay.util.IabResult;
import com.zalvilor.android.googleplay.util.Inventory;
import com.zalvilor.android.googleplay.util.Purchase;
import com.zalvilor.android.googleplay.util.SkuDetails;
import com.zalvilor.commonlibrary.AppContext;
import com.zalvilor.commonlibrary.report.EventTracker;
import com.valdetor.lib.utils.PrefsHelper;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 新用户引导
 */
public class StartGuideActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private NoScrollViewPager viewPager;
    private ImageView closeView;
    private Button trialButton;

    private final String TAG = this.getClass().getSimpleName();
    /**
     * 1 while the pager is showing, 2 once the close icon has swapped in the detail layout; only
     * onKeyDown reads it.
     */
    private int currentStep = 1;
    private Button trialTopButton;
    private Button trialBottomButton;
    private ImageView belowImage;
    private TextView descView;
    private SkuDetails skuDetails;
    /**
     * Set when the purchase flow is launched, not when it succeeds; onDestroy reports it.
     */
    private boolean purchased = false;

    public static void start(Context context) {
        context.startActivity(new Intent(context, StartGuideActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_start_guide);
        closeView = findViewById(R.id.iv_close);
        descView = findViewById(R.id.desc);
        viewPager = findViewById(R.id.view_pager);
        viewPager.swipeEnabled = false;
        viewPager.addOnPageChangeListener(this);
        trialButton = findViewById(R.id.btn_free_trail);
        viewPager.setAdapter(new GuidePagerAdapter(getSupportFragmentManager()));
        closeView.setOnClickListener(this);
        trialButton.setOnClickListener(this);

        try {
            // When the lookup or the parsing throws, skuDetails stays null and onPageSelected
            // falls back to its fixed price strings.
            skuDetails = SkuDetails.fromJson(BillingManager.Companion.getCachedSkuDetails().getString("premium_1_month_intro"));
        } catch (Exception e) {
            // No cached details: the default prices are shown
        }
        // Register Listener
        EventBus.getDefault().register(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_free_trail:
            case R.id.btn_trial_bottom:
            case R.id.btn_trial_top:
                // Click to the last page, open the trial
                if (viewPager.getCurrentItem() != 3) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                    break;
                }
                purchased = true;
                //  Popup subscription page


                //Report
                EventTracker.createEvent(ClickDialogSaleEvent.class)
                        .withVia("newuser_month_1day")
                        .withClick(true)
                        .sendEvent();

                // The result comes back through onActivityResult, which forwards it to
                // BillingManager, and from there to purchaseListener.
                new BillingManager().launchSkuPurchaseFlow("newuser_month_1day", this, "premium_1_month_intro",
                        "subs", 1001, purchaseListener, "");
                break;
            case R.id.iv_close:
                // With the flag set, closing does not leave. The whole content is replaced by the
                // detail layout, its buttons are wired to this same onClick, and currentStep 2
                // lets the back key work again.
                if (AppConfig.isGuideShowedF7()) {
                    setContentView(R.layout.activity_guide_detail);
                    currentStep = 2;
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
                // Both exits slide this screen out with anim_out_from_top and bring the screen
                // underneath in with anim_out_from_top0.
                overridePendingTransition(R.anim.anim_out_from_top0, R.anim.anim_out_from_top);
                break;
            case R.id.iv_below:
                // Close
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
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Pages 0 to 2 label the button as Next. The last page shows the close icon and the
        // description and fills in the intro and regular prices, using $0.99 and $11.99 when no
        // SKU details are loaded.
        if (position != 3) {
            trialButton.setText(R.string.start_guide_next);
        } else {
            closeView.setVisibility(View.VISIBLE);
            descView.setVisibility(View.VISIBLE);
            descView.setText(String.format(getString(R.string.start_guide_desc), skuDetails == null ? "$0.99"  : skuDetails.getIntroductoryPrice(), skuDetails == null ? "$11.99" : skuDetails.getPrice()));
            trialButton.setText(String.format(getString(R.string.start_guide_free_trail), skuDetails == null ? "$0.99" : skuDetails.getIntroductoryPrice()));
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Once the detail layout is up, every key is handled normally. Before that, the back key
        // returns false without reaching super, so the default back handling does not run.
        if (currentStep == 2) {
            return super.onKeyDown(keyCode, event);
        }
        return keyCode != KeyEvent.KEYCODE_BACK && super.onKeyDown(keyCode, event);
    }

    private IabHelper.OnPurchaseFinishedListener purchaseListener = new IabHelper.OnPurchaseFinishedListener() {
        @Override
        public void onPurchaseFinished(IabResult result, Purchase info) {
            // On failure only a toast appears, and the user stays on the guide.
            if (result.isFailure()) {
                Toast.makeText(AppContext.getContext(), R.string.pay_failed, Toast.LENGTH_SHORT).show();
                return;
            }
            // Only a purchase of the intro SKU goes on: its order id is stored in preferences, the
            // premium screen opens with the current VIP purchase info and this activity closes.
            // Any other SKU is ignored.
            if (info.getSku().equals("premium_1_month_intro")) {
                String purchaseOrderId = info.getOrderId();

                PrefsHelper.getInstance(getApplicationContext()).setString(PrefsHelper.googlePlayOrderIdKey, purchaseOrderId);

                // Open the premium page
                PremiumActivity.Companion.start(StartGuideActivity.this, AppConfig.getVipPurchaseInfo());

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

    private class GuidePagerAdapter extends FragmentStatePagerAdapter {
        public GuidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return GuideFragment.newInstance(position);
        }

        @Override
        public int getCount() {
            // Must stay in step with the index 3 checks in onClick and onPageSelected, which treat
            // the fourth page as the last.
            return 4;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //Report   subscription pop-up display data
        EventTracker.createEvent(ShowPageNewUserMonthlyEvent.class)
                .withTypeOld()
                .withClick(purchased)
                .sendEvent();
        // Unregister Listener
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInitSuccessEvent(BillingReadyEvent event) {
        // Delivered on the main thread once billing is ready. The query replaces skuDetails and
        // relabels the trial button with the loaded introductory price, whatever page is showing.
        // Query errors are ignored, so the cached or default prices stay.
        BillingManager billingManager = new BillingManager();
        ArrayList<String> list = new ArrayList<>();
        list.add("premium_1_month_intro");
        billingManager.querySkuDetails(list, new InventoryListener() {
            @Override
            public void onInventoryError(String error) {
            }

            @Override
            public void onInventoryLoaded(Inventory result) {
                skuDetails = result.getSkuDetails("premium_1_month_intro");
                trialButton.setText(String.format(getString(R.string.start_guide_free_trail), skuDetails.getIntroductoryPrice()));
            }
        });

    }
}
