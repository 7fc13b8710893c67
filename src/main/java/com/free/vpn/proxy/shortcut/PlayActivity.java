/*
 * Runs the in-app purchase screen. onCreate registers this activity as the BillingHelper listener,
 * builds the toolbar and product list, asks for details of seven fixed product ids and shows
 * either the VIP or the non-VIP banner. The reply arrives in onInventoryLoaded, which fills the
 * adapter in a fixed order. A row tap starts a purchase flow with request code 10001, and
 * onActivityResult offers every result to BillingHelper first. onResume asks the helper to
 * refresh, and onDestroy unregisters the listener.
 */
package com.free.vpn.proxy.shortcut;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ehawk.proxy.freevpn.R;
import com.free.vpn.proxy.shortcut.base.BaseActivity;
import com.free.vpn.proxy.shortcut.base.BaseApplication;
import com.free.vpn.proxy.shortcut.utils.ActivityNavigator;
import com.free.vpn.proxy.shortcut.utils.BillingHelper;
import com.free.vpn.proxy.shortcut.utils.BillingListener;
import com.free.vpn.proxy.shortcut.utils.SharedPrefsUtil;
import com.free.vpn.proxy.shortcut.view.adapter.SkuListAdapter;
import com.zalvilor.android.googleplay.util.Inventory;
import com.zalvilor.android.googleplay.util.PurchaseListener;
import com.zalvilor.android.googleplay.util.SkuDetails;

import java.util.ArrayList;
import java.util.List;

public class PlayActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, BillingListener {

    /**
     * Visible only for VIP users. noVipImage is its opposite, so exactly one of the two is shown.
     */
    private ImageView vipImage;
    private RelativeLayout noVipImage;
    private List<String> skuIdList = new ArrayList<>();
    /**
     * Rows in display order. Its index equals the ListView position used in onItemClick, because
     * this list has no header.
     */
    private List<SkuDetails> skuDetailsList = new ArrayList<>();
    private ImageView payFaqImage;
    private SkuListAdapter skuAdapter;
    public ListView skuListView;
    Inventory inventory;
    /**
     * Product id used both in the query and in the lookup in showSkuList, so changing it changes
     * both.
     */
    public static String weeklyVipSku = "weeklyvip";

