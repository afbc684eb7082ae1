/*
 * Binds MineQuestionFragment's annotated view fields. The constructor looks up each required view
 * by id in source, casts it and assigns it to the target, and routes footer clicks to target.click
 * through a debouncing listener. unbind nulls the fields and detaches that listener, and only one
 * call to it is allowed.
 */
package com.galmera.dailynews.question.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galmera.dailynews.R;

public class MineQuestionFragment_ViewBinding implements Unbinder {
  private MineQuestionFragment target;

  /**
   * Keeps the footer view separately so unbind can remove its listener after the target's field is
   * cleared.
   */
  private View mNoMoreView;

  @UiThread
  public MineQuestionFragment_ViewBinding(final MineQuestionFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has the wrong type, naming
    // the field in the message.
    target.mNumber = Utils.findRequiredViewAsType(source, R.id.mNumber, "field 'mNumber'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.mProgressBar, "field 'mProgressBar'", ProgressBar.class);
    target.mLoadMoreView = Utils.findRequiredViewAsType(source, R.id.mLoadMoreView, "field 'mLoadMoreView'", LinearLayout.class);
    target.mNullView = Utils.findRequiredViewAsType(source, R.id.mNullView, "field 'mNullView'", TextView.class);
    View view = Utils.findRequiredView(source, R.id.mNoMoreView, "field 'mNoMoreView' and method 'click'");
    target.mNoMoreView = Utils.castView(view, R.id.mNoMoreView, "field 'mNoMoreView'", TextView.class);
    mNoMoreView = view;
    // DebouncingOnClickListener suppresses repeated clicks that arrive in quick succession before
    // forwarding to click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.mAnimationView = Utils.findRequiredViewAsType(source, R.id.mAnimationView, "field 'mAnimationView'", ImageView.class);
    target.mAnimationRoot = Utils.findRequiredView(source, R.id.mAnimationRoot, "field 'mAnimationRoot'");
    target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.mRecycleView, "field 'mRecycleView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineQuestionFragment target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNumber = null;
    target.mProgressBar = null;
    target.mLoadMoreView = null;
    target.mNullView = null;
    target.mNoMoreView = null;
    target.mAnimationView = null;
    target.mAnimationRoot = null;
    target.mRecycleView = null;

    mNoMoreView.setOnClickListener(null);
    mNoMoreView = null;
  }
}
