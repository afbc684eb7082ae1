/*
 * Binds and clears the one view that AgreeViewHolder adds on top of the shared avatar and name.
 * The super constructor fills the shared views first, and unbind nulls mRootView before handing
 * off to the base, which clears the rest.
 */
package com.galmera.dailynews.content;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.internal.Utils;

import com.galmera.dailynews.R;

public class ForwardAdapter$AgreeViewHolder_ViewBinding extends ForwardAdapter$BaseViewHolder_ViewBinding {
  private ForwardAdapter.AgreeViewHolder target;

  @UiThread
  public ForwardAdapter$AgreeViewHolder_ViewBinding(ForwardAdapter.AgreeViewHolder target,
      View source) {
    super(target, source);

    this.target = target;

    target.mRootView = Utils.findRequiredViewAsType(source, R.id.mRootView, "field 'mRootView'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ForwardAdapter.AgreeViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootView = null;

    super.unbind();
  }
}
