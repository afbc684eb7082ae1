/*
 * Connects the view fields of an AnsweCommendAdapter.TextViewHolder to the views of one inflated
 * item row. The constructor looks up each view by id and expected type and assigns it to the
 * holder, and unbind sets those fields back to null.
 */
package com.galmera.dailynews.question.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmera.dailynews.R;

public class AnsweCommendAdapter$TextViewHolder_ViewBinding implements Unbinder {
  private AnsweCommendAdapter.TextViewHolder target;

  @UiThread
  public AnsweCommendAdapter$TextViewHolder_ViewBinding(AnsweCommendAdapter.TextViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing from the row or the view has a different
    // type; the quoted field name is used in that error.
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.mRootView, "field 'mRootView'", RelativeLayout.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.mTitle, "field 'mTitle'", TextView.class);
    target.mAnswerNumber = Utils.findRequiredViewAsType(source, R.id.mAnswerNumber, "field 'mAnswerNumber'", TextView.class);
    target.mDelete = Utils.findRequiredViewAsType(source, R.id.mDelete, "field 'mDelete'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AnsweCommendAdapter.TextViewHolder target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootView = null;
    target.mTitle = null;
    target.mAnswerNumber = null;
    target.mDelete = null;
  }
}
