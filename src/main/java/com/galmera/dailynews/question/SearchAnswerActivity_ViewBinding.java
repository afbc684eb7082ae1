/*
 * Binds SearchAnswerActivity's views with ButterKnife. The constructor looks up the required views
 * in a source view and assigns them to the activity's fields. It then attaches debounced click
 * listeners that call the activity's back and search methods. unbind reverses all of this,
 * clearing the fields and listeners, and may run only once.
 */
package com.galmera.dailynews.question;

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

public class SearchAnswerActivity_ViewBinding implements Unbinder {
  private SearchAnswerActivity target;

  private View backView;

  private View searchView;

  @UiThread
  public SearchAnswerActivity_ViewBinding(SearchAnswerActivity target) {
    // The single-argument form binds against the window's decor view, so the activity's content
    // view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchAnswerActivity_ViewBinding(final SearchAnswerActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if a view is missing or has another type; the quoted names
    // appear only in that error message.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'recyclerView'", PullToRefreshRecyclerView.class);
    target.tv_search_body = Utils.findRequiredViewAsType(source, R.id.tv_search_body, "field 'tv_search_body'", TextView.class);
    target.tv_searchstr = Utils.findRequiredViewAsType(source, R.id.tv_searchstr, "field 'tv_searchstr'", TextView.class);
    target.rl_null = Utils.findRequiredViewAsType(source, R.id.rl_null, "field 'rl_null'", RelativeLayout.class);
    target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", EditText.class);
    target.mLinearLayout = Utils.findRequiredViewAsType(source, R.id.linearLayout, "field 'mLinearLayout'", LinearLayout.class);
    // The clicked views are kept in fields so that unbind can remove their listeners later.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'back'");
    backView = view;
    // The debouncing listener ignores further clicks that arrive while one is being handled, so
    // rapid taps call back once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_search, "method 'search'");
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.search(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchAnswerActivity target = this.target;
    // A second call fails here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.tv_search_body = null;
    target.tv_searchstr = null;
    target.rl_null = null;
    target.et_search = null;
    target.mLinearLayout = null;

    // Clearing the listeners drops the activity reference that each anonymous listener holds.
    backView.setOnClickListener(null);
    backView = null;
    searchView.setOnClickListener(null);
    searchView = null;
  }
}
