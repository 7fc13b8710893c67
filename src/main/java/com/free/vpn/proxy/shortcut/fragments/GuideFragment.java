/*
 * Shows one page of a four-page start guide. newInstance stores the page index in the fragment's
 * arguments. onCreateView inflates the layout, caches the image and four text views, then calls
 * showPage, which reads the index back and fills those views.
 */
package com.free.vpn.proxy.shortcut.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.free.vpn.proxy.shortcut.R;

public class GuideFragment extends Fragment {
    private ImageView image;
    private TextView topText, topDetailText,bottomText, bottomDetailText;

    /**
     * Use this factory to create the fragment, because showPage reads the index back under the
     * same "page_position_key". A fragment created any other way has null arguments.
     */
    public static Fragment newInstance(int page) {
        Fragment fragment = new GuideFragment();
        Bundle args = new Bundle();
        args.putInt("page_position_key", page);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view fields must be assigned before showPage runs, because it writes to them
        // directly.
        View rootView = View.inflate(getContext(), R.layout.fragment_start_guide, null);
        image = (ImageView) rootView.findViewById(R.id.iv_image);
        topText = (TextView) rootView.findViewById(R.id.tv_top);
        topDetailText = (TextView)rootView.findViewById(R.id.tv_top1);
        bottomText = (TextView) rootView.findViewById(R.id.tv_below);
        bottomDetailText = (TextView)rootView.findViewById(R.id.tv_below1);

        showPage();
        return rootView;
    }

    private void showPage() {
        int page = getArguments().getInt("page_position_key");

        // Indexes 0 to 2 put an image and two strings into the regular text views. Index 3
        // switches to the detail text views. Any other index leaves the layout as inflated.
        switch (page) {
            case 0:
                setPageContent(R.drawable.img_guide_page01, R.string.guide_tip_top1, R.string.guide_tip_below1);
                break;
            case 1:
                setPageContent(R.drawable.img_guide_page02, R.string.guide_tip_top2, R.string.guide_tip_below2);
                break;
            case 2:
                setPageContent(R.drawable.img_guide_page03, R.string.guide_tip_top3, R.string.guide_tip_below3);
                break;
            case 3:
                showLastPage();
                break;
        }
    }

    /**
     * The detail views keep whatever text the layout gives them; only their visibility changes.
     * INVISIBLE, unlike GONE, keeps the space of the hidden views.
     */
    private void showLastPage() {
        image.setImageResource(R.drawable.img_guide_page_04);
        topDetailText.setVisibility(View.VISIBLE);
        bottomDetailText.setVisibility(View.VISIBLE);

        topText.setVisibility(View.INVISIBLE);
        bottomText.setVisibility(View.INVISIBLE);
    }

    private void setPageContent(int id, int topTextResId, int belowTextResId) {
        image.setImageResource(id);
        topText.setText(topTextResId);
        bottomText.setText(belowTextResId);
    }

}
