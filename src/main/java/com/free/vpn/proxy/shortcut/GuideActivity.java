/*
 * Runs a swipeable guide whose pages come from two resource arrays, one of images and one of
 * titles, with a row of gray dots and a separate red dot that slides over them as the user swipes.
 * setupPager builds one gray dot per image, attaches the inner adapter, and measures the dot
 * spacing once after layout. onPageScrolled then turns each scroll callback into a left margin for
 * the red dot. Only the last page shows a button, and its action depends on the launching intent's
 * "type" extra. Both typed arrays are held from onCreate until onDestroy recycles them.
 */
package com.free.vpn.proxy.shortcut;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.free.vpn.proxy.shortcut.activities.VpnMainActivity;
import com.free.vpn.proxy.shortcut.activities.base.BaseActivity;
import com.free.vpn.proxy.shortcut.utils.AppActions;
import com.free.vpn.proxy.shortcut.view.GuideImage;

public class GuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    private ViewPager      pager;
    private LinearLayout   indicatorContainer; // 容器
    private ImageView      redIndicator;       // 红色的指示点
    /**
     * Pixel distance between the left edges of the first two gray dots, set once after the first
     * layout pass. Until then it is 0, so the red dot stays at margin 0.
     */
    private int            indicatorOffset;    // 计算圆点左边距的差值
    /**
     * Both arrays are read by the same position in the adapter, so they must line up entry by
     * entry. The image array's length alone sets both the page count and the dot count.
     */
    private TypedArray     guideImages;        // 导航页的图片
    private TypedArray     guideTitles;        // 导航页的文字

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);

        initViews();
        setupPager();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Released only here because the adapter reads both arrays by index for as long as the
        // pager can create pages.
        guideImages.recycle();
        guideTitles.recycle();
    }

    private void initViews() {
        pager = findViewById(R.id.vp_guide);
        indicatorContainer = findViewById(R.id.ll_container);
        redIndicator = findViewById(R.id.iv_red);
        Resources res = getResources();
        guideTitles = res.obtainTypedArray(R.array.guideTitle);
        guideImages = res.obtainTypedArray(R.array.guideImage);
    }

    private void setupPager() {
        // Adds one gray dot per guide image. Every dot after the first gets a 12dp left margin,
        // which is part of the step the red dot later moves by.
        for (int i = 0; i < guideImages.length(); i++) {
            ImageView view = new ImageView(this);
            view.setImageResource(R.drawable.guide_bottom_shap_gray);
            final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
            if (i > 0) {
                params.leftMargin = AppActions.dpToPx(GuideActivity.this, 12.0F);
            }
            view.setLayoutParams(params);
            indicatorContainer.addView(view);
        }

        GuidePagerAdapter guideAdapter = new GuidePagerAdapter(this);
        pager.setAdapter(guideAdapter);

        // Dot positions are only known after layout, so the spacing is measured in a one-shot
        // global layout listener that removes itself on its first call.
        redIndicator.getViewTreeObserver().addOnGlobalLayoutListener(
            new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    redIndicator.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    // Uses the left edges of children 0 and 1, so the container must hold at least
                    // two dots by then. With equal spacing, this one difference serves for every
                    // step.
                    indicatorOffset = indicatorContainer.getChildAt(1).getLeft() - indicatorContainer
                        .getChildAt(0).getLeft();
                }
            });

        pager.addOnPageChangeListener(this);
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The red dot's margin is the whole pages passed times the spacing, plus the fraction of
        // the current swipe. For example, spacing 40 px, position 1 and offset 0.5 give 20 + 40 =
        // 60 px. The cast below requires the red dot to sit in a RelativeLayout.
        int left = (int) (indicatorOffset * positionOffset) + position * indicatorOffset;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) redIndicator
            .getLayoutParams();
        params.leftMargin = left;
        redIndicator.setLayoutParams(params);
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Builds each page fresh on demand and uses the inflated view itself as the page key, which
     * isViewFromObject and destroyItem rely on.
     */
    class GuidePagerAdapter extends PagerAdapter {
        Context context;

        public GuidePagerAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return guideImages.length();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = View.inflate(context, R.layout.guide_item, null);
            GuideImage guideImage = view.findViewById(R.id.guide_image);
            TextView title = view.findViewById(R.id.guide_title);
            Button btn = view.findViewById(R.id.guide_btn);

            guideImage.setImageResource(guideImages.getResourceId(position, 0));
            title.setText(guideTitles.getResourceId(position, 0));
            btn.setText(R.string.guide_title_btn);

            // Only the last index, length minus one, shows the button. With 3 images that is
            // position 2.
            if (position == guideImages.length() - 1) {
                btn.setVisibility(View.VISIBLE);
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Type 0 opens the main screen, and type 1 closes the guide. A missing
                        // extra (-1) or any other value makes the button do nothing. In the type 0
                        // branch this activity is not finished here.
                        int type = getIntent().getIntExtra("type", -1);
                        if (type == 0) {
                            AppActions.openActivity(VpnMainActivity.class);
                        } else if (type == 1) {
                            finish();
                        }
                    }
                });
            } else {
                btn.setVisibility(View.GONE);
            }
            // Under the PagerAdapter contract the page must be attached here and detached in
            // destroyItem; the pager does not do either itself.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
