/*
 * Looks up the avatar and name views shared by every ForwardAdapter row holder and stores them on
 * the holder; each subclass binding chains to this class from its constructor and from unbind.
 */
package com.galmera.dailynews.content;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmera.dailynews.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ForwardAdapter$BaseViewHolder_ViewBinding implements Unbinder {
  private ForwardAdapter.BaseViewHolder target;

  @UiThread
  public ForwardAdapter$BaseViewHolder_ViewBinding(ForwardAdapter.BaseViewHolder target,
      View source) {
    this.target = target;

    // Throws if the row layout has no view with this id or it is of another type, so every holder
    // layout must contain both ids.
    target.mUserHead = Utils.findRequiredViewAsType(source, R.id.mUserHead, "field 'mUserHead'", CircleImageView.class);
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.mUserName, "field 'mUserName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForwardAdapter.BaseViewHolder target = this.target;
    // A second unbind fails here, since the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUserHead = null;
    target.mUserName = null;
  }
}
