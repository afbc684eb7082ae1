/*
 * Butter Knife binding for FragmentActivity. It looks up views by id under the decor view or a
 * given root, assigns tvTitle, tvAddress and mFragment, and sends clicks on tv_title, tv_address,
 * rl_back and rl_right to target.click. The clicked views are kept so that unbind can detach their
 * listeners and clear the fields. A second unbind throws.
 */
package com.galmera;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galmera.dailynews.R;

public class FragmentActivity_ViewBinding implements Unbinder {
  private FragmentActivity target;

  /**
   * Kept only so that unbind can remove its click listener.
   */
  private View viewTvTitle;

  private View viewTvAddress;

  private View viewRlBack;

  private View viewRlRight;

  @UiThread
  public FragmentActivity_ViewBinding(FragmentActivity target) {
    // Uses the window's decor view as root, so the content view must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FragmentActivity_ViewBinding(final FragmentActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent; the description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.tv_title, "field 'tvTitle' and method 'click'");
    target.tvTitle = Utils.castView(view, R.id.tv_title, "field 'tvTitle'", TextView.class);
    viewTvTitle = view;
    // The debouncing listener drops repeat taps that arrive before the current click has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_address, "field 'tvAddress' and method 'click'");
    target.tvAddress = Utils.castView(view, R.id.tv_address, "field 'tvAddress'", TextView.class);
    viewTvAddress = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // Bound as a field only; it gets no click handler.
    target.mFragment = Utils.findRequiredViewAsType(source, R.id.mFragment, "field 'mFragment'", FrameLayout.class);
    // rl_back and rl_right get click handling only, with no field assigned.
    view = Utils.findRequiredView(source, R.id.rl_back, "method 'click'");
    viewRlBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_right, "method 'click'");
    viewRlRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvAddress = null;
    target.mFragment = null;

    // Removing the listeners stops the views from keeping the activity reachable through the
    // anonymous classes.
    viewTvTitle.setOnClickListener(null);
    viewTvTitle = null;
    viewTvAddress.setOnClickListener(null);
    viewTvAddress = null;
    viewRlBack.setOnClickListener(null);
    viewRlBack = null;
    viewRlRight.setOnClickListener(null);
    viewRlRight = null;
  }
}
