/*
 * Connects SelfFragment's view fields to views found in source and routes taps on six of them to
 * the fragment's handler methods, while ll_task_center is only assigned. The constructor finds
 * each required view, stores it on the target, keeps its own reference to it and installs a
 * DebouncingOnClickListener. unbind reverses this once, clearing the fragment's fields and
 * removing the listeners.
 */
package com.galmera.dailynews.ui.ydmain;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galmera.dailynews.R;

public class SelfFragment_ViewBinding implements Unbinder {
  private SelfFragment target;

  /**
   * These view references are kept only so unbind can remove their click listeners.
   */
  private View llZxingView;

  private View llBaoliaoView;

  private View llVoteView;

  private View llTaskView;

  private View svYuyinView;

  private View llExamineView;

  @UiThread
  public SelfFragment_ViewBinding(final SelfFragment target, View source) {
    this.target = target;

    View view;
    // The description string goes into the error that findRequiredView raises when the id is
    // absent from source.
    view = Utils.findRequiredView(source, R.id.ll_zxing, "field 'll_zxing' and method 'zxing'");
    target.ll_zxing = Utils.castView(view, R.id.ll_zxing, "field 'll_zxing'", LinearLayout.class);
    llZxingView = view;
    // DebouncingOnClickListener ignores further clicks until the current one has finished posting,
    // so a fast double tap calls zxing once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.zxing(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_baoliao, "field 'll_baoliao' and method 'knock'");
    target.ll_baoliao = Utils.castView(view, R.id.ll_baoliao, "field 'll_baoliao'", LinearLayout.class);
    llBaoliaoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.knock(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_vote, "field 'll_vote' and method 'vote'");
    target.ll_vote = Utils.castView(view, R.id.ll_vote, "field 'll_vote'", LinearLayout.class);
    llVoteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.vote(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_task, "field 'll_task' and method 'task'");
    target.ll_task = Utils.castView(view, R.id.ll_task, "field 'll_task'", LinearLayout.class);
    llTaskView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.task(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sv_yuyin, "field 'sv_yuyin' and method 'yuyin'");
    target.sv_yuyin = Utils.castView(view, R.id.sv_yuyin, "field 'sv_yuyin'", LinearLayout.class);
    svYuyinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.yuyin(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_examine, "field 'll_examine' and method 'examine'");
    target.ll_examine = Utils.castView(view, R.id.ll_examine, "field 'll_examine'", LinearLayout.class);
    llExamineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.examine(p0);
      }
    });
    // Bound without a click handler, so it needs no stored view reference.
    target.ll_task_center = Utils.findRequiredViewAsType(source, R.id.ll_task_center, "field 'll_task_center'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelfFragment target = this.target;
    // A second call throws IllegalStateException, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_zxing = null;
    target.ll_baoliao = null;
    target.ll_vote = null;
    target.ll_task = null;
    target.sv_yuyin = null;
    target.ll_examine = null;
    target.ll_task_center = null;

    // Removing the listeners drops the anonymous classes that still point at the fragment.
    llZxingView.setOnClickListener(null);
    llZxingView = null;
    llBaoliaoView.setOnClickListener(null);
    llBaoliaoView = null;
    llVoteView.setOnClickListener(null);
    llVoteView = null;
    llTaskView.setOnClickListener(null);
    llTaskView = null;
    svYuyinView.setOnClickListener(null);
    svYuyinView = null;
    llExamineView.setOnClickListener(null);
    llExamineView = null;
  }
}
