/*
 * Binds AuthorHomeActivity to its view tree by finding the QR-code icon and sending its clicks,
 * debounced, to target.click. unbind detaches the listener and drops both references.
 */
package com.galmera.dailynews.author;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galmera.dailynews.R;

public class AuthorHomeActivity_ViewBinding implements Unbinder {
  private AuthorHomeActivity target;

  private View ivZxing;

  @UiThread
  public AuthorHomeActivity_ViewBinding(AuthorHomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AuthorHomeActivity_ViewBinding(final AuthorHomeActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_zxing, "method 'click'");
    ivZxing = view;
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
    // A second unbind throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    ivZxing.setOnClickListener(null);
    ivZxing = null;
  }
}
