/*
 * Connects a RecommendFollowActivity to its layout. The constructor finds each required view by id
 * under the source view, casts it and writes it into the activity's fields. It also wires the
 * search field and the back button to the activity's search and back methods through debouncing
 * click listeners. unbind undoes this by clearing those fields and both listeners, and it may run
 * only once per binding.
 */
package com.galmera.dailynews.follow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galmera.dailynews.R;

public class RecommendFollowActivity_ViewBinding implements Unbinder {
  private RecommendFollowActivity target;

  private View etSearchView;
  private View backCanView;

  @UiThread
  public RecommendFollowActivity_ViewBinding(RecommendFollowActivity target) {
    // With no explicit root, views are looked up under the activity window's decor view, so the
    // activity's content view must already be set or the required-view lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecommendFollowActivity_ViewBinding(final RecommendFollowActivity target, View source) {
    this.target = target;

    View view;
    target.mScrollView =  Utils.findRequiredViewAsType(source, R.id.mScrollView, "field 'mScrollView'", ScrollView.class);
    target.ll_null =  Utils.findRequiredViewAsType(source, R.id.ll_null, "field 'll_null'", LinearLayout.class);
    target.recycle_recomend =  Utils.findRequiredViewAsType(source, R.id.recycle_recomend, "field 'recycle_recomend'", RecyclerView.class);
    target.recycle_other =  Utils.findRequiredViewAsType(source, R.id.recycle_other, "field 'recycle_other'", RecyclerView.class);
    target.recycle_like =  Utils.findRequiredViewAsType(source, R.id.recycle_like, "field 'recycle_like'", RecyclerView.class);
    view =  Utils.findRequiredView(source, R.id.et_search, "field 'et_search' and method 'search'");
    target.et_search =  Utils.castView(view, R.id.et_search, "field 'et_search'", EditText.class);
    // The two clickable views are kept in fields so that unbind can detach their listeners after
    // the activity's own references are cleared.
    etSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.search(p0);
      }
    });
    view =  Utils.findRequiredView(source, R.id.back_can, "method 'back'");
    backCanView = view;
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
    RecommendFollowActivity target = this.target;
    // target also serves as the bound flag: a second unbind finds it null and throws, instead of
    // touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mScrollView = null;
    target.ll_null = null;
    target.recycle_recomend = null;
    target.recycle_other = null;
    target.recycle_like = null;
    target.et_search = null;

    etSearchView.setOnClickListener(null);
    etSearchView = null;
    backCanView.setOnClickListener(null);
    backCanView = null;
  }
}
