/*
 * Binds the picture and delete-icon views of a NineImageAdapter row to its holder, then clears
 * them on unbind, which may run only once.
 */
package com.galmera.dailynews.question.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmera.dailynews.R;
import com.galmera.dailynews.view.SquareImageView;

public class NineImageAdapter$ImageViewHolder_ViewBinding implements Unbinder {
  private NineImageAdapter.ImageViewHolder target;

  @UiThread
  public NineImageAdapter$ImageViewHolder_ViewBinding(NineImageAdapter.ImageViewHolder target,
      View source) {
    this.target = target;

    // Lookups throw when an id is missing or has another class. adapter_nine_image must therefore
    // provide mImageView as a SquareImageView and mDelete as an ImageView.
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.mImageView, "field 'mImageView'", SquareImageView.class);
    target.mDelete = Utils.findRequiredViewAsType(source, R.id.mDelete, "field 'mDelete'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NineImageAdapter.ImageViewHolder target = this.target;
    // A null target means unbind already ran, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageView = null;
    target.mDelete = null;
  }
}
