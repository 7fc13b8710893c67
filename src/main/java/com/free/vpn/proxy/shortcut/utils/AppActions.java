/*
 * Static helpers that open screens, external apps and share sheets, plus small date, traffic-size
 * and text-highlight utilities. Most launchers start from the application context, so they add
 * FLAG_ACTIVITY_NEW_TASK, and they print launch exceptions instead of rethrowing them.
 * checkTorrentApps shares a flag with BaseApplication. It sets the initialized flag before
 * scanning on a background executor and clears it after storing the matching launcher entries, so
 * overlapping calls do nothing while a scan is running.
 */
package com.free.vpn.proxy.shortcut.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.async.BackgroundExecutor;
import com.free.vpn.proxy.shortcut.FAQActivity;
import com.free.vpn.proxy.shortcut.FeedBackActivity;
import com.free.vpn.proxy.shortcut.InnerBrowserActivity;
import com.free.vpn.proxy.shortcut.R;
import com.free.vpn.proxy.shortcut.base.BaseApplication;
import com.free.vpn.proxy.shortcut.billing.PlayServicesChecker;
import com.free.vpn.proxy.shortcut.model2.RecordGroup;
import com.google.gson.Gson;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AppActions {
    public static final String[] PERMISSIONS = { Manifest.permission.GET_ACCOUNTS};

    /**
     * Open a url outside the app
     */
    public static void openUrl(String url) {
        // The application context has no task of its own, which is why the flag below is required.
        // A url that no installed app can handle ends in a printed exception, with no feedback to
        // the user.
        Context context = BaseApplication.getInstance().getApplicationContext();
        try {
            Intent dynamicIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            dynamicIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(dynamicIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void openInnerBrowser(String url, String title) {
        Context context = BaseApplication.getInstance();
        // The url and title travel as the "privacy_url" and "title" extras. The receiving activity
        // must read them under exactly these keys.
        Intent intent = new Intent(context, InnerBrowserActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        intent.putExtra("privacy_url", url);
        intent.putExtra("title", title);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pinning the intent to the store app's package makes it open in the store first. If that app
     * is missing, startActivity throws, and the catch retries through openUrl with the same
     * details link so any browser can take it.
     */
    public static void rateApp() {
        Context context = BaseApplication.getInstance().getApplicationContext();
        Intent dynamicIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + BaseApplication.getInstance().getPackageName()));
        dynamicIntent.setPackage("com.android.vending");
        try {
            context.startActivity(dynamicIntent);
        } catch (Exception e) {
            e.printStackTrace();
            openUrl("https://play.google.com/store/apps/details?id=" + BaseApplication.getInstance().getPackageName());
        }

    }

    /**
     * Open feedback page
     */
    public static void openFeedback() {
        openActivity(FeedBackActivity.class);
    }

    /**
     * Open the FAQ page
     */
    public static void openFaq(int faqType) {
        // The faq_type value is passed through as an extra. startIntentSafely adds the new-task
        // flag.
        Context context = BaseApplication.getInstance();
        Intent intent = new Intent(context, FAQActivity.class);
        intent.putExtra("faq_type", faqType);
        startIntentSafely(intent);
    }

    public static void openActivity(Class activityClass) {
        Context context = BaseApplication.getInstance();
        Intent intent = new Intent(context, activityClass);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void startIntentSafely(Intent intent) {
        // setFlags replaces any flags the caller already set on the intent rather than adding to
        // them.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            BaseApplication.getInstance().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void shareText(Context context, String shareText) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareText);
        sendIntent.setType("text/plain");
        // The chooser has an empty title, and there is no try/catch here, so a launch failure
        // propagates to the caller.
        context.startActivity(Intent.createChooser(sendIntent, ""));
    }


    public static int dpToPx(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;

        // Adding 0.5 before the int cast rounds to the nearest pixel. For example, 3dp at density
        // 1.5 gives 4.5 + 0.5 = 5.0, which becomes 5px.
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Returns the availability result at once. When services are missing, it also shows a
     * one-button notice dialog without waiting for it to be dismissed.
     */
    public static boolean checkPlayServices(Activity activity) {

        boolean available = false;
        available = PlayServicesChecker.isPlayServicesAvailable();
        if (!available) {
            final LayoutInflater inflater = LayoutInflater.from(activity);
            final RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.dialog_custom_layout, null);

            TextView titleText = (TextView) layout.findViewById(R.id.custom_alert_title);
            TextView summaryText = (TextView) layout.findViewById(R.id.custom_alert_summary);
            Button okBtn = (Button) layout.findViewById(R.id.custom_alert_negative_button);
            Button cancelBtn = (Button) layout.findViewById(R.id.custom_alert_positive_button);
            // Only one button is kept, labelled OK, and both listeners below just dismiss the
            // dialog.
            cancelBtn.setVisibility(View.GONE);

            titleText.setText(R.string.play_not_support_title);
            summaryText.setText(R.string.play_not_support_summary);
            okBtn.setText(R.string.rate_star_ok);
            final android.support.v7.app.AlertDialog dialog = new android.support.v7.app.AlertDialog.Builder(activity).create();
            dialog.setContentView(layout);

            layout.findViewById(R.id.custom_alert_negative_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            layout.findViewById(R.id.custom_alert_positive_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.setView(layout);
            dialog.show();
        }
        return available;
    }

    public static synchronized void checkTorrentApps(final Context context) {
        if (!BaseApplication.getInstance().isInitialized()
                && AppConfig.isBitInterceptEnabled()) /* check config if enable bit intercept or not */ {
            BaseApplication.getInstance().setInitialized(true);
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    List<ResolveInfo> list = new ArrayList<>();
                    Intent intent = new Intent(Intent.ACTION_MAIN, null);
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    PackageManager pm = context.getPackageManager();
                    // Only launcher activities are listed, so an app without a launcher icon is
                    // not found. A package with several launcher activities contributes one entry
                    // per activity.
                    List<ResolveInfo> listTemp = pm.queryIntentActivities(intent, 0);
                    for (int i = 0; i < listTemp.size(); i++) {
                        ResolveInfo resolveInfo = listTemp.get(i);
                        String packageName = resolveInfo.activityInfo.packageName;
                        // Matching is a case-sensitive substring test on the package name.
                        if (packageName.contains("com.utorrent.client")
                                || packageName.contains("com.fgrouptech.kickasstorrents")
                                || packageName.contains("megabyte.dm")
                                || packageName.contains("com.vuze.torrent.downloader")
                                || packageName.contains("dwleee.torrentsearch")
                                || packageName.contains("com.oidapps.bittorrent")
                                || packageName.contains("com.delphicoder.flud")
                                || packageName.contains("com.indris.yifytorrents")
                                || packageName.contains("com.AndroidA.DroiDownloader")
                                || packageName.contains("torrent")) {
                            list.add(resolveInfo);
                        }
                    }
                    // Replaces the stored list as a whole, including with an empty list when
                    // nothing matches.
                    BaseApplication.getInstance().setResolveInfos(list);
                    BaseApplication.getInstance().setInitialized(false);
                }
            });
        }
    }

    public static String getTodayDate() {
        // Produces a four-digit year, two-digit month and two-digit day separated by slashes, in
        // the device's default time zone.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
        Date date = new Date();
        String todayDate = formatter.format(date);
        return todayDate;
    }

    /**
     * Parses the same slash format as getTodayDate. A string that cannot be parsed returns false.
     */
    public static boolean isDateTodayOrEarlier(String date) {
        boolean isTodayOrEarlier = false;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");

        Calendar calCurrent = Calendar.getInstance();
        calCurrent.setTime(new Date(System.currentTimeMillis()));


        Calendar calGet = Calendar.getInstance();
        try {
            calGet.setTime(sdf.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }

        // Because && binds tighter than ||, any earlier year counts as true. Within the same year
        // the day-of-year difference decides: day 40 against today's day 41 gives -1 <= 0, so
        // true.
        if (calGet.get(Calendar.YEAR) < calCurrent.get(Calendar.YEAR)
                || calGet.get(Calendar.YEAR) == calCurrent.get(Calendar.YEAR)
                && calGet.get(Calendar.DAY_OF_YEAR) - calCurrent.get(Calendar.DAY_OF_YEAR) <= 0) {
            isTodayOrEarlier = true;
        } else {
            isTodayOrEarlier = false;
        }

        return isTodayOrEarlier;
    }

    public static void saveNetworkTraffic(RecordGroup recordGroup){
        Gson gson = new Gson();
        String group = gson.toJson(recordGroup);
        // The group is stored as Gson JSON under the "vip_network_traffic" key.
        LocalCache.save(group,"vip_network_traffic");
    }

    /**
     * Both units round up. 1,572,864 bytes (1.5 MB) becomes "2MB", but exactly 1,048,576 bytes
     * divides to 1, which is not > 1, so it falls through to "1024KB". One byte gives "1KB" and
     * zero gives "0KB".
     */
    public static String formatTraffic(long trafficBytes) {
        String result;
        BigDecimal trafficDecimal = new BigDecimal(trafficBytes);
        BigDecimal mb = new BigDecimal(1 * 1024 * 1024);
        long intDivide = trafficDecimal.divide(mb, 0, BigDecimal.ROUND_UP).longValue();
        if (intDivide > 1) {
            result = intDivide + "MB";
            return result;
        }
        BigDecimal kb = new BigDecimal(1 * 1024);
        long intDivideKb = trafficDecimal.divide(kb, 0, BigDecimal.ROUND_UP).longValue();
        result = intDivideKb + "KB";
        return result;
    }

    /**
     * Shows text in the view with the first occurrence of highlight in the highlight colour.
     */
    public static void setHighlightText(TextView view, String text, String highlight) {
        SpannableString span = new SpannableString(text);
        // If highlight is not found, the text is set without a span.
        int start = text.indexOf(highlight);
        if (start >= 0) {
            span.setSpan(new ForegroundColorSpan(view.getResources().getColor(R.color.text_highlight)),
                    start, start + highlight.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        view.setText(span);
    }
}
