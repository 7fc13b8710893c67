/*
 * Draws the home screen's animated scene: a rotating earth, a frame-animated figure, a tip area
 * and the state cards that the enclosing layout nests inside this view. The constructor inflates
 * the scene and measures the earth and the figure against the screen height to find their resting
 * offsets. It applies those offsets at once and builds the rotation and pop-in animators.
 * onFinishInflate then picks up the nested cards by tag. Callers drive the view through resume and
 * stop, and through switchView and the card setters, which need those cards to be present.
 */
package com.free.vpn.proxy.shortcut.ui;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.free.vpn.proxy.shortcut.R;
import com.free.vpn.proxy.shortcut.adview.HomePageAdView3;
import com.free.vpn.proxy.shortcut.user.UserManager2;
import com.free.vpn.proxy.shortcut.utils.AppActions;
import com.zalvilor.commonlibrary.util.Logger;

import java.lang.reflect.Field;

public class MainView extends FrameLayout {

    private ImageView earthView;
    private ImageView peopleView;
    private AnimationDrawable peopleDrawable;
    private String tag = getClass().getSimpleName();
    private ObjectAnimator earthAnimator;
    private ObjectAnimator rotateAnimator;
    private ObjectAnimator scaleAnimator;
    private float earthPositionY = 0;

    // Screen size
    private int screenWidth;
    private int screenHeight;
    private float peopleScaleStartY;

    private Context context;

    /**
     * The older home (MainActivity) puts its state cards inside this view in its layout, each
     * tagged with the name switchView takes: text_view, connecting_view, succeed_view, ad_view.
     * The newer home has none of them, so these stay null there.
     */
    public HomePageAdView3 adView;
    private MainCardTextView textCard;
    private MainCardConnectingView connectingCard;
    private MainCardSucceedView succeedCard;

    public MainView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    public MainView(Context context) {
        this(context, null);
    }

    public MainView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView() {
        View.inflate(context, R.layout.layout_main_view, this);
        earthView = findViewById(R.id.iv_earth);
        peopleView = findViewById(R.id.iv_people);
        // initEarthAndPeople must run before initAnimators, because the animators capture
        // earthPositionY and peopleScaleStartY when they are built.
        initEarthAndPeople();
        updatePeopleImage(false);
        initAnimators();
        // Ending an animator that never started jumps it to its end values, so the earth appears
        // at once at 1.5 times its size and shifted down by earthPositionY.
        stopEarthAnimator();
        // The tip wrapper is found through another package's R class and moved by the same offset
        // as the figure, so the tip lines up with it.
        View tipWrapper = findViewById(com.ehawk.proxy.freevpn.R.id.tipWrapper);
        tipWrapper.setTranslationY(peopleScaleStartY);
    }

    private void initEarthAndPeople() {
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        screenWidth = manager.getDefaultDisplay().getWidth();
        screenHeight = manager.getDefaultDisplay().getHeight();
        int widthMS = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int heightMS = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        earthView.measure(widthMS, heightMS);
        int measuredEarthHeight = earthView.getMeasuredHeight();
        // Example: on a 1920 px tall screen, with dpToPx giving 750 for 250, the earth's end
        // offset is 1170 px. The measured earth height only goes to the log.
        earthPositionY = (float) (screenHeight - AppActions.dpToPx(getContext(), 250f));
        Logger.logDebugWithTag(tag, "initEarthAndPeople:  ==== measuredEarthHeight: " + measuredEarthHeight + " ---- mEarthPositionY: = " + earthPositionY);

        ConstraintLayout.LayoutParams peopleParams = (ConstraintLayout.LayoutParams) peopleView.getLayoutParams();
        peopleView.measure(widthMS, heightMS);
        int measuredPeopleHeight = peopleView.getMeasuredHeight();
        // Leaves room for the figure's own height above the band that dpToPx gives for 290.
        // Example: a 1920 px screen, 870 for 290 and a 200 px tall figure give an offset of 850
        // px.
        peopleScaleStartY = screenHeight - AppActions.dpToPx(getContext(), 290f)
                - measuredPeopleHeight;
        Log.i(tag, "init: peopleParams.topMargin: == " + peopleParams.topMargin + " --- scaleStartY: == " + (peopleScaleStartY)
                + " -- measuredPeopleHeight: = " + measuredPeopleHeight+" --statusHeight: "+getStateBarHeight());
    }

