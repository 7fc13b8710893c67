// Stand-in for the Google Play billing wrapper's SkuDetails: the store listing of one sku (id,
// type, price text and price in micros). Kept as JSON in the app's caches (toJSONObject/fromJson,
// with Play's field names) and Parcelable, as it travels in intents.
package com.zalvilor.android.googleplay.util;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

public class SkuDetails implements Parcelable {
    private final String sku;
    private final String type;
    private final String price;
    private final long priceAmountMicros;
    private final String introductoryPrice;

    private SkuDetails(String sku, String type, String price, long priceAmountMicros,
                       String introductoryPrice) {
        this.sku = sku;
        this.type = type;
        this.price = price;
        this.priceAmountMicros = priceAmountMicros;
        this.introductoryPrice = introductoryPrice;
    }

    /**
     * What the stand-in IabHelper answers for a sku. There is no store to ask, so the listing is
     * derived from the sku text alone: the price is n x 0.99 USD, where n is the first number
     * written in the sku, or 1 when it has none ("anylink_premium_12_months" gives 11,880,000
     * micros and "$11.88", "3daysfreetrail" "$2.97", "monthlyvip" "$0.99"). The introductory
     * price is the price itself, and every sku is a subscription ("subs").
     */
    static SkuDetails forSku(String sku) {
        String digits = sku.replaceFirst("^\\D*(\\d*).*$", "$1");
        long n = digits.isEmpty() ? 1 : Long.parseLong(digits);
        long micros = n * 990_000L;
        String price = String.format(Locale.US, "$%d.%02d", micros / 1_000_000, micros / 10_000 % 100);
        return new SkuDetails(sku, "subs", price, micros, price);
    }

    public static SkuDetails fromJson(String json) throws JSONException {
        JSONObject o = new JSONObject(json);
        return new SkuDetails(o.getString("productId"), o.getString("type"), o.getString("price"),
                o.getLong("price_amount_micros"), o.optString("introductoryPrice"));
    }

    public JSONObject toJSONObject() throws JSONException {
        return new JSONObject()
                .put("productId", sku)
                .put("type", type)
                .put("price", price)
                .put("price_amount_micros", priceAmountMicros)
                .put("introductoryPrice", introductoryPrice);
    }

    public String getSku() {
        return sku;
    }

    public String getType() {
        return type;
    }

    public String getPrice() {
        return price;
    }

    public String getPriceAmountMicros() {
        return String.valueOf(priceAmountMicros);
    }

    /** The price in micros, under the second name some callers use. */
    public String getMicrosPrice() {
        return getPriceAmountMicros();
    }

    public String getIntroductoryPrice() {
        return introductoryPrice;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sku);
        dest.writeString(type);
        dest.writeString(price);
        dest.writeLong(priceAmountMicros);
        dest.writeString(introductoryPrice);
    }

    public static final Creator<SkuDetails> CREATOR = new Creator<SkuDetails>() {
        @Override
        public SkuDetails createFromParcel(Parcel in) {
            return new SkuDetails(in.readString(), in.readString(), in.readString(), in.readLong(),
                    in.readString());
        }

        @Override
        public SkuDetails[] newArray(int size) {
            return new SkuDetails[size];
        }
    };
}
