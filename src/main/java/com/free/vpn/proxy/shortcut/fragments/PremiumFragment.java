/*
 * Shows premium subscription offers and starts their purchase. onCreateView caches the views and
 * asks BillingManager for four products. The inventory callback fills in prices and reads saved
 * preferences to decide whether each 24-hour discount offer replaces its regular offer; for each
 * discount shown it starts a countdown that refreshes every second. Taps start a purchase only for
 * products whose details have arrived. A successful purchase saves the order id, opens
 * PremiumActivity and finishes the host activity, while purchase failures and inventory errors
 * show dialogs.
 */
package com.free.vpn.proxy.shortcut.fragments;

import android.graphics.Paint;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.free.vpn.proxy.shortcut.R;
import com.free.vpn.proxy.shortcut.activities.PremiumActivity;
import com.free.vpn.proxy.shortcut.billing.InventoryListener;
import com.free.vpn.proxy.shortcut.billing.PurchaseResultListener;
import com.free.vpn.proxy.shortcut.billing.BillingManager;
import com.free.vpn.proxy.shortcut.utils.AppConfig;
import com.free.vpn.proxy.shortcut.view.CommonAlertDialog;
import com.zalvilor.android.googleplay.util.IabResult;
import com.zalvilor.android.googleplay.util.Inventory;
import com.zalvilor.android.googleplay.util.Purchase;
import com.zalvilor.android.googleplay.util.SkuDetails;
import com.zalvilor.commonlibrary.util.DebugUtils;
import com.zalvilor.commonlibrary.util.Logger;
import com.valdetor.lib.utils.PrefsHelper;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public class PremiumFragment extends Fragment implements View.OnClickListener, InventoryListener {

   private View rootView;
   private RelativeLayout sku1ContentLayout, sku3ContentLayout;
   private LinearLayout sku3Layout;
   private RelativeLayout sku1DiscountLayout;
   private RelativeLayout sku1Layout;
   private LinearLayout sku2DiscountLayout;

   private TextView sku1DiscountSign, sku1DiscountPrice;
   private TextView sku1Title, sku1Description, sku3Title, sku3Description, sku1OriginPrice, sku2TotalPrice, sku2OriginPrice, sku1LimitTime;
   private TextView sku2DiscountSign, sku2DiscountPrice;
   /**
    * Each stays null until onInventoryLoaded fills it, and onClick checks for null before
    * launching a purchase.
    */
   private SkuDetails sku1Details, sku3Details, sku1DiscountDetails, sku2DiscountDetails;
   private ProgressBar sku1Loading, sku3Loading, sku1DiscountLoading, sku2DiscountLoading;
   /**
    * The discount product key read from preferences, plus the elapsedRealtime value at which its
    * offer started. The countdown uses both, and they name the preference entries that are cleared
    * when the offer ends.
    */
   private String sku1Key;
   private long sku1Timestamp;
   private String sku2Key;
   private long sku2Timestamp;
   private TextView sku2LimitTime;

   @Nullable
   @Override
   public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
      rootView = View.inflate(getContext(), R.layout.al_fragment_premium, null);
      sku1Title = (TextView) rootView.findViewById(R.id.sku1);
      sku1Description = (TextView) rootView.findViewById(R.id.sku1Desc);
      sku3Title = (TextView) rootView.findViewById(R.id.sku3);
      sku3Description = (TextView) rootView.findViewById(R.id.sku3Desc);

      sku1Layout = (RelativeLayout) rootView.findViewById(R.id.rl_sku1);
      sku1ContentLayout = (RelativeLayout) rootView.findViewById(R.id.rl_sku1_content);
      sku3Layout = (LinearLayout) rootView.findViewById(R.id.rl_sku3);
      sku3ContentLayout = (RelativeLayout) rootView.findViewById(R.id.rl_sku3_content);
      sku1Loading = (ProgressBar) rootView.findViewById(R.id.sku1_loading);
      sku3Loading = (ProgressBar) rootView.findViewById(R.id.sku3_loading);
      setLoading(true);
      sku3Layout.setOnClickListener(this);
      sku1Layout.setOnClickListener(this);

      sku1DiscountLayout = (RelativeLayout) rootView.findViewById(R.id.sku1_discount_layout);
      sku2DiscountLayout = (LinearLayout) rootView.findViewById(R.id.sku2_discount_layout);
      sku1DiscountLayout.setOnClickListener(this);
      sku2DiscountLayout.setOnClickListener(this);

      sku1DiscountSign = (TextView) rootView.findViewById(R.id.discount_sku1_sign);
      sku1DiscountPrice = (TextView) rootView.findViewById(R.id.discount_sku1_price);
      sku2DiscountSign = (TextView) rootView.findViewById(R.id.discount_sku2_sign);
      sku2DiscountPrice = (TextView) rootView.findViewById(R.id.discount_sku2_price);
      sku2TotalPrice = (TextView) rootView.findViewById(R.id.discount_sku2_total_price);


      sku1DiscountLoading = (ProgressBar) rootView.findViewById(R.id.sku1_discount_loading);


      sku2DiscountLoading = (ProgressBar) rootView.findViewById(R.id.sku2_discount_loading);
      sku1OriginPrice = (TextView) rootView.findViewById(R.id.discount_origin_sku1_price);
      sku2OriginPrice = (TextView) rootView.findViewById(R.id.discount_origin_sku2_price);

      sku1LimitTime = (TextView) rootView.findViewById(R.id.sku1_limit_time);
      sku2LimitTime = (TextView) rootView.findViewById(R.id.sku2_limit_time);

      // Called last, so every view field is assigned before the inventory callback writes to it.
      loadSkuDetails();

      return rootView;
   }

   private void setLoading(boolean isLoading) {
      // Loading indicators are hidden once the inventory has been loaded.
   }

   private void loadSkuDetails() {
      // These ids must match the getSkuDetails lookups in onInventoryLoaded. There is one regular
      // and one discounted product for each of the monthly and yearly plans.
      List<String> discountSubs=new ArrayList<>();
      discountSubs.add("premium_1_month_intro");
      discountSubs.add("anylink_premium_1_month_discounted");
      discountSubs.add("anylink_premium_12_months");
      discountSubs.add("anylink_premium_12_months_discounted");
      new BillingManager().queryInventory(discountSubs,this);
   }

   @Override
   public void onClick(View v) {
      // Each layout buys its own product, and all use request code 10001. A tap made before the
      // inventory loads finds null details and does nothing.
      switch (v.getId()) {
          case R.id.rl_sku1:
              if(sku1Details !=  null) {
                  new BillingManager().launchPurchase("permanent",getActivity(), sku1Details, 10001, purchaseCallback);
              }
              break;
         case R.id.rl_sku3:
             if(sku3Details !=  null) {
                 new BillingManager().launchPurchase("permanent",getActivity(), sku3Details, 10001, purchaseCallback);
             }
            break;
         case R.id.sku1_discount_layout:
             if(sku1DiscountDetails !=  null){
                 new BillingManager().launchPurchase("permanent",getActivity(), sku1DiscountDetails, 10001, purchaseCallback);
             }
            break;
         case R.id.sku2_discount_layout:
             if(sku2DiscountDetails !=  null){
                 new BillingManager().launchPurchase("permanent",getActivity(), sku2DiscountDetails, 10001, purchaseCallback);
             }
            break;
      }
   }

   /**
    * On failure it returns before the purchase object is read. On success the order id is stored
    * before PremiumActivity starts, and the host activity is then finished.
    */
   private void onPurchaseFinished(SkuDetails skuDetails, IabResult result, Purchase purchase) {

      Logger.logDebugWithTag("Purchase", result.getResponse() + " : " + result.getMessage());
      if (result.isFailure()) {
         showPurchaseError(result);
         return;
      }

      String orderId=purchase.getOrderId();
      PrefsHelper.getInstance(getContext()).setString(PrefsHelper.googlePlayOrderIdKey,orderId);
      PremiumActivity.Companion.start(getContext(),AppConfig.getVipPurchaseInfo());
       getActivity().finish();
   }

   private void showPurchaseError(IabResult result) {
      CommonAlertDialog.Builder builder = new CommonAlertDialog.Builder()//
            .setConfirmText(getString(R.string.rate_star_ok))//
            .setConfirmListener(PremiumFragment::dismissDialog)//
            .setTitle(getString(R.string.Payment_Cancelled));

      // A user cancellation gets its own message. Any other failure shows the numeric response
      // code through a format string.
      if (result.isCancelled()) {
         builder.setDesc(getString(R.string.transaction_cancelled));
      } else {
         builder.setDesc(getString(R.string.transaction_error_format, result.getResponse()));
      }
      builder.build(getContext()).show();
   }

   private static void dismissDialog(CommonAlertDialog dialog, View v) {
      dialog.cancel();
   }

   @Override
   public void onResume() {
      super.onResume();
      BillingManager.Companion.getSetupState();
   }

   /**
    * This method reference is bound to this instance. onDestroy sets the field to null.
    */
   private PurchaseResultListener purchaseCallback = this::onPurchaseFinished;

   @Override
   public void onDestroy() {
      super.onDestroy();
       purchaseCallback = null;
   }


   @Override
   public void onInventoryLoaded(Inventory inventory) {

      // A null inventory returns early. The details fields stay null, so taps keep doing nothing.
      if (inventory == null) {
         return;
      }

      // getString and getContext below need a live activity, so the update is skipped once the
      // activity is gone or finishing.
      if (getActivity() == null || getActivity().isFinishing()) {
         return;
      }
      sku3ContentLayout.setVisibility(View.VISIBLE);
      sku1ContentLayout.setVisibility(View.VISIBLE);
      // The empty-string default means no discount is recorded, so the regular monthly offer stays
      // visible.
      sku1Key = PrefsHelper.getInstance(getContext()).getString(PrefsHelper.discountSku1Key, "");
      if(!TextUtils.isEmpty(sku1Key)){
          sku1Timestamp = PrefsHelper.getInstance(getContext()).getLong(sku1Key+PrefsHelper.limitTimeSuffix, 0);
          // 86,400,000 ms is 24 hours, measured on the elapsedRealtime clock. For example, a
          // timestamp of 1,000,000 with a current value of 50,000,000 gives 49,000,000, which is
          // within the window, so the discount replaces the regular layout.
          if(SystemClock.elapsedRealtime() - sku1Timestamp<=86400000L){
              sku1DiscountLayout.setVisibility(View.VISIBLE);
              sku1Layout.setVisibility(View.GONE);
              updateSku1Countdown();
          }
      }

      sku2Key = PrefsHelper.getInstance(getContext()).getString(PrefsHelper.discountSku2Key, "");
      if(!TextUtils.isEmpty(sku2Key)){
          sku2Timestamp = PrefsHelper.getInstance(getContext()).getLong(sku2Key+PrefsHelper.limitTimeSuffix, 0);
          if(SystemClock.elapsedRealtime() - sku2Timestamp<=86400000L){
              sku2DiscountLayout.setVisibility(View.VISIBLE);
              sku3Layout.setVisibility(View.GONE);
              updateSku2Countdown();
          }
      }
      sku1DiscountLoading.setVisibility(View.GONE);
      sku2DiscountLoading.setVisibility(View.GONE);

      sku1Loading.setVisibility(View.GONE);
      sku3Loading.setVisibility(View.GONE);

      // The monthly title shows the introductory price, and its description shows the regular
      // price.
      sku1Details = inventory.getSkuDetails("premium_1_month_intro");
      sku1Title.setText(String.format(getString(R.string.al_sku1), sku1Details.getIntroductoryPrice()));
      sku1Description.setText(String.format(getString(R.string.al_sku1desc), sku1Details.getPrice()));

      sku3Details = inventory.getSkuDetails("anylink_premium_12_months");
      sku3Title.setText(String.format(getString(R.string.al_sku3), sku3Details.getPrice()));



      // Both prices are divided by the same 10000, so the factor cancels in the discount ratio.
      // For example, 4,990,000 and 29,990,000 micros give 1 - 2999/(499*12) ≈ 0.4992, shown as
      // about 49.92%.
      double sku1Price = Double.parseDouble(sku1Details.getPriceAmountMicros()) / 10000;
      double sku3Price = Double.parseDouble(sku3Details.getPriceAmountMicros()) / 10000;
      double discount = 1 - (sku3Price / (sku1Price * 12));

      // The regex strips the run from the first digit to the last digit, leaving the currency
      // symbol: "$29.99" becomes "$". It needs at least three characters with a digit at each end.
      String unit = sku3Details.getPrice().replaceAll("\\d\\S+\\d", "");
      // Gives the yearly price per month: 29,990,000 micros divided by 12,000,000 is 2.49916…,
      // rounded HALF_UP to 2.50.
      BigDecimal price = divideDecimal(toDecimal(sku3Details.getPriceAmountMicros()), toDecimal(String.valueOf(12000000)), 2);
      sku3Description.setText(String.format(getString(R.string.al_sku3desc), unit + price.toString(), discount * 100));

      sku1DiscountDetails = inventory.getSkuDetails("anylink_premium_1_month_discounted");
      showDiscount(sku1DiscountSign,sku1DiscountPrice,sku1DiscountDetails,1);

      // The original per-month price appears struck through beside the discounted price. The flag
      // is ORed into the existing paint flags so that other flags are kept.
      sku1OriginPrice.setText(String.format(getString(R.string.al_unit1),formatPrice(sku1Details,1)));
      sku1OriginPrice.setPaintFlags( sku1OriginPrice.getPaintFlags()| Paint.STRIKE_THRU_TEXT_FLAG );
      sku2DiscountDetails = inventory.getSkuDetails("anylink_premium_12_months_discounted");
      showDiscount(sku2DiscountSign,sku2DiscountPrice,sku2DiscountDetails,12);
      sku2OriginPrice.setText(String.format(getString(R.string.al_unit1),formatPrice(sku3Details,12)));
      sku2OriginPrice.setPaintFlags( sku2OriginPrice.getPaintFlags()| Paint.STRIKE_THRU_TEXT_FLAG );
      // The discounted yearly plan also shows its full store price string.
      sku2TotalPrice.setText(String.format(getString(R.string.al_in_total),sku2DiscountDetails.getPrice()));
   }

   /**
    * Returns the currency prefix, a space, the per-month amount and a trailing space, for example
    * "$ 2.50 " for 29,990,000 micros over 12 months. It returns an empty string if either the
    * micros or the price string is empty.
    */
   private String formatPrice(SkuDetails skuDetails,int month){
       String value=skuDetails.getPriceAmountMicros();
       String price_currency_code=skuDetails.getPrice();
       if(TextUtils.isEmpty(value)||TextUtils.isEmpty(price_currency_code)){
           return "";
       }
       BigDecimal bigDecimal = divideDecimal(toDecimal(value), toDecimal(String.valueOf(month*1000000)), 2);
       String result="";
       result=price_currency_code.replaceAll("\\d\\S+\\d", "")+" "+bigDecimal.toString()+" ";
       return result;
   }

   /**
    * Same per-month computation as formatPrice, but the symbol and the amount go into separate
    * views. If either input is empty, it returns and leaves both views unchanged.
    */
   private void showDiscount(TextView sign,TextView price,SkuDetails skuDetails,int month){
       String value=skuDetails.getPriceAmountMicros();
       String price_currency_code=skuDetails.getPrice();
       if(TextUtils.isEmpty(value)||TextUtils.isEmpty(price_currency_code)){
           return;
       }
       BigDecimal bigDecimal = divideDecimal(toDecimal(value), toDecimal(String.valueOf(month*1000000)), 2);
       sign.setText(price_currency_code.replaceAll("\\d\\S+\\d", "")+" ");
       price.setText(bigDecimal.toString()+" ");
   }

   /**
    * Null or blank input gives ZERO. Any other non-numeric text makes the BigDecimal constructor
    * throw NumberFormatException.
    */
   public static BigDecimal toDecimal(String dValue) {
      BigDecimal res;
      if (dValue != null && !"".equals(dValue.trim())) {
         res = new BigDecimal(dValue);
      } else {
         res = BigDecimal.ZERO;
      }
      return res;
   }


   /**
    * A zero divisor, which includes one produced by toDecimal from blank text, throws
    * ArithmeticException. Otherwise it rounds HALF_UP to dPoint places, so 2.495 at 2 places
    * becomes 2.50.
    */
   public static BigDecimal divideDecimal(BigDecimal dValue, BigDecimal dToChange, int dPoint) {
      if (BigDecimal.ZERO.compareTo(dToChange) == 0) {
         throw new ArithmeticException("");
      } else {
         return dValue.divide(dToChange, dPoint, RoundingMode.HALF_UP);
      }
   }

   @Override
   public void onInventoryError(String error) {
      // Getting strings and building the dialog need an attached fragment and a live activity, so
      // the error is dropped otherwise.
      if (!this.isAdded() || getActivity() == null || getActivity().isFinishing()) {
         return;
      }


      new CommonAlertDialog.Builder()//
            .setTitle(getString(R.string.bill_unavailable))//
            .setDesc(getString(R.string.bill_unavailable_desc))//
            .setConfirmText(getString(R.string.rate_star_ok))//
            .setConfirmListener(this::dismissAndFinish)//
            .build(getContext()) //
            .show();
   }

   /**
    * Confirming the billing-unavailable dialog closes it and also finishes the host activity.
    */
   private void dismissAndFinish(CommonAlertDialog dialog, View v) {
      dialog.cancel();
      getActivity().finish();
   }

   /**
    * In debug builds the window is two minutes; otherwise it is 24 hours, both counted from
    * sku1Timestamp. While time remains, it shows the remainder and posts itself again one second
    * later on rootView. At zero it shows 00:00:00, restores the regular monthly layout and clears
    * the stored key and timestamp, so later loads do not show the discount.
    */
   private void updateSku1Countdown(){
      long left;
      if (DebugUtils.isAppInDebug(getContext())) {
         left = 2 * 60 * 1000 - (SystemClock.elapsedRealtime() - sku1Timestamp);
      } else {
         left = 86400000L - (SystemClock.elapsedRealtime() - sku1Timestamp);
      }
      if (left > 0) {
         String text =formatDuration(left);
         sku1LimitTime.setText(text);
         rootView.postDelayed(this::refreshSku1Countdown, DateUtils.SECOND_IN_MILLIS);
      } else {
         /**reach limit time*/
         String text =formatDuration(0);
         sku1LimitTime.setText(text);
          sku1DiscountLayout.setVisibility(View.GONE);
          sku1Layout.setVisibility(View.VISIBLE);
          PrefsHelper.getInstance(getContext()).setString(PrefsHelper.discountSku1Key,"");
          PrefsHelper.getInstance(getContext()).setLong(sku1Key+PrefsHelper.limitTimeSuffix,0);
      }
   }

   /**
    * Target for postDelayed. Each run of updateSku1Countdown schedules the next one until the time
    * runs out.
    */
   private void refreshSku1Countdown() {
      updateSku1Countdown();
   }

   /**
    * Same countdown as updateSku1Countdown, but for the yearly discount: it swaps back to the
    * regular yearly layout and clears the second key and its timestamp.
    */
   private void updateSku2Countdown(){
      long left;
      if (DebugUtils.isAppInDebug(getContext())) {
         left = 2 * 60 * 1000 - (SystemClock.elapsedRealtime() - sku2Timestamp);
      } else {
         left = 86400000L - (SystemClock.elapsedRealtime() - sku2Timestamp);
      }
      if (left > 0) {
         String text =formatDuration(left);
         sku2LimitTime.setText(text);
         rootView.postDelayed(this::refreshSku2Countdown, DateUtils.SECOND_IN_MILLIS);
      } else {
          /**reach limit time*/
          String text =formatDuration(0);
          sku2LimitTime.setText(text);
          sku2DiscountLayout.setVisibility(View.GONE);
          sku3Layout.setVisibility(View.VISIBLE);
          PrefsHelper.getInstance(getContext()).setString(PrefsHelper.discountSku2Key,"");
          PrefsHelper.getInstance(getContext()).setLong(sku2Key+PrefsHelper.limitTimeSuffix,0);
      }
   }

   private void refreshSku2Countdown() {
      updateSku2Countdown();
   }

   /**
    * Truncates to whole seconds. Minutes and seconds wrap at 60, while hours are not capped. For
    * example, 3,723,000 ms gives "01:02:03" and 59,000 ms gives "00:00:59".
    */
   private String formatDuration(long mills){
       int second = (int) (mills / 1000);
       int s = second % 60;
       int m = (second / 60) % 60;
       int h = second / 3600;
       String text;
       if (h > 0) {
           text = String.format("%02d:%02d:%02d", h, m, s);
       } else {
           text = String.format("00:%02d:%02d", m, s);
       }
       return text;
   }

}
