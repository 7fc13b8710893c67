// Stand-in for the Google Play billing wrapper's Inventory: the answer to an inventory query, the
// owned purchases and the store details, each by sku (null for a sku not in it).
package com.zalvilor.android.googleplay.util;

import java.util.HashMap;
import java.util.Map;

public class Inventory {
    final Map<String, Purchase> purchases = new HashMap<>();
    final Map<String, SkuDetails> skuDetails = new HashMap<>();

    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }

    public SkuDetails getSkuDetails(String sku) {
        return skuDetails.get(sku);
    }
}
