/*
 * Drives a header holding an image, a title and a description, and switches its content by
 * animating it against a second copy of the same layout. create binds the three views and
 * optionally fills them from args. setAnimators stores four animators and inserts the copy beside
 * the root. switchContent writes new resources into one copy while animating both, and flipped,
 * toggled when each main animation ends, selects which copy is written next. setAnimators must
 * precede switchContent, because the animators and the copy's views start out null.
 */
package com.zalvilor.vpn.protector.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvilor.vpn.protector.R;
import com.zalvilor.vpn.protector.image.ScreenMetrics;

public class TitleSwitcher {

	private View rootView;
	private ImageView imageView;
	private TextView titleView;
	private TextView descriptionView;

	private Animator hideAnimator;
	private Animator showAnimator;
	private Animator hideIconAnimator;
	private Animator showIconAnimator;
	
	private View replacementView;
	private ImageView nextImage;
	private TextView nextTitle;
	private TextView nextDescription;
	private boolean flipped;

	private TitleSwitcher(View rootView) {
		this.rootView = rootView;
		// The top padding is ScreenMetrics.statusBarHeight, so it is 0 unless ScreenMetrics.init
		// has already run.
		applyStatusBarPadding(rootView);
		imageView = (ImageView) rootView.findViewById(R.id.image);
		titleView = (TextView) rootView.findViewById(R.id.title);
		descriptionView = (TextView) rootView.findViewById(R.id.description);
	}
	
	private TitleSwitcher(View rootView, Object... args) {
		this(rootView);
		applyArgs(args);
	}

	private void applyStatusBarPadding(View root){
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)   {
			root.setPadding(0, ScreenMetrics.statusBarHeight, 0, 0);
		}
	}

	public static TitleSwitcher create(View rootView, Object... args) {
		return new TitleSwitcher(rootView, args);
	}
	
	public void bind(int resImage, int resTitle, int resDescription) {
		imageView.setImageResource(resImage);
		titleView.setText(resTitle);
		descriptionView.setText(resDescription);
	}

	private void applyArgs(Object... args) {
		// args are resource ids in the order image, title, description. Missing trailing entries
		// leave those views as inflated.
		if (args != null && args.length > 0) {
			applyImage(args);
			applyTitle(args);
			applyDescription(args);
		}
	}

	private void applyImage(Object... args) {
		if (args.length > 0 && args[0] instanceof Integer) {
			imageView.setImageResource((Integer) args[0]);
		}
	}

	private void applyTitle(Object... args) {
		// Title and description are set only when args[0] is also an Integer. A non-Integer
		// args[1] here would throw ClassCastException.
		if (args.length > 1 && args[0] instanceof Integer) {
			titleView.setText((Integer) args[1]);
		}
	}

	private void applyDescription(Object... args) {
		if (args.length > 2 && args[0] instanceof Integer) {
			descriptionView.setText((Integer) args[2]);
		}
	}

	public void setAnimators(Animator hideAnim, Animator hideIconAnim, Animator showAnim, Animator showIconAnim) {
		hideAnimator = hideAnim;
		hideIconAnimator = hideIconAnim;
		showAnimator = showAnim;
		showIconAnimator = showIconAnim;
		ensureReplacementView();
	}

	// Inserts a second title view below the original one so both can be animated against each other.
	private void ensureReplacementView() {
		ViewParent parent = rootView.getParent();
		if (parent != null && parent instanceof ViewGroup) {
			ViewGroup contentParent = (ViewGroup) parent;
			// The id check stops repeated calls from adding more copies. This instance's next
			// views are bound only when this call inserts the copy.
			if (contentParent.findViewById(R.id.part_permission_request_title_replace_animate) == null) {
				// Inflated without a parent, so addView supplies the parent's default layout
				// params.
				replacementView = View.inflate(rootView.getContext(), R.layout.part_activity_permission_request_title, null);
				replacementView.setId(R.id.part_permission_request_title_replace_animate);
				bindViews(replacementView);
				int index = contentParent.indexOfChild(rootView);
				// Inserting at the root's index puts the copy just before the root in child order.
				contentParent.addView(replacementView,index);
			}
		}
	}

	private void bindViews(View replacementView) {
		applyStatusBarPadding(replacementView);
		nextImage = (ImageView) replacementView.findViewById(R.id.image);
		nextTitle = (TextView) replacementView.findViewById(R.id.title);
		nextDescription = (TextView) replacementView.findViewById(R.id.description);
	}

	public void switchContent(final int toImageRes, final int toTitleRes, final int toDescriptionRes, final boolean reverse) {
		// With flipped false, the new resources go into the copy's views, the main animator runs
		// on the copy and the icon animator runs on the root. After the animation ends flipped is
		// true, so the next call writes into and animates the root instead.
		final ImageView image = flipped ? imageView : nextImage;
		final TextView title = flipped ? titleView : nextTitle;
		final TextView description = flipped ? descriptionView : nextDescription;
		final View fromContent = flipped ? rootView : replacementView;
		final View toContent = flipped ? replacementView : rootView;
		// reverse picks the show pair of animators instead of the hide pair.
		final Animator animator = reverse ? showAnimator : hideAnimator;
		final Animator iconAnimator = reverse ? showIconAnimator : hideIconAnimator;
		// Both animators are reused across calls, so each call retargets them before starting.
		iconAnimator.setTarget(toContent);
		iconAnimator.start();
		animator.setTarget(fromContent);
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationStart(Animator animation) {
				super.onAnimationStart(animation);
				// Content changes when the animation starts, not when switchContent is called.
				image.setImageResource(toImageRes);
				title.setText(toTitleRes);
				description.setText(toDescriptionRes);
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				// Removing the listener makes each switch toggle flipped once. A second call made
				// before this point sees the old flipped value and writes into the same views.
				animation.removeListener(this);
				flipped = !flipped;
			}
		});
		animator.start();
	}
}