    /**
     * Reflects on the platform's internal dimen class, whose status_bar_height field holds a
     * resource id that getDimensionPixelSize turns into pixels. Any exception on the way is
     * printed and -1 is returned.
     */
    public int getStateBarHeight() {
        int result = -1;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            result = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private void initAnimators() {
        // The earth animator grows the earth 1.5 times while it moves down by earthPositionY; in
        // this class it is only ended, never played.
        PropertyValuesHolder scaleXEarth = PropertyValuesHolder.ofFloat("scaleX", 1, 1.5f);
        PropertyValuesHolder scaleYEarth = PropertyValuesHolder.ofFloat("scaleY", 1, 1.5f);
        PropertyValuesHolder translationEarth = PropertyValuesHolder.ofFloat("translationY", 0, earthPositionY);
        earthAnimator = ObjectAnimator.ofPropertyValuesHolder(earthView, scaleXEarth, scaleYEarth, translationEarth);

        // Started immediately with the default duration, this slides the figure down to
        // peopleScaleStartY as the view first appears; no reference to it is kept.
        ObjectAnimator.ofFloat(peopleView, "translationY", 0, peopleScaleStartY).start();

        // One full counter-clockwise turn every 6000 ms at constant speed, repeating until
        // stopAnimation ends it.
        rotateAnimator = ObjectAnimator.ofFloat(earthView, "rotation", 0f, -360f);
        rotateAnimator.setDuration(6000);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);

        // Pops the whole view from nothing to full size over 300 ms with a slight overshoot, each
        // time switchView asks for animation.
        scaleAnimator = ObjectAnimator.ofPropertyValuesHolder(this, PropertyValuesHolder.ofFloat("scaleY", 0, 1), PropertyValuesHolder.ofFloat("scaleX", 0, 1));
        scaleAnimator.setDuration(300);
        scaleAnimator.setInterpolator(new OvershootInterpolator());
        scaleAnimator.setRepeatMode(ObjectAnimator.REVERSE);
    }

    private void stopEarthAnimator() {
        earthAnimator.end();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Picks the VIP or the regular animation list from the user's current status, and the cast
     * requires both resources to be animation lists. With run false the list is swapped at once
     * for a still frame of the same kind.
     */
    public void updatePeopleImage(boolean run) {
        if (UserManager2.INSTANCE.isVip()) {
            peopleView.setImageResource(R.drawable.vip_people_animation_list);
        } else {
            peopleView.setImageResource(R.drawable.people_animation_list);
        }

        peopleDrawable = (AnimationDrawable) peopleView.getDrawable();
        if (run) {
            peopleDrawable.start();
        } else {
            if (UserManager2.INSTANCE.isVip()) {
                peopleView.setImageResource(R.drawable.vip_people02);
            } else {
                peopleView.setImageResource(R.drawable.people02);
            }

        }
    }

    @SuppressLint("WrongConstant")
    public void setRotationDuration(long duration) {
        // Pausing, changing the duration and resuming keeps the current angle, so a running earth
        // changes speed without jumping back. A stopped earth starts over from 0 with the new
        // duration.
        if (rotateAnimator.isRunning()) {
            rotateAnimator.pause();
            rotateAnimator.setDuration(duration);
            rotateAnimator.resume();
        } else {
            rotateAnimator.setDuration(duration);
            rotateAnimator.setRepeatMode(ObjectAnimator.RESTART);
            rotateAnimator.start();
        }
    }

    public void stopAnimation() {
        if (rotateAnimator != null && rotateAnimator.isRunning()) {
            rotateAnimator.end();
            rotateAnimator.cancel();
        }
        if (peopleDrawable != null) {
            peopleDrawable.stop();
            updatePeopleImage(false);
        }
    }
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        adView = (HomePageAdView3) findViewWithTag("ad_view");
        textCard = (MainCardTextView) findViewWithTag("text_view");
        connectingCard = (MainCardConnectingView) findViewWithTag("connecting_view");
        succeedCard = (MainCardSucceedView) findViewWithTag("succeed_view");
    }

    /**
     * Shows the card tagged name and hides the other cards; with animation the view pops in
     * through scaleAnimator. The ad card draws the ad its strategy holds.
     */
    public void switchView(String name, boolean hasAnimation) {
        // All four cards must be present, because each one is dereferenced; a name that matches no
        // tag hides all of them. Example: switchView("succeed_view", true) shows only the succeed
        // card, then pops the view in.
        for (View card : new View[]{textCard, connectingCard, succeedCard, adView}) {
            card.setVisibility(name.equals(card.getTag()) ? VISIBLE : GONE);
        }
        if ("ad_view".equals(name)) {
            adView.showAd();
        }
        if (hasAnimation) {
            scaleAnimator.start();
        }
    }

    public void setProgress(int progress, String text) {
        connectingCard.setProgress(progress, text);
    }

    public void setNetWorkTipText(String text) {
        textCard.setText(text);
    }

    public void showTip(String title, String content) {
        textCard.showTip(title, content);
    }

    public void showConnectedTip(String tip, String region) {
        succeedCard.succeedText.setText(tip + " " + region);
    }

    public void showProtectorBubble(boolean show) {
        findViewById(com.ehawk.proxy.freevpn.R.id.btn_bubble_protector).setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * The earth turns while the screen is in front, and stops with the figure when it leaves.
     */
    public void resume() {
        // 6000 is the speed set in initAnimators, so resuming restores the default pace.
        setRotationDuration(6000);
    }

    public void stop() {
        stopAnimation();
    }
}
