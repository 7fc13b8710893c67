// Stand-in for the Google Play billing wrapper's IabHelper (in-app billing through the Play Store,
// which is not here). It answers as for a user who has paid for nothing: setup succeeds, an
// inventory query holds no purchase but the store details of every sku asked (see
// SkuDetails.forSku), and a purchase flow ends as cancelled by the user, with no purchase. Answers
// come asynchronously on the main looper, as the Play Store's do. Only a test's own call to
// addOwnedPurchaseForTesting puts a purchase into the inventory.
package com.zalvilor.android.googleplay.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class IabHelper {
    private static IabHelper instance;
    private static final List<Purchase> ownedForTesting = new CopyOnWriteArrayList<>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean setupDone;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    /** The same purchase callback under the name some screens implement. */
    public interface OnPurchaseFinishedListener extends OnIabPurchaseFinishedListener {
        void onPurchaseFinished(IabResult result, Purchase purchase);

        @Override
        default void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            onPurchaseFinished(result, purchase);
        }
    }

    public static synchronized IabHelper getInstance(Context context) {
        if (instance == null) {
            instance = new IabHelper();
        }
        return instance;
    }

    /** For tests only: makes every later inventory query that asks for its sku report it as owned. */
    public static void addOwnedPurchaseForTesting(Purchase purchase) {
        ownedForTesting.add(purchase);
    }

    /** For tests only: forgets the purchases added with addOwnedPurchaseForTesting. */
    public static void clearOwnedPurchasesForTesting() {
        ownedForTesting.clear();
    }

    public boolean isSetupDone() {
        return setupDone;
    }

    public void startSetup(final OnIabSetupFinishedListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                setupDone = true;
                listener.onIabSetupFinished(new IabResult(IabResult.OK, "Setup successful."));
            }
        });
    }

    public void queryInventoryAsync(final boolean querySkuDetails, final List<String> skus,
                                    final QueryInventoryFinishedListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Inventory inv = new Inventory();
                for (Purchase p : ownedForTesting) {
                    if (skus.contains(p.getSku())) {
                        inv.purchases.put(p.getSku(), p);
                    }
                }
                if (querySkuDetails) {
                    for (String sku : skus) {
                        inv.skuDetails.put(sku, SkuDetails.forSku(sku));
                    }
                }
                listener.onQueryInventoryFinished(new IabResult(IabResult.OK, "Inventory refresh successful."), inv);
            }
        });
    }

    public void launchPurchaseFlow(Activity act, String sku, String itemType, int requestCode,
                                   final OnIabPurchaseFinishedListener listener, String extraData) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onIabPurchaseFinished(new IabResult(IabResult.USER_CANCELED, "User canceled."), null);
            }
        });
    }

    /** No flow of the stand-in waits on an activity result, so none is ever handled here. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
