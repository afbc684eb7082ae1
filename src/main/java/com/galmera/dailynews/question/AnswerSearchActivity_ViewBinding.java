/*
 * Connects the views of the AnswerSearchActivity layout to that activity's fields with Butter
 * Knife helpers. It also sends clicks from four views (mDelete, mCancel, back_can and
 * mQuickQuestion) to the activity's single click(View) method. The constructor needs the layout to
 * be inflated first, because each lookup is required. unbind reverses the work by clearing the
 * activity's fields and detaching the listeners, and it can run only once.
 */
package com.galmera.dailynews.question;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.galmera.dailynews.R;

public class AnswerSearchActivity_ViewBinding implements Unbinder {
  private AnswerSearchActivity target;

  /**
   * The clickable views are kept here so unbind can detach their listeners. back_can and
   * mQuickQuestion have no field on the activity, so these fields are the only references to them.
   */
  private View mDeleteView;

  private View mCancelView;

  private View backCanView;

  private View mQuickQuestionView;

  @UiThread
  public AnswerSearchActivity_ViewBinding(AnswerSearchActivity target) {
    // Uses the window's decor view as the search root, so setContentView must already have run or
    // the lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AnswerSearchActivity_ViewBinding(final AnswerSearchActivity target, View source) {
    this.target = target;

    // A required lookup throws IllegalStateException, carrying the quoted description, when the id
    // is absent from the layout. A wrong view type also throws instead of leaving a field null.
    target.mAnimationView = Utils.findRequiredViewAsType(source, R.id.mAnimationView, "field 'mAnimationView'", ImageView.class);
    target.mAnimationRoot = Utils.findRequiredView(source, R.id.mAnimationRoot, "field 'mAnimationRoot'");
    View view;
    view = Utils.findRequiredView(source, R.id.mDelete, "field 'mDelete' and method 'click'");
    target.mDelete = Utils.castView(view, R.id.mDelete, "field 'mDelete'", ImageView.class);
    mDeleteView = view;
    // DebouncingOnClickListener ignores further clicks until its reset is posted on the main
    // thread, so a rapid double tap reaches click only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mCancel, "field 'mCancel' and method 'click'");
    target.mCancel = Utils.castView(view, R.id.mCancel, "field 'mCancel'", TextView.class);
    mCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.mSearch = Utils.findRequiredViewAsType(source, R.id.mSearch, "field 'mSearch'", EditText.class);
    target.mNoMoreView = Utils.findRequiredViewAsType(source, R.id.mNoMoreView, "field 'mNoMoreView'", TextView.class);
    target.mNullView = Utils.findRequiredViewAsType(source, R.id.mNullView, "field 'mNullView'", LinearLayout.class);
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mSmartRefreshLayout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.mRecycleView, "field 'mRecycleView'", RecyclerView.class);
    target.mSearchList = Utils.findRequiredViewAsType(source, R.id.mSearchList, "field 'mSearchList'", RecyclerView.class);
    // Only a click handler is wired for this view, with no field on the activity.
    view = Utils.findRequiredView(source, R.id.back_can, "method 'click'");
    backCanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mQuickQuestion, "method 'click'");
    mQuickQuestionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AnswerSearchActivity target = this.target;
    // A second unbind fails here, because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAnimationView = null;
    target.mAnimationRoot = null;
    target.mDelete = null;
    target.mCancel = null;
    target.mSearch = null;
    target.mNoMoreView = null;
    target.mNullView = null;
    target.mSmartRefreshLayout = null;
    target.mRecycleView = null;
    target.mSearchList = null;

    // Removing the listener drops the anonymous class's reference to the activity, so the view no
    // longer keeps it alive.
    mDeleteView.setOnClickListener(null);
    mDeleteView = null;
    mCancelView.setOnClickListener(null);
    mCancelView = null;
    backCanView.setOnClickListener(null);
    backCanView = null;
    mQuickQuestionView.setOnClickListener(null);
    mQuickQuestionView = null;
  }
}
