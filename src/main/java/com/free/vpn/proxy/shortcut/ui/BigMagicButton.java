/*
 * Animates a round VPN button: two ring drawables spread out from the button's edge toward the
 * view's border while fading, and a container view scales in a short heartbeat whose pulses
 * restart themselves through a main-thread handler. startFastPulse and startSlowPulse first clear
 * every running animation and pending callback, then run a pulse 100 ms later; each pulse start
 * launches the rings, and each pulse end posts the next pulse after a pause. Ring radius and alpha
 * live in fields that the animator listeners write and onDraw reads, with the radius limits set at
 * the first layout. As a MagicImageView listener, a press stops everything and a drag past the
 * slop restarts the last chosen pulse.
 */
package com.free.vpn.proxy.shortcut.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.free.vpn.proxy.shortcut.R;

public class BigMagicButton extends RelativeLayout implements MagicImageView.MagicImageListener {

	// View相关属性
	private android.widget.FrameLayout ringContainer = null;
	/**
	 * Button background; its width sets where the rings start, so it must already be laid out when
	 * minRadius is computed.
	 */
	private ImageView backgroundImage = null;

	/**
	 * Half the view's shorter side, set once in onLayout; rings spread until they reach it.
	 */
	private int maxRadius = 0;									// 最大半径
	/**
	 * Where rings start: 20 dp inside the background image's edge, recomputed at every pulse
	 * start.
	 */
	private int minRadius = 0;									// 最小半径
	/**
	 * Holds 200 only until the first layout resets it to minRadius; a value of 0 hides both rings
	 * in onDraw.
	 */
	private int outerRadius = 200;								// 外环半径
	private int innerRadius = 0;								// 内环半径
	
	private Paint outerPaint = null;							// 外环画笔
	private Paint innerPaint = null;							// 内环画笔

	private int viewWidth = 0;									// View的宽度
	private int viewHeight = 0;									// View的高度
	private int centerX = 0;									// 中心点X坐标
	private int centerY = 0;									// 中心点Y坐标
	
	// 动画相关属性
	private ValueAnimator outerRadiusAnimator = null;			// 外环半径变化
	private ValueAnimator outerAlphaAnimator = null;			// 外环透明度变化

	private ValueAnimator innerRadiusAnimator = null;			// 内环半径变化
	private ValueAnimator innerAlphaAnimator = null;			// 内环透明度变化

	private AnimatorSet outerAnimatorSet = null;				// 外环动画集合
	private AnimatorSet innerAnimatorSet = null;				// 内环动画集合
	
	private AnimatorSet pulseAnimatorSet = null;				// 心跳动画集合
	
	/**
	 * Animated from 40 down to 0 on the 0–255 drawable scale, so a ring is never more than about
	 * 16% opaque.
	 */
	private int outerRingAlpha;                                    // 外环Alpha
	private int innerRingAlpha;                                    // 内环Alpha

	/**
	 * The fast pulse is stored as stateConnected and the slow one as stateDisconnected;
	 * switchPulse reads pulseState to restart the same mode.
	 */
	private final int stateConnected = 0;                                     // 状态：快速心跳
	private final int stateDisconnected = 1;                                    // 状态：慢速心跳
	private final int stateUnset = -1;                                            // 状态：未设置

	private int pulseState = stateUnset;                                        // 心跳状态记录

	/**
	 * Scale keyframes spread evenly over 400 ms: two 5% swells, at the second and eighth of nine
	 * values, with a rest between them.
	 */
	private final float[] pulseScalesSlow = new float[]{1f, 1.05f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.05f, 1.0f};    // 慢心跳的动画
	/**
	 * A single 5% swell and back, over 150 ms.
	 */
	private final float[] pulseScalesFast = new float[]{1f, 1.05f, 1.0f};                                // 快心跳的动画

	private int ringColor = 0x33ffffff;
	Bitmap normalBitmap = null;
	Bitmap pressedBitmap = null;

	public interface MagicButtonListener {
		void onMagicClick(View v);

	}

	private MagicButtonListener magicListener = null;

