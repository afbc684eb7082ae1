/*
 * Binds the three extra views of ForwardViewHolder, the root container, the HTML content WebView
 * and the time label, after the base binding, and clears them before delegating to the base
 * unbind.
 */
package com.galmera.dailynews.content;

import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.galmera.dailynews.R;

public class ForwardAdapter$ForwardViewHolder_ViewBinding extends ForwardAdapter$BaseViewHolder_ViewBinding {
  private ForwardAdapter.ForwardViewHolder target;

  @UiThread
  public ForwardAdapter$ForwardViewHolder_ViewBinding(ForwardAdapter.ForwardViewHolder target,
      View source) {
    super(target, source);

    this.target = target;

    // Fails with an exception if the layout used for this holder lacks any of these ids or has a
    // different view type under one.
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.mRootView, "field 'mRootView'", RelativeLayout.class);
    target.mDataInfo = Utils.findRequiredViewAsType(source, R.id.mDataInfo, "field 'mDataInfo'", WebView.class);
    target.mForwardTime = Utils.findRequiredViewAsType(source, R.id.mForwardTime, "field 'mForwardTime'", TextView.class);
  }

  @Override
  public void unbind() {
    ForwardAdapter.ForwardViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling first makes a repeated unbind throw above.
    this.target = null;

    target.mRootView = null;
    target.mDataInfo = null;
    target.mForwardTime = null;

    super.unbind();
  }
}
