/*
 * Entry screen that first gates on the privacy agreement: until it is accepted, it shows the
 * privacy guide with a clickable policy link and a bottom dialog listing the policy items. Once
 * accepted, users with the no-ad purchase, or with the splash turned off, go straight to
 * MainActivity. Everyone else gets a splash image that fades in while a splash ad loads, with a 6
 * s timeout task posted on handler. onDestroy clears the handler's pending tasks, dismisses the
 * dialog and releases the splash ad.
 */
package com.free.vpn.proxy.shortcut;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.appsflyer.j;
import com.ehawk.proxy.freevpn.R;
import com.free.vpn.proxy.shortcut.base.BaseApplication;
import com.free.vpn.proxy.shortcut.utils.AdUtils;
import com.zalvilor.commonlibrary.util.FirebaseReporter;
import com.zalvilor.security.adlibary.AdManager2;
import com.zalvilor.security.adlibary.AdConfig;
import com.valdetor.lib.core.VpnLibrary;

import java.util.ArrayList;
import java.util.HashMap;

public class SplashActivity extends AppCompatActivity {
    public ImageView splashImage;
    AlertDialog dialog;
    /**
     * Holds the posted SplashTimeoutTask; onDestroy clears it so the timeout cannot run after the
     * activity is gone.
     */
    private SplashHandler handler = new SplashHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //首先判断是否同意隐私协议，如果已经同意，走原流程，反之弹出页面
        if (!AdUtils.isPrivacyAccepted()) {
            showPrivacyGuide();
        } else {
            j.c().a(this.getApplicationContext(), "Splash_show", null);

            if (!AdUtils.getIsPayNoADGoods()) {
                if (AdUtils.isSplashEnabled()) {
                    setContentView(R.layout.activity_splash);
                    initSplash();
                } else {
                    goToMain();
                }
            } else {
                goToMain();
            }
        }
    }

    private void initSplash() {
        splashImage = (ImageView) findViewById(R.id.iv_splash_key);
        //加载开屏广告
        loadSplashAd();
        fadeInImage();

        // The timeout is posted 6000 ms after the ad request and image fade start; if the activity
        // is destroyed first, the pending task is removed.
        handler.postDelayed(new SplashTimeoutTask(this), 6000L);
    }

    /**
     * 加载开屏广告
     */
    private void loadSplashAd() {

        // Loads with SplashAdListener as the receiver, logs the request event, then preloads with
        // the same splash config.
        AdManager2.getInstance().loadAd(AdConfig.getSplashConfig(getApplicationContext()), new SplashAdListener(this));
        FirebaseReporter.getInstance(BaseApplication.c()).logSimpleEvent("ads_SplashNative_request");

        AdManager2.getInstance().preloadAd(AdConfig.getSplashConfig(getApplicationContext()));

    }

    final void goToLoadSplashAd() {
        // Finishing after the transition keeps the splash out of the back stack; goToMain does the
        // same for MainActivity.
        startActivity(new Intent(this, LoadSplashAdActivity.class));
        overridePendingTransition(R.anim.anim_into_fast, R.anim.anim_out_fast);

        finish();
    }

    public void goToMain() {
        startActivity(new Intent(this, MainActivity.class));
        overridePendingTransition(R.anim.anim_into_fast, R.anim.anim_out_fast);

        finish();
    }


    /**
     * fadein 效果
     */
    private void fadeInImage() {
        // Fades the image from 20% to full opacity in 200 ms, and AlphaAnimationListener is
        // attached after start.
        ObjectAnimator alpha = ObjectAnimator.ofFloat(splashImage, "alpha", 0.2f, 1.0f);
        alpha.setDuration(200);
        alpha.start();

        alpha.addListener(new AlphaAnimationListener(this));
    }

    final void rotateImage() {
        // Spins the image around its vertical axis, 0 to -360 every 1800 ms, repeating forever
        // with ObjectAnimator's default accelerate-decelerate timing.
        ObjectAnimator rotationY = ObjectAnimator.ofFloat(splashImage, "rotationY", 0, -360);
        rotationY.setRepeatCount(ObjectAnimator.INFINITE);
        rotationY.setDuration(1800);
        rotationY.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //初始化
        VpnLibrary.init(getApplicationContext());
    }

    @Override
    protected void onDestroy() {
        // Cleanup runs before super.onDestroy and covers both paths; on the privacy path,
        // releaseAd is called even though no ad was requested.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        AdManager2.getInstance().releaseAd(AdConfig.getSplashConfig(getApplicationContext()));

        super.onDestroy();
    }

    //设置隐私批注信息弹窗
    private void showPrivacyGuide() {
        setContentView(R.layout.layout_pp_guide);
        final TextView tv_privacy = (TextView) findViewById(R.id.tv_privacy);
        final Button btn_start = (Button) findViewById(R.id.btn_start);

        String preTips = getString(R.string.policy_tips1);
        SpannableString clickableSpan = new SpannableString(preTips);
        // The whole policy_tips1 string is one clickable span. LinkMovementMethod is what makes
        // the span receive taps, and the transparent highlight hides the press colour.
        clickableSpan.setSpan(new PrivacyLinkSpan(this), 0, preTips.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_privacy.setHighlightColor(Color.TRANSPARENT);
        tv_privacy.append(" ");
        tv_privacy.append(clickableSpan);
        tv_privacy.setMovementMethod(LinkMovementMethod.getInstance());

        // The start button and the dialog's agree button share StartButtonListener, so both lead
        // to the same accept path.
        btn_start.setOnClickListener(new StartButtonListener(this));

        // The detail dialog is only built here, not shown: it sits at the bottom of the window
        // with its default background removed.
        dialog = new AlertDialog.Builder(this).create();
        View mViewDialog = LayoutInflater.from(this).inflate(R.layout.layout_pp_detail, null, false);
        dialog.setView(mViewDialog);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().getDecorView().setBackground(null);
        }


        ListView lv = (ListView) mViewDialog.findViewById(R.id.scrollView);
        final Button btn_recall = (Button) mViewDialog.findViewById(R.id.btn_recall);
        final Button btn_agree = (Button) mViewDialog.findViewById(R.id.btn_agree);


        ArrayList<HashMap<String, CharSequence>> arrayList = buildPrivacyItems();
        // Each row's "ot" value is bound into tv_order_text of item_privacy.
        String[] from = new String[]{"ot"};
        int[] to = new int[]{R.id.tv_order_text};
        PrivacyListAdapter simpleAdapter = new PrivacyListAdapter(this, this, arrayList, R.layout.item_privacy, from, to);


        lv.setAdapter(simpleAdapter);

        btn_recall.setOnClickListener(new RecallButtonListener(this));
        btn_agree.setOnClickListener(new StartButtonListener(this));
    }

    private ArrayList<HashMap<String, CharSequence>> buildPrivacyItems() {
        // Wraps each string of the privacy_policy array in a one-entry map keyed "ot", keeping
        // array order; an empty array gives an empty list.
        ArrayList<HashMap<String, CharSequence>> arrayList = new ArrayList<>();
        String[] texts = getResources().getStringArray(R.array.privacy_policy);
        for (String text : texts) {
            HashMap<String, CharSequence> hashMap1 = new HashMap<String, CharSequence>();
            hashMap1.put("ot", text);
            arrayList.add(hashMap1);
        }
        return arrayList;
    }
}
