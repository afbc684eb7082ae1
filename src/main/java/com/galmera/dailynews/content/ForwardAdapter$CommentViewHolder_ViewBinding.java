/*
 * Fills the eight comment-row views of CommentViewHolder from its inflated layout, after the base
 * binding has filled avatar and name, and nulls them again in unbind. Construction runs base
 * first; teardown clears its own fields first, then calls super.unbind for the shared ones.
 */
package com.galmera.dailynews.content;

import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.galmera.dailynews.R;

public class ForwardAdapter$CommentViewHolder_ViewBinding extends ForwardAdapter$BaseViewHolder_ViewBinding {
  private ForwardAdapter.CommentViewHolder target;

  @UiThread
  public ForwardAdapter$CommentViewHolder_ViewBinding(ForwardAdapter.CommentViewHolder target,
      View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws when the layout inflated for this holder lacks the id or holds a
    // different view type, so that layout must provide all eight ids plus the two base ids.
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.mRootView, "field 'mRootView'", RelativeLayout.class);
    target.mAgree = Utils.findRequiredViewAsType(source, R.id.mAgree, "field 'mAgree'", ImageView.class);
    target.mAgreeNumber = Utils.findRequiredViewAsType(source, R.id.mAgreeNumber, "field 'mAgreeNumber'", TextView.class);
    target.mDataInfo = Utils.findRequiredViewAsType(source, R.id.mDataInfo, "field 'mDataInfo'", WebView.class);
    target.mImageLayout = Utils.findRequiredViewAsType(source, R.id.mImageLayout, "field 'mImageLayout'", LinearLayout.class);
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.mImageView, "field 'mImageView'", ImageView.class);
    target.mForwardTime = Utils.findRequiredViewAsType(source, R.id.mForwardTime, "field 'mForwardTime'", TextView.class);
    target.mDelete = Utils.findRequiredViewAsType(source, R.id.mDelete, "field 'mDelete'", TextView.class);
  }

  @Override
  public void unbind() {
    ForwardAdapter.CommentViewHolder target = this.target;
    // Guards against a double unbind; this binding keeps its own target reference apart from the
    // base's, so each level checks on its own.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootView = null;
    target.mAgree = null;
    target.mAgreeNumber = null;
    target.mDataInfo = null;
    target.mImageLayout = null;
    target.mImageView = null;
    target.mForwardTime = null;
    target.mDelete = null;

    super.unbind();
  }
}
