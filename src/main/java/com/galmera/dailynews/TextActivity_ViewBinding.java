/*
 * Butter Knife binding that assigns TextActivity's two ImageView fields from ids iv_backage and
 * iv_integral, throwing if either is missing or isn't an ImageView. No click listeners are set, so
 * unbind only clears the two fields. A second unbind throws.
 */
package com.galmera.dailynews;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class TextActivity_ViewBinding implements Unbinder {
  private TextActivity target;

  @UiThread
  public TextActivity_ViewBinding(TextActivity target) {
    // Looks the ids up under the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TextActivity_ViewBinding(TextActivity target, View source) {
    this.target = target;

    target.iv_backage = Utils.findRequiredViewAsType(source, R.id.iv_backage, "field 'iv_backage'", ImageView.class);
    target.iv_integral = Utils.findRequiredViewAsType(source, R.id.iv_integral, "field 'iv_integral'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TextActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_backage = null;
    target.iv_integral = null;
  }
}
