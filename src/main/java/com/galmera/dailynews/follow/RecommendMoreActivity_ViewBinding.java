/*
 * Connects RecommendMoreActivity's view fields and click handlers to its layout, in ButterKnife
 * style. The constructor looks up each required view and assigns it to the activity, and unbind
 * reverses every assignment. The lookups use findRequiredView, so a missing id fails when binding
 * starts, not later at first use. The two clickable views are kept in fields only so that unbind
 * can detach their listeners.
 */
package com.galmera.dailynews.follow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ellalin.widget.pulltorefresh.PullToRefreshRecyclerView;
import com.galmera.dailynews.R;

public class RecommendMoreActivity_ViewBinding implements Unbinder {
  private RecommendMoreActivity target;

  /**
   * Keeps the view that triggers search, so unbind can remove its listener.
   */
  private View view2131297974;

  private View viewBackCan;

  /**
   * Uses the window's decor view as the root, so the activity must set its content view before
   * this constructor runs.
   */
  @UiThread
  public RecommendMoreActivity_ViewBinding(RecommendMoreActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecommendMoreActivity_ViewBinding(final RecommendMoreActivity target, View source) {
    this.target = target;

    // Local variable reused for each clickable view before it is stored in its field.
    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'recyclerView'", PullToRefreshRecyclerView.class);
    target.mLinearLayout = Utils.findRequiredViewAsType(source, R.id.linearLayout, "field 'mLinearLayout'", LinearLayout.class);
    target.rl_null = Utils.findRequiredViewAsType(source, R.id.rl_null, "field 'rl_null'", RelativeLayout.class);
    target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", EditText.class);
    target.tv_searchstr = Utils.findRequiredViewAsType(source, R.id.tv_searchstr, "field 'tv_searchstr'", TextView.class);
    target.tv_search_body = Utils.findRequiredViewAsType(source, R.id.tv_search_body, "field 'tv_search_body'", TextView.class);
    view = Utils.findRequiredView(source, 2131297974, "method 'search'");
    view2131297974 = view;
    // The debouncing listener drops a rapid second click, then forwards to the activity's search
    // method with the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.search(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.back_can, "method 'back'");
    viewBackCan = view;
    // The back view forwards to target.back the same way, with the same debouncing.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendMoreActivity target = this.target;
    // A second call to unbind throws instead of silently passing, which exposes double cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so any repeat call fails the check above.
    this.target = null;

    target.recyclerView = null;
    target.mLinearLayout = null;
    target.rl_null = null;
    target.et_search = null;
    target.tv_searchstr = null;
    target.tv_search_body = null;

    // Detaching the listeners drops the anonymous classes' reference to target, so the views no
    // longer keep the activity reachable.
    view2131297974.setOnClickListener(null);
    view2131297974 = null;
    viewBackCan.setOnClickListener(null);
    viewBackCan = null;
  }
}
