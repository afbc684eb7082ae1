/*
 * Connects a HotKnockActivity's fields and its back handler to views in its layout. The
 * one-argument constructor uses the window's decor view as the source. The other looks up each
 * view, failing if one is missing, and registers a debounced click that calls back. unbind
 * reverses all of this: it clears the fields and the listener, and it may run only once.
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

public class HotKnockActivity_ViewBinding implements Unbinder {
  private HotKnockActivity target;

  private View view2131297914;

  @UiThread
  public HotKnockActivity_ViewBinding(HotKnockActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HotKnockActivity_ViewBinding(final HotKnockActivity target, View source) {
    this.target = target;

    View view;
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mSmartRefreshLayout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, 2131297914, "method 'back'");
    view2131297914 = view;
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
    HotKnockActivity target = this.target;
    // A second call finds target already null and throws, so the bindings cannot be released
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSmartRefreshLayout = null;
    target.tv_title = null;
    target.mRecyclerView = null;

    // The listener is removed before the reference is dropped, so the view no longer holds a
    // handler that reaches the activity.
    view2131297914.setOnClickListener(null);
    view2131297914 = null;
  }
}
