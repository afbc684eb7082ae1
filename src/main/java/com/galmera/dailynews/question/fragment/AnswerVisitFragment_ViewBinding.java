/*
 * Connects the views of an AnswerVisitFragment's layout to that fragment's fields, and later
 * clears them. The constructor looks up each id inside the given source view, including mBodyView,
 * and stores the view in the matching fragment field. unbind sets each of those same fields back
 * to null and drops the fragment reference, so each binding can be cleared only once.
 */
package com.galmera.dailynews.question.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.galmera.dailynews.R;
import com.youth.banner.Banner;

public class AnswerVisitFragment_ViewBinding implements Unbinder {
  private AnswerVisitFragment target;

  @UiThread
  public AnswerVisitFragment_ViewBinding(AnswerVisitFragment target, View source) {
    this.target = target;

    target.mAnimationView = Utils.findRequiredViewAsType(source, R.id.mAnimationView, "field 'mAnimationView'", ImageView.class);
    // mAnimationRoot is kept as a plain View, so no cast is applied.
    target.mAnimationRoot = Utils.findRequiredView(source, R.id.mAnimationRoot, "field 'mAnimationRoot'");
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.mRootView, "field 'mRootView'", RelativeLayout.class);
    target.mUpdateView = Utils.findRequiredViewAsType(source, R.id.mUpdateView, "field 'mUpdateView'", RelativeLayout.class);
    target.mUpdateText = Utils.findRequiredViewAsType(source, R.id.mUpdateText, "field 'mUpdateText'", TextView.class);
    target.mBodyView = Utils.findRequiredViewAsType(source, R.id.mBodyView, "field 'mBodyView'", RelativeLayout.class);
    target.mNullView = Utils.findRequiredViewAsType(source, R.id.mNullView, "field 'mNullView'", TextView.class);
    target.mNoMoreView = Utils.findRequiredViewAsType(source, R.id.mNoMoreView, "field 'mNoMoreView'", TextView.class);
    target.mBanner = Utils.findRequiredViewAsType(source, R.id.mBanner, "field 'mBanner'", Banner.class);
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mSmartRefreshLayout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.mRecycleView, "field 'mRecycleView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The fragment is read into a local and the member is nulled before any field is touched, so a
    // second unbind call hits the null check and throws.
    AnswerVisitFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every bound field stops the fragment from holding views after the binding is
    // released.
    target.mAnimationView = null;
    target.mAnimationRoot = null;
    target.mRootView = null;
    target.mUpdateView = null;
    target.mUpdateText = null;
    target.mBodyView = null;
    target.mNullView = null;
    target.mNoMoreView = null;
    target.mBanner = null;
    target.mSmartRefreshLayout = null;
    target.mRecycleView = null;
  }
}
