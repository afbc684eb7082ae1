/*
 * Connects the view fields of an AnsweVisitAdapter.TextViewHolder to the views of one inflated
 * item row: title, avatar, user name, answer count, ignore button and the root layout. The
 * constructor looks up each view by id and expected type and assigns it, and unbind releases every
 * field again so the holder no longer refers to the views.
 */
package com.galmera.dailynews.question.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmera.dailynews.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class AnsweVisitAdapter$TextViewHolder_ViewBinding implements Unbinder {
  private AnsweVisitAdapter.TextViewHolder target;

  @UiThread
  public AnsweVisitAdapter$TextViewHolder_ViewBinding(AnsweVisitAdapter.TextViewHolder target,
      View source) {
    this.target = target;

    target.mRootView = Utils.findRequiredViewAsType(source, R.id.mRootView, "field 'mRootView'", RelativeLayout.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.mTitle, "field 'mTitle'", TextView.class);
    // The avatar must be a CircleImageView in the row layout; any other view type makes this
    // lookup fail.
    target.mImageHead = Utils.findRequiredViewAsType(source, R.id.mImageHead, "field 'mImageHead'", CircleImageView.class);
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.mUserName, "field 'mUserName'", TextView.class);
    target.mAnswerNumber = Utils.findRequiredViewAsType(source, R.id.mAnswerNumber, "field 'mAnswerNumber'", TextView.class);
    target.mIgnore = Utils.findRequiredViewAsType(source, R.id.mIgnore, "field 'mIgnore'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AnsweVisitAdapter.TextViewHolder target = this.target;
    // Calling unbind twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootView = null;
    target.mTitle = null;
    target.mImageHead = null;
    target.mUserName = null;
    target.mAnswerNumber = null;
    target.mIgnore = null;
  }
}
