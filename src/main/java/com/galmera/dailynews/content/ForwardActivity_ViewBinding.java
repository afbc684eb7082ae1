/*
 * Connects ForwardActivity's layout to its fields and taps. The constructor looks up each view by
 * id, casts it into the activity field, and attaches a debouncing click listener that forwards to
 * clickEvent; unbind reverses all of this. Every lookup is required, so ButterKnife throws an
 * IllegalStateException naming the field when a view is missing or of the wrong type. The view*
 * fields keep each clickable view so unbind can remove its listener, including rl_back, rl_right
 * and mSoftKey, which have no activity field.
 */
package com.galmera.dailynews.content;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galmera.dailynews.R;
import com.galmera.dailynews.im.jiguang.chat.utils.keyboard.widget.FuncLayout;
import com.galmera.dailynews.view.MsgEditText;

public class ForwardActivity_ViewBinding implements Unbinder {
  private ForwardActivity target;

  private View viewRlBack;

  private View viewRlRight;

  private View viewEmoji;

  private View viewEditText;

  private View viewExpendView;

  private View viewSoftKey;

  private View viewCall;

  /**
   * Searches the whole window from its decor view, so setContentView must already have run or the
   * first lookup throws.
   */
  @UiThread
  public ForwardActivity_ViewBinding(ForwardActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForwardActivity_ViewBinding(final ForwardActivity target, View source) {
    this.target = target;

    // Reused for each clickable view, so one untyped lookup can be cast into the field, stored for
    // unbind and given its listener.
    View view;
    // Views with no click handler are cast in one step and not kept here, because unbind only has
    // to null their activity fields.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.mTitle, "field 'mTitle'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.mEditText, "field 'mEditText' and method 'clickEvent'");
    target.mEditText = Utils.castView(view, R.id.mEditText, "field 'mEditText'", MsgEditText.class);
    viewEditText = view;
    // All seven listeners call the same clickEvent and pass the tapped view, which is the only
    // thing that tells the sources apart. The debouncing base class ignores taps on any debounced
    // view until the main thread re-enables them after the first tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mEmoji, "field 'mEmoji' and method 'clickEvent'");
    target.mEmoji = Utils.castView(view, R.id.mEmoji, "field 'mEmoji'", ImageView.class);
    viewEmoji = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mCall, "field 'mCall' and method 'clickEvent'");
    target.mCall = Utils.castView(view, R.id.mCall, "field 'mCall'", ImageView.class);
    viewCall = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    target.mLyKvml = Utils.findRequiredViewAsType(source, R.id.mLyKvml, "field 'mLyKvml'", FuncLayout.class);
    view = Utils.findRequiredView(source, R.id.mExpendView, "field 'mExpendView' and method 'clickEvent'");
    target.mExpendView = Utils.castView(view, R.id.mExpendView, "field 'mExpendView'", TextView.class);
    viewExpendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    target.mCover = Utils.findRequiredViewAsType(source, R.id.mCover, "field 'mCover'", ImageView.class);
    target.mBottomView = Utils.findRequiredViewAsType(source, R.id.mBottomView, "field 'mBottomView'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_back, "method 'clickEvent'");
    viewRlBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_right, "method 'clickEvent'");
    viewRlRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mSoftKey, "method 'clickEvent'");
    viewSoftKey = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ForwardActivity target = this.target;
    // Clearing this.target before anything else is what makes a second unbind throw instead of
    // touching views that are already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields drops its references to the old view tree.
    target.mTitle = null;
    target.mRecyclerView = null;
    target.tv_title = null;
    target.mEditText = null;
    target.mEmoji = null;
    target.mCall = null;
    target.mLyKvml = null;
    target.mExpendView = null;
    target.mCover = null;
    target.mBottomView = null;

    // Listeners are removed before the stored views are dropped, so the anonymous listeners, which
    // capture target, no longer tie the views to the activity.
    viewEditText.setOnClickListener(null);
    viewEditText = null;
    viewEmoji.setOnClickListener(null);
    viewEmoji = null;
    viewCall.setOnClickListener(null);
    viewCall = null;
    viewExpendView.setOnClickListener(null);
    viewExpendView = null;
    viewRlBack.setOnClickListener(null);
    viewRlBack = null;
    viewRlRight.setOnClickListener(null);
    viewRlRight = null;
    viewSoftKey.setOnClickListener(null);
    viewSoftKey = null;
  }
}