    /**
     * A single listener instance is passed to every purchase flow this screen starts.
     */
    private PurchaseListener purchaseListener = new PlayPurchaseListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play);
        // The listener is registered before querySkus runs, so the inventory callback that the
        // query leads to can reach this activity.
        BillingHelper.getInstance(BaseApplication.getContext()).setBillingListener((BillingListener) this);
        initViews();
        // When billing is not ready, no query is sent here, and the list stays empty until an
        // inventory arrives through onInventoryLoaded.
        querySkus();
        updateVipViews();
    }

    private void initViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.play_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new PlayNavClickListener(this));

        vipImage = (ImageView) findViewById(R.id.vip_img);
        noVipImage = (RelativeLayout)findViewById(R.id.no_vip_img);
        payFaqImage = (ImageView) findViewById(R.id.pay_faq);
        payFaqImage.setOnClickListener(this);
        skuListView = (ListView) findViewById(R.id.skuList);
        // The adapter starts empty and is filled only by showSkuList.
        skuAdapter = new SkuListAdapter(this);
        skuListView.setAdapter(skuAdapter);
        skuListView.setOnItemClickListener(this);
    }

    private void updateVipViews() {
        if (BillingHelper.getInstance(BaseApplication.getContext()).isVip()) {
            vipImage.setVisibility(View.VISIBLE);
            noVipImage.setVisibility(View.GONE);
        } else {
            vipImage.setVisibility(View.GONE);
            noVipImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Finishing after starting MainActivity means Back from the main screen does not return here.
     */
    final void goToMain() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    /**
     * These ids must match, character for character, the ids looked up in showSkuList, or found
     * products would never be shown.
     */
    private void querySkus() {
        if (BillingHelper.getInstance(getApplicationContext()).isReady()) {
            List<String> skuList = new ArrayList<>();
            skuList.add("noad");
            skuList.add("daysvip");
            skuList.add(weeklyVipSku);
            skuList.add("monthlyvip");
            skuList.add("threemothlyvip");
            skuList.add("sixmonthlyvip");
            skuList.add("yearlyvip");
            BillingHelper.getInstance((Context)this).querySkuDetails(skuList);
        }
    }
    /**
     * Rebuilds the rows from the inventory and skips any id the inventory lacks. For example, with
     * "daysvip" missing and the no-ads item already bought, five rows remain, starting with the
     * weekly one.
     */
    private void showSkuList(Inventory inventory) {
        if (BillingHelper.getInstance(BaseApplication.getContext()).isVip()) {
            vipImage.setVisibility(View.VISIBLE);
            noVipImage.setVisibility(View.GONE);
        } else {
            vipImage.setVisibility(View.GONE);
            noVipImage.setVisibility(View.VISIBLE);
        }
        // Without clearing, every later inventory (for example after the refresh in onResume)
        // would append duplicate rows.
        skuDetailsList.clear();
        // The no-ads item is only offered until it has been bought
        if (inventory.getSkuDetails("noad") != null && !SharedPrefsUtil.getIsPayNoADGoods()) {
            skuDetailsList.add(inventory.getSkuDetails("noad"));
        }
        if (inventory.getSkuDetails("daysvip") != null) {
            skuDetailsList.add(inventory.getSkuDetails("daysvip"));
        }
        if (inventory.getSkuDetails(weeklyVipSku) != null) {
            skuDetailsList.add(inventory.getSkuDetails(weeklyVipSku));
        }
        if (inventory.getSkuDetails("monthlyvip") != null) {
            skuDetailsList.add(inventory.getSkuDetails("monthlyvip"));
        }
        if (inventory.getSkuDetails("threemothlyvip") != null) {
            skuDetailsList.add(inventory.getSkuDetails("threemothlyvip"));
        }
        if (inventory.getSkuDetails("sixmonthlyvip") != null) {
            skuDetailsList.add(inventory.getSkuDetails("sixmonthlyvip"));
        }
        if (inventory.getSkuDetails("yearlyvip") != null) {
            skuDetailsList.add(inventory.getSkuDetails("yearlyvip"));
        }
        skuAdapter.setSkuDetails(skuDetailsList);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("PlayActivity", "onActivityResult(" + requestCode + "," + resultCode + "," + data);
        // A true return means the result belonged to a billing flow, so the superclass is skipped.
        if (BillingHelper.getInstance(getApplicationContext()).handleActivityResult(requestCode, resultCode, data)) {
            Log.d("PlayActivity", "onActivityResult handled by IABUtil.");
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs every time the screen returns to the foreground.
        BillingHelper.getInstance(getApplicationContext()).refresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the listener keeps later billing callbacks from reaching this destroyed
        // activity and its views.
        BillingHelper.getInstance(BaseApplication.getContext()).setBillingListener((BillingListener) null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pay_faq:
                ActivityNavigator.openFaq(2);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        if (!ActivityNavigator.isAvailable(this)) {
            return;
        }
        // Taps made before any inventory has loaded are ignored.
        if (skuDetailsList == null || skuDetailsList.size() == 0) {
            return;
        }
        // VIP items can only be bought while the user is not VIP yet
        if (skuDetailsList.get(position).getSku().equals("noad")) {
            // The no-ads item can be bought regardless of VIP status. Request code 10001 is the
            // code this result returns with to onActivityResult, and the payload is empty.
            BillingHelper.getInstance(getApplicationContext()).launchPurchaseFlow(this, skuDetailsList.get(position).getSku(), skuDetailsList.get(position).getType(), 10001, purchaseListener, "");
        } else if (!BillingHelper.getInstance(BaseApplication.getContext()).isVip()) {
            BillingHelper.getInstance(getApplicationContext()).launchPurchaseFlow(this, skuDetailsList.get(position).getSku(), skuDetailsList.get(position).getType(), 10001, purchaseListener, "");

        }
    }

    @Override
    public void onInventoryLoaded(Inventory inventory) {
        // The last delivered inventory is kept; each call replaces it.
        this.inventory = inventory;
        showSkuList(inventory);
    }
}
