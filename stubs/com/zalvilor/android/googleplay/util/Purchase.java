// Stand-in for the Google Play billing wrapper's Purchase: one owned item as Play reports it. The
// stand-in IabHelper never reports one by itself; only a test builds one and hands it to
// IabHelper.addOwnedPurchaseForTesting. Parcelable (it travels in intents) and a plain bean for Gson.
package com.zalvilor.android.googleplay.util;

import android.os.Parcel;
import android.os.Parcelable;

public class Purchase implements Parcelable {
    private String orderId;
    private String sku;
    private String token;
    private long purchaseTime;
    private String signature;

    public Purchase(String orderId, String sku, String token, long purchaseTime, String signature) {
        this.orderId = orderId;
        this.sku = sku;
        this.token = token;
        this.purchaseTime = purchaseTime;
        this.signature = signature;
    }

    public String getOrderId() {
        return orderId;
    }

    /** The order id, under the shortened name some callers use. */
    public String b() {
        return getOrderId();
    }

    public String getSku() {
        return sku;
    }

    public String getToken() {
        return token;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    public String getSignature() {
        return signature;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orderId);
        dest.writeString(sku);
        dest.writeString(token);
        dest.writeLong(purchaseTime);
        dest.writeString(signature);
    }

    public static final Creator<Purchase> CREATOR = new Creator<Purchase>() {
        @Override
        public Purchase createFromParcel(Parcel in) {
            return new Purchase(in.readString(), in.readString(), in.readString(), in.readLong(),
                    in.readString());
        }

        @Override
        public Purchase[] newArray(int size) {
            return new Purchase[size];
        }
    };
}
