/*
 * Binds and releases the one image view of WatchPicActivity. The one-argument constructor searches
 * the activity's decor view, while the other finds R.id.mImageView in the given root and throws if
 * it is missing or not an ImageView.
 */
package com.galmera.dailynews.content;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmera.dailynews.R;

public class WatchPicActivity_ViewBinding implements Unbinder {
  private WatchPicActivity target;

  @UiThread
  public WatchPicActivity_ViewBinding(WatchPicActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WatchPicActivity_ViewBinding(WatchPicActivity target, View source) {
    this.target = target;

    target.mImageView = Utils.findRequiredViewAsType(source, R.id.mImageView, "field 'mImageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WatchPicActivity target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageView = null;
  }
}
