/*
 * Shows a five-star rating dialog. Each time its window gains focus, a zoom animation runs from
 * the first star to the fifth, lighting each in turn, then turns them all grey; 1.4 seconds after
 * it starts, the stars get click and touch listeners. Pressing a star previews that many lit
 * stars. Clicking one lights them, records the score and replays the zoom on the tapped star, and
 * the end of that zoom calls submitRating. submitRating sends a tracking event, dismisses the
 * dialog and then tells the listener, and dismiss updates the rate flag and logs events according
 * to eventType.
 */
package com.free.vpn.proxy.shortcut.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.free.vpn.proxy.shortcut.R;
import com.free.vpn.proxy.shortcut.event.ClickDialogRateEvent;
import com.free.vpn.proxy.shortcut.base.BaseApplication;
import com.free.vpn.proxy.shortcut.utils.AppActions;
import com.free.vpn.proxy.shortcut.utils.AppConfig;
import com.zalvilor.commonlibrary.util.Logger;
import com.zalvilor.commonlibrary.report.EventTracker;
import com.zalvilor.commonlibrary.util.FirebaseReporter;

public class RateStarDialog extends Dialog implements View.OnClickListener, View.OnTouchListener {
    private ImageView star1;
    private ImageView star2;
    private ImageView star3;
    private ImageView star4;
    private ImageView star5;
    private LinearLayout starsLayout;
    private LinearLayout buttonLayout;
    private TextView okButton;
    private TextView cancelButton;
    private Context context;
    /**
     * Number of stars clicked, 0 until a star is clicked. dismiss reads this field, not the value
     * passed to submitRating.
     */
    private int score = 0;
    /**
     * Read only in dismiss: 1 logs a rate event and 2 logs a rate_twice event, each with the
     * score; other values log nothing.
     */
    private int eventType = 0;

