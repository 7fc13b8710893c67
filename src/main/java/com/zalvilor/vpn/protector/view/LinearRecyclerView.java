/*
 * A RecyclerView that sets itself up as a linear list in every constructor, with fixed size,
 * default item animations and a layout manager that keeps layout exceptions from propagating.
 */
package com.zalvilor.vpn.protector.view;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class LinearRecyclerView extends RecyclerView {
   public LinearRecyclerView(Context context) {
      super(context);
      this.setup();
   }

   public LinearRecyclerView(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.setup();
   }

   public LinearRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      this.setup();
   }

   private void setup() {
      // setHasFixedSize tells RecyclerView that adapter content changes do not change this view's
      // own size.
      this.setHasFixedSize(true);
      this.setLayoutManager(new LinearRecyclerView.SafeLinearLayoutManager(this.getContext()));
      this.setItemAnimator(new DefaultItemAnimator());
   }

   public class SafeLinearLayoutManager extends LinearLayoutManager {
      public SafeLinearLayoutManager(Context context) {
         super(context);
      }

      @Override
      public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
         // Any Exception during child layout is printed and swallowed, leaving the pass unfinished
         // instead of throwing to the caller.
         try {
            super.onLayoutChildren(recycler, state);
         } catch (Exception e) {
            e.printStackTrace();
         }

      }
   }
}
