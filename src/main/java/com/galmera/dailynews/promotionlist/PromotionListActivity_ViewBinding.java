/*
 * Connects a PromotionListActivity to its layout. The constructor looks up five views by id and
 * stores them in the activity's fields, then wires two more views to the activity's back and
 * spread methods through debouncing click listeners. unbind reverses all of this, clearing those
 * fields and listeners, and may run only once per binding.
 */
package com.galmera.dailynews.promotionlist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galmera.dailynews.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class PromotionListActivity_ViewBinding implements Unbinder {
  private PromotionListActivity target;

  private View viewBack;
  private View viewSpread;

  @UiThread
  public PromotionListActivity_ViewBinding(PromotionListActivity target) {
    // Binds against the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PromotionListActivity_ViewBinding(final PromotionListActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with a message naming the field or method when its id is absent
    // from the layout.
    target.rl_no_data = Utils.findRequiredViewAsType(source, R.id.rl_no_data, "field 'rl_no_data'", RelativeLayout.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.headRecyclerView = Utils.findRequiredViewAsType(source, R.id.headRecyclerView, "field 'headRecyclerView'", RecyclerView.class);
    target.footRecyclerView = Utils.findRequiredViewAsType(source, R.id.footRecyclerView, "field 'footRecyclerView'", RecyclerView.class);
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.linearLayout, "field 'linearLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'back'");
    viewBack = view;
    // The debouncing listener ignores rapid repeat clicks, so a quick double tap calls back once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.spread, "method 'spread'");
    viewSpread = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.spread(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PromotionListActivity target = this.target;
    // A second unbind throws, since the first one has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_no_data = null;
    target.smartRefreshLayout = null;
    target.headRecyclerView = null;
    target.footRecyclerView = null;
    target.linearLayout = null;

    // The clickable views are kept only so their listeners can be removed here.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewSpread.setOnClickListener(null);
    viewSpread = null;
  }
}