    public RateStarDialog(Context context) {
        super(context, R.style.MyDialog);
        this.context = context;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rate_star);
        Display d = this.getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = this.getWindow().getAttributes();
        // Multiplying before dividing keeps integer precision: a display 1080 pixels wide gives
        // 310 * 1080 / 360 = 930 pixels.
        p.width = (310 * d.getWidth() / 360);
        this.getWindow().setAttributes(p);
        // Created here, before any star animation, because animateStar posts to it; the animations
        // start from window focus, which comes after onCreate.
        handler = new Handler();
        this.initViews();
        resetScore();
        // Back presses and outside taps do nothing, so the dialog closes only through the close,
        // cancel or OK button or a star click.
        setCancelable(false);

    }

    private void initViews() {
        okButton = (TextView) findViewById(R.id.tv_btn_ok);
        star1 = (ImageView) findViewById(R.id.iv_score1);
        star2 = (ImageView) findViewById(R.id.iv_score2);
        star3 = (ImageView) findViewById(R.id.iv_score3);
        star4 = (ImageView) findViewById(R.id.iv_score4);
        star5 = (ImageView) findViewById(R.id.iv_score5);
        cancelButton = (TextView) findViewById(R.id.tv_btn_cancel);
        buttonLayout = (LinearLayout) findViewById(R.id.ll_btn);
        starsLayout = (LinearLayout) findViewById(R.id.ll_stars);
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        // The close button reports a rating of 0.
        findViewById(com.ehawk.proxy.freevpn.R.id.closeBtn).setOnClickListener(this::onCloseClicked);
    }


    private void onCloseClicked(View v) {
        submitRating(0);
    }

    private void resetScore() {
        score = 0;
    }

    private Handler handler;


    /**
     * Runs the zoom animation on one star. With toDissmis false, the end of the animation lights
     * the next star and recurses, so a chain started at star1 runs through star5 and then greys
     * all five. With toDissmis true, the end submits ratingStars. Every call lights star1 first
     * and posts a 1.4-second task that, when toDissmis is false, attaches this dialog as click and
     * touch listener to all stars, so the stars ignore taps until the first such task runs.
     */
    public void animateStar(final ImageView star, final boolean toDissmis, final int ratingStars) {
        star1.setImageResource(R.drawable.vpn_star_yellow);
        Animation zoom_star = AnimationUtils.loadAnimation(context, R.anim.star_show);
        zoom_star.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {

            }

            public void onAnimationRepeat(Animation animation) {

            }

            public void onAnimationEnd(Animation animation) {

                int id = star.getId();
                if (!toDissmis) {
                    if (id == R.id.iv_score1) {
                        star2.setImageResource(R.drawable.vpn_star_yellow);
                        animateStar(star2, false, ratingStars);
                    } else if (id == R.id.iv_score2) {
                        star3.setImageResource(R.drawable.vpn_star_yellow);
                        animateStar(star3, false, ratingStars);
                    } else if (id == R.id.iv_score3) {
                        star4.setImageResource(R.drawable.vpn_star_yellow);
                        animateStar(star4, false, ratingStars);
                    } else if (id == R.id.iv_score4) {
                        star5.setImageResource(R.drawable.vpn_star_yellow);
                        animateStar(star5, false, ratingStars);
                    } else if (id == R.id.iv_score5) {
                        // End of the chain: all stars return to grey, ready for the user to pick.
                        star1.setImageResource(R.drawable.vpn_star_grey);
                        star2.setImageResource(R.drawable.vpn_star_grey);
                        star3.setImageResource(R.drawable.vpn_star_grey);
                        star4.setImageResource(R.drawable.vpn_star_grey);
                        star5.setImageResource(R.drawable.vpn_star_grey);
                    }
                } else {
                    submitRating(ratingStars);
                }

            }
        });

        // Each of the five calls in a chain posts its own task, so the same listeners are set
        // again each time with no further effect.
        handler.postDelayed(new Runnable() {
            public void run() {
                if (!toDissmis) {
                    star1.setOnClickListener(RateStarDialog.this);
                    star2.setOnClickListener(RateStarDialog.this);
                    star3.setOnClickListener(RateStarDialog.this);
                    star4.setOnClickListener(RateStarDialog.this);
                    star5.setOnClickListener(RateStarDialog.this);
                    star1.setOnTouchListener(RateStarDialog.this);
                    star2.setOnTouchListener(RateStarDialog.this);
                    star3.setOnTouchListener(RateStarDialog.this);
                    star4.setOnTouchListener(RateStarDialog.this);
                    star5.setOnTouchListener(RateStarDialog.this);
                }
            }
        }, 1400);

        star.startAnimation(zoom_star);

    }

    public void refreshStars() {
        resetStars();
    }

    public void resetStars() {
        // Restarts the chain from the first star with a rating of 0, which the chain never submits
        // because toDissmis is false.
        animateStar(star1, false, 0);
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each star lights itself and the stars before it, starts the closing animation on itself
        // and sets score. submitRating runs only when that animation ends, which is after score is
        // set here.
        if (id == R.id.iv_score1) {
            star1.setImageResource(R.drawable.vpn_star_yellow);
            star2.setImageResource(R.drawable.vpn_star_grey);
            star3.setImageResource(R.drawable.vpn_star_grey);
            star4.setImageResource(R.drawable.vpn_star_grey);
            star5.setImageResource(R.drawable.vpn_star_grey);
            animateStar(star1, true, 1);
            score = 1;
            Toast.makeText(context, R.string.rate_thanks, Toast.LENGTH_SHORT).show();
        } else if (id == R.id.iv_score2) {
            star1.setImageResource(R.drawable.vpn_star_yellow);
            star2.setImageResource(R.drawable.vpn_star_yellow);
            star3.setImageResource(R.drawable.vpn_star_grey);
            star4.setImageResource(R.drawable.vpn_star_grey);
            star5.setImageResource(R.drawable.vpn_star_grey);
            animateStar(star2, true, 2);
            score = 2;
            Toast.makeText(context, R.string.rate_thanks, Toast.LENGTH_SHORT).show();
        }
        else if (id == R.id.iv_score3) {
            star1.setImageResource(R.drawable.vpn_star_yellow);
            star2.setImageResource(R.drawable.vpn_star_yellow);
            star3.setImageResource(R.drawable.vpn_star_yellow);
            star4.setImageResource(R.drawable.vpn_star_grey);
            star5.setImageResource(R.drawable.vpn_star_grey);
            animateStar(star3, true, 3);
            score = 3;
            Toast.makeText(context, R.string.rate_thanks, Toast.LENGTH_SHORT).show();
        } else if (id == R.id.iv_score4) {
            star1.setImageResource(R.drawable.vpn_star_yellow);
            star2.setImageResource(R.drawable.vpn_star_yellow);
            star3.setImageResource(R.drawable.vpn_star_yellow);
            star4.setImageResource(R.drawable.vpn_star_yellow);
            star5.setImageResource(R.drawable.vpn_star_grey);
            animateStar(star4, true, 4);
            score = 4;
            Toast.makeText(context, R.string.rate_thanks, Toast.LENGTH_SHORT).show();
        } else if (id == R.id.iv_score5) {
            star1.setImageResource(R.drawable.vpn_star_yellow);
            star2.setImageResource(R.drawable.vpn_star_yellow);
            star3.setImageResource(R.drawable.vpn_star_yellow);
            star4.setImageResource(R.drawable.vpn_star_yellow);
            star5.setImageResource(R.drawable.vpn_star_yellow);
            animateStar(star5, true, 5);
            score = 5;
            // Only a five-star click skips the toast; it sets the five-star flag and calls rateApp
            // instead, while its animation still ends in submitRating(5).
            AppConfig.setFiveStar(true);
            AppActions.rateApp();
        } else if (id == R.id.tv_btn_ok) {
            // OK opens rateApp and sets the rate flag itself, then submits 0 as the rating.
            AppActions.rateApp();
            FirebaseReporter.getInstance(BaseApplication.getInstance()).logEvent("rate_click", null);
            AppConfig.setRateStarConnectInfoUsed(true);
            submitRating(0);
        } else if (id == R.id.tv_btn_cancel) {
            submitRating(0);
        }
    }

    private OnRatingListener mEventLisenter;

    public void setListener(OnRatingListener lisenter) {
        mEventLisenter = lisenter;
    }


    /**
     * The tracking event goes first, then dismiss, which reads the score field, and only then the
     * listener with the passed value. The parameter shadows the field, so close, cancel and OK
     * pass 0 while dismiss still sees any clicked score.
     */
    public void submitRating(int score) {
        EventTracker.createEvent(ClickDialogRateEvent.class).withRating(score).sendEvent();
        dismiss();
        if (mEventLisenter != null) {
            mEventLisenter.onRated(score);
        }

    }

    /**
     * Receives the value given to submitRating: 1 to 5 from a star, or 0 from the close, cancel or
     * OK button.
     */
    public interface OnRatingListener {
        void onRated(int level);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Any score below 5, including 0 from closing without a star, sets the rate flag; a
        // five-star score leaves it untouched here.
        if (score < 5) {
            AppConfig.setRateStarConnectInfoUsed(true);
        }

        if (eventType == 1) {
            Bundle bundle = new Bundle();
            bundle.putInt("state", score);
            FirebaseReporter.getInstance(getContext()).logEvent("rate", bundle);
        }

        if (eventType == 2) {
            Bundle bundle = new Bundle();
            bundle.putInt("state", score);
            FirebaseReporter.getInstance(getContext()).logEvent("rate_twice", bundle);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Logger.logDebugWithTag("RateStarDialog","onWindowFocusChanged: " + hasFocus);
        // Replays the star chain every time focus returns, for example after another window has
        // covered the dialog.
        if (hasFocus) {
            refreshStars();
        }
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Returning false lets the view's own handling run and fire onClick on release. The down
        // branch previews the lit count, the up branch greys all stars, and the click that follows
        // on release relights them for the chosen score.
        int id = v.getId();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (id == R.id.iv_score1) {
                star1.setImageResource(R.drawable.vpn_star_yellow);
                star2.setImageResource(R.drawable.vpn_star_grey);
                star3.setImageResource(R.drawable.vpn_star_grey);
                star4.setImageResource(R.drawable.vpn_star_grey);
                star5.setImageResource(R.drawable.vpn_star_grey);
            } else if (id == R.id.iv_score2) {
                star1.setImageResource(R.drawable.vpn_star_yellow);
                star2.setImageResource(R.drawable.vpn_star_yellow);
                star3.setImageResource(R.drawable.vpn_star_grey);
                star4.setImageResource(R.drawable.vpn_star_grey);
                star5.setImageResource(R.drawable.vpn_star_grey);
            }
            else if (id == R.id.iv_score3) {
                star1.setImageResource(R.drawable.vpn_star_yellow);
                star2.setImageResource(R.drawable.vpn_star_yellow);
                star3.setImageResource(R.drawable.vpn_star_yellow);
                star4.setImageResource(R.drawable.vpn_star_grey);
                star5.setImageResource(R.drawable.vpn_star_grey);
            } else if (id == R.id.iv_score4) {
                star1.setImageResource(R.drawable.vpn_star_yellow);
                star2.setImageResource(R.drawable.vpn_star_yellow);
                star3.setImageResource(R.drawable.vpn_star_yellow);
                star4.setImageResource(R.drawable.vpn_star_yellow);
                star5.setImageResource(R.drawable.vpn_star_grey);
            } else if (id == R.id.iv_score5) {
                star1.setImageResource(R.drawable.vpn_star_yellow);
                star2.setImageResource(R.drawable.vpn_star_yellow);
                star3.setImageResource(R.drawable.vpn_star_yellow);
                star4.setImageResource(R.drawable.vpn_star_yellow);
                star5.setImageResource(R.drawable.vpn_star_yellow);
            }
        }

        // Greys every star on release, whichever star it was; for a tap, onClick runs after this
        // and relights the chosen count.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            star1.setImageResource(R.drawable.vpn_star_grey);
            star2.setImageResource(R.drawable.vpn_star_grey);
            star3.setImageResource(R.drawable.vpn_star_grey);
            star4.setImageResource(R.drawable.vpn_star_grey);
            star5.setImageResource(R.drawable.vpn_star_grey);
        }

        Logger.logDebugWithTag("RateStarDialog","onTouch: " + event);
        return false;
    }


}