	/**
	 * Used only to post delayed runnables (pulse starts, the delayed inner ring, pulse restarts);
	 * stopAnimations drops them all at once with removeCallbacksAndMessages(null).
	 */
	private Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message message) {
		}
	};

	public void setMagicListener(final MagicButtonListener listener) {
		this.magicListener = listener;
	}

	public BigMagicButton(Context context) {
		this(context, null);
	}

	public BigMagicButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BigMagicButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// Runs here because findViews needs the children from XML, which exist only once inflation
		// has finished.
		initResources(getContext());
	}

	private void initResources(final Context context) {

		// 初始化画笔
		outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		outerPaint.setColor(ringColor);

		innerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		innerPaint.setColor(ringColor);

		ringDrawable = getResources().getDrawable(R.drawable.vpn_button_ring);
		innerRingDrawable = getResources().getDrawable(R.drawable.vpn_button_ring2);
		// mutate gives these drawables their own state, so the setAlpha and setBounds calls in
		// onDraw do not change other users of the same resources.
		ringDrawable.mutate();
		innerRingDrawable.mutate();

		// 初始化界面
		findViews();
	}

	private void findViews() {
		// Both ids must name children of this layout; ringContainer is the view the pulse scales,
		// and the background's width feeds minRadius.
		ringContainer = (android.widget.FrameLayout) findViewById(R.id.vpn_btn_view);
		backgroundImage = (ImageView) findViewById(R.id.vpn_btn_bg);
	}

	private void animateOuterRing() {

		// Ignores the call while an outer spread is still running, so a new pulse never cuts a
		// ring short; the fast pulse repeats every 1750 ms (150 ms plus a 1600 ms pause), after
		// the 1000 ms spread has ended.
		if (outerRadiusAnimator == null || !outerRadiusAnimator.isRunning()) {
			// 外环扩散
			outerRadiusAnimator = ValueAnimator.ofInt(minRadius, maxRadius);
			outerRadiusAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

				@Override
				public void onAnimationUpdate(ValueAnimator valueAnimator) {
					outerRadius = (Integer) valueAnimator.getAnimatedValue();
					// Only the radius listeners request a redraw; the alpha written by the paired
					// animator is picked up by that same redraw.
					postInvalidate();
				}
			});
			outerRadiusAnimator.setDuration(1000);

			// 外环变淡
			outerAlphaAnimator = ValueAnimator.ofInt(40, 0);
			outerAlphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

				@Override
				public void onAnimationUpdate(ValueAnimator valueAnimator) {
					outerRingAlpha = (Integer) valueAnimator.getAnimatedValue();
				}
			});
			outerAlphaAnimator.setDuration(1000);

			outerAnimatorSet = new AnimatorSet();
			outerAnimatorSet.play(outerRadiusAnimator).with(outerAlphaAnimator);
			outerAnimatorSet.start();
		}
	}


	private void animateInnerRing() {

		// Cancelling also stops the radius animator, so the running check below passes and the
		// inner ring restarts from minRadius on every call, unlike the outer ring.
		if (innerAnimatorSet != null) {
			innerAnimatorSet.cancel();
		}
		
		if (innerRadiusAnimator == null || !innerRadiusAnimator.isRunning()) {

			// 内环扩散
			innerRadiusAnimator = ValueAnimator.ofInt(minRadius, maxRadius);
			innerRadiusAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

				@Override
				public void onAnimationUpdate(ValueAnimator valueAnimator) {
					innerRadius = (Integer) valueAnimator.getAnimatedValue();
					postInvalidate();
				}
			});
			innerRadiusAnimator.setDuration(800);

			// 内环变淡
			innerAlphaAnimator = ValueAnimator.ofInt(40, 0);
			innerAlphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

				@Override
				public void onAnimationUpdate(ValueAnimator valueAnimator) {
					innerRingAlpha = (Integer) valueAnimator.getAnimatedValue();
				}
			});


			innerAnimatorSet = new AnimatorSet();
			innerAlphaAnimator.setDuration(800);
			innerAnimatorSet.play(innerRadiusAnimator).with(innerAlphaAnimator);
			innerAnimatorSet.start();

		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Runs once: maxRadius stays nonzero after the first layout, so later layouts keep the
		// first sizes.
		if (maxRadius == 0) {
			viewWidth = getWidth();
			viewHeight = getHeight();
			centerX = viewWidth / 2;
			centerY = viewHeight / 2;
			// Half the shorter side: a 400×300 view gives centerY, 150, so rings stay inside the
			// view.
			maxRadius = viewWidth > viewHeight ? centerY : centerX;
			// Example: a 200 px background at density 2 gives 100 − 40 = 60 px.
			minRadius = backgroundImage.getWidth() / 2 - toDp(20);
			outerRadius = minRadius;
		}
	}

	private Drawable ringDrawable = null;
	private Drawable innerRingDrawable = null;


	@Override
	protected void onDraw(final Canvas canvas) {
		super.onDraw(canvas);

		// After stopAnimations sets both radii to 0 nothing is drawn; the inner ring is also
		// skipped whenever the outer radius is 0.
		if (!hasOuterRing()){
			return;
		}

		ringDrawable.setAlpha(outerRingAlpha);
		// The bounds form a square of side 2 × radius centred on the view, so the ring drawable
		// grows with the radius.
		ringDrawable.setBounds(centerX - outerRadius, centerY - outerRadius,
				centerX + outerRadius, centerY + outerRadius);
		ringDrawable.draw(canvas);

		if (!hasInnerRing()){
			return;
		}

		innerRingDrawable.setAlpha(innerRingAlpha);
		innerRingDrawable.setBounds(centerX - innerRadius, centerY - innerRadius,
				centerX + innerRadius, centerY + innerRadius);
		innerRingDrawable.draw(canvas);
	}

	private boolean hasOuterRing() {
		return outerRadius > 0;
	}

	private boolean hasInnerRing() {
		return innerRadius > 0;
	}


	/**
	 * Listeners are removed before cancel because cancelling also ends a set, and the pulse set's
	 * end listener would otherwise post the next pulse.
	 */
	public void stopAnimations() {
		if (pulseAnimatorSet != null) {
			pulseAnimatorSet.removeAllListeners();
			pulseAnimatorSet.cancel();
		}

		if(outerAnimatorSet != null) {
			outerAnimatorSet.removeAllListeners();
			outerAnimatorSet.cancel();
		}

		if (innerAnimatorSet != null) {
			innerAnimatorSet.removeAllListeners();
			innerAnimatorSet.cancel();
		}

		// Drops any pulse start, delayed inner ring or pulse restart already posted.
		handler.removeCallbacksAndMessages(null);
		outerRadius = 0;
		innerRadius = 0;
	}


	private void startOuterRing() {
		animateOuterRing();
	}

	private void startInnerRing() {
		animateInnerRing();
	}

	/**
	 * 启动心跳连接动画
	 */
	private void runPulse(final boolean fast) {

		// Slow: 9 keyframes over 400 ms, then a 2000 ms pause; fast: 3 keyframes over 150 ms, then
		// a 1600 ms pause.
		float[] values = fast ? pulseScalesFast : pulseScalesSlow;
		ObjectAnimator pulseXAnimation = ObjectAnimator.ofFloat(ringContainer, "scaleX", values);
		pulseXAnimation.setDuration(fast ? 150 : 400);
		pulseXAnimation.setInterpolator(new LinearInterpolator());
		ObjectAnimator pulseYAnimation = ObjectAnimator.ofFloat(ringContainer, "scaleY", values);
		pulseYAnimation.setDuration(fast ? 150 : 400);
		pulseYAnimation.setInterpolator(new LinearInterpolator());

		final long delay = fast ? 1600 : 2000;

		pulseAnimatorSet = new AnimatorSet();
		pulseAnimatorSet.play(pulseXAnimation).with(pulseYAnimation);
		pulseAnimatorSet.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(final Animator animation) {

				// The fast pulse launches both rings together; the slow pulse starts the inner
				// ring 400 ms after the outer one, giving two separate waves. minRadius is re-read
				// from the background before each ring because each animator takes it when
				// created.
				if (fast) {
					minRadius = backgroundImage.getWidth() / 2 - toDp(20);
					startOuterRing();
					minRadius = backgroundImage.getWidth() / 2 - toDp(20);
					startInnerRing();
				} else {
					minRadius = backgroundImage.getWidth() / 2 - toDp(20);
					startOuterRing();
					handler.postDelayed(new Runnable() {

						@Override
						public void run() {
							minRadius = backgroundImage.getWidth() / 2 - toDp(20);
							startInnerRing();
						}

					}, 400);
				}
			}

			@Override
			public void onAnimationEnd(final Animator animation) {
				// Each end posts a restart of this same set after the pause, so the pulse loops
				// until stopAnimations removes this listener and clears the handler.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						pulseAnimatorSet.start();
					}
				}, delay);
			}

			@Override
			public void onAnimationCancel(final Animator animation) {
				// do nothing
			}

			@Override
			public void onAnimationRepeat(final Animator animation) {
				// do nothing
			}
		});
		pulseAnimatorSet.start();

	}

	/**
	 * 开始快速心跳动画
	 */
	public void startFastPulse() {

		synchronized (this) {
			// 先停止所有动画
			stopAnimations();
			pulseState = stateConnected;
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					runPulse(true);
				}
			}, 100);
		}
	}

	/**
	 * 开始慢速心跳跳动画
	 */
	public void startSlowPulse() {

		synchronized (this) {
			// 先停止所有动画
			stopAnimations();
			pulseState = stateDisconnected;
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					runPulse(false);
				}
			}, 100);
		}
	}

	/**
	 * 切换心跳动画
	 */
	public synchronized void switchPulse() {

		// Restarts the mode last chosen rather than toggling: unset and fast both give the fast
		// pulse, and slow gives the slow one.
		if (pulseState == stateUnset) {
			// 未设置时按快速心跳处理
			startFastPulse();
		} else if (pulseState == stateConnected) {
			// 处理快速心动
			startFastPulse();
		} else {
			// 处理慢速心动
			startSlowPulse();
		}
	}

	/**
	 * DP转成PX
	 */
	private int toDp(final float pxValue) {
		// Multiplies by the screen density and rounds half up: 20 at density 2.0 gives 40.5,
		// truncated to 40.
		final float scale = getContext().getResources().getDisplayMetrics().density;
		return (int) (pxValue * scale + 0.5f);
	}
	// ////////////////////以下是监听处理

	@Override
	public void onMagicClick(View v) {
		if (magicListener != null) {
			magicListener.onMagicClick(v);
		}
	}

	@Override
	public void onPressDown() {
		// A press hides the rings and halts the pulse until a drag or a new start call.
		stopAnimations();
	}

	@Override
	public void onPressMoved() {
		// A drag past the touch slop restarts the pulse in its last mode.
		switchPulse();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returns false, so this layout consumes no touch events of its own.
		return false;
	}

}
