/*
 * Binds KnockActivity's layout views into the activity's fields and attaches two debounced click
 * handlers, then undoes both in unbind. The one-argument constructor binds against the window's
 * decor view. The two-argument constructor looks up each required view by id, assigns the matching
 * field and keeps the two clicked views so unbind can detach their listeners. unbind works once:
 * it clears target, so a second call throws.
 */
package com.galmera.dailynews.baoliao;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galmera.dailynews.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class KnockActivity_ViewBinding implements Unbinder {
  private KnockActivity target;

  /**
   * Holds the view found by the literal id below so unbind can remove its back listener.
   */
  private View view2131296394;

  private View viewEdit;

  @UiThread
  public KnockActivity_ViewBinding(KnockActivity target) {
    // The decor view only holds these views after the activity's layout has been set, so the
    // required lookups depend on that order.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public KnockActivity_ViewBinding(final KnockActivity target, View source) {
    this.target = target;

    View view;
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mSmartRefreshLayout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    target.tv_null_info = Utils.findRequiredViewAsType(source, R.id.tv_null_info, "field 'tv_null_info'", TextView.class);
    target.include_null = Utils.findRequiredView(source, R.id.include_null, "field 'include_null'");
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    // tv_edit is both a bound field and a click target; the raw view is kept in viewEdit for
    // unbind.
    view = Utils.findRequiredView(source, R.id.tv_edit, "field 'tv_edit' and method 'edit'");
    target.tv_edit = Utils.castView(view, R.id.tv_edit, "field 'tv_edit'", TextView.class);
    viewEdit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.edit(p0);
      }
    });
    // This lookup uses a literal id instead of an R constant, and its click calls back(p0).
    view = Utils.findRequiredView(source, 2131296394, "method 'back'");
    view2131296394 = view;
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
    KnockActivity target = this.target;
    // target is nulled right below, so this check is what makes a second unbind fail loudly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSmartRefreshLayout = null;
    target.tv_null_info = null;
    target.include_null = null;
    target.tv_title = null;
    target.mRecyclerView = null;
    target.tv_edit = null;

    // Removing the listeners drops the anonymous handlers, which each hold the activity as target.
    viewEdit.setOnClickListener(null);
    viewEdit = null;
    view2131296394.setOnClickListener(null);
    view2131296394 = null;
  }
}
