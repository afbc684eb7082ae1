/*
 * Looks up the four shared views of a MineQuestionAdapter.BaseViewHolder row and stores them on
 * the holder's fields. unbind later clears those fields and refuses a second call.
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

public class MineQuestionAdapter$BaseViewHolder_ViewBinding implements Unbinder {
  private MineQuestionAdapter.BaseViewHolder target;

  @UiThread
  public MineQuestionAdapter$BaseViewHolder_ViewBinding(MineQuestionAdapter.BaseViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another class. Every row layout used
    // with this holder must therefore contain all four ids with these classes.
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.mRootView, "field 'mRootView'", RelativeLayout.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.mTitle, "field 'mTitle'", TextView.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.mContent, "field 'mContent'", TextView.class);
    target.mTimeInfo = Utils.findRequiredViewAsType(source, R.id.mTimeInfo, "field 'mTimeInfo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineQuestionAdapter.BaseViewHolder target = this.target;
    // Nulling target first makes unbind one-shot: a second call sees null here and fails instead
    // of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootView = null;
    target.mTitle = null;
    target.mContent = null;
    target.mTimeInfo = null;
  }
}
