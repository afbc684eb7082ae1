/*
 * Connects TransmitActivity's layout to its fields and taps. The constructor looks up six views
 * into activity fields and wires rl_right, rl_back and mSoftKey to clickEvent through debouncing
 * listeners; unbind undoes both. Every lookup is required, so a missing or wrongly typed view
 * makes ButterKnife throw during binding.
 */
package com.galmera.dailynews.content;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galmera.dailynews.R;

public class TransmitActivity_ViewBinding implements Unbinder {
  private TransmitActivity target;

  private View viewRlRight;

  private View viewRlBack;

  private View viewSoftKey;

  @UiThread
  public TransmitActivity_ViewBinding(TransmitActivity target) {
    // Uses the decor view as the search root, so the content view must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TransmitActivity_ViewBinding(final TransmitActivity target, View source) {
    this.target = target;

    View view;
    // rl_right is both a field and a click source, so one lookup serves the cast, the stored view
    // and the listener.
    view = Utils.findRequiredView(source, R.id.rl_right, "field 'rl_right' and method 'clickEvent'");
    target.rl_right = Utils.castView(view, R.id.rl_right, "field 'rl_right'", RelativeLayout.class);
    viewRlRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.mBottomView = Utils.findRequiredViewAsType(source, R.id.mBottomView, "field 'mBottomView'", RelativeLayout.class);
    target.mCover = Utils.findRequiredViewAsType(source, R.id.mCover, "field 'mCover'", ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.mTitle, "field 'mTitle'", TextView.class);
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.mEditText, "field 'mEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.rl_back, "method 'clickEvent'");
    viewRlBack = view;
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
    TransmitActivity target = this.target;
    // Clearing target before anything else makes a second call throw instead of reaching views
    // that are already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_right = null;
    target.tv_title = null;
    target.mBottomView = null;
    target.mCover = null;
    target.mTitle = null;
    target.mEditText = null;

    // Removing the listeners releases the anonymous classes' hold on the activity through the
    // captured target.
    viewRlRight.setOnClickListener(null);
    viewRlRight = null;
    viewRlBack.setOnClickListener(null);
    viewRlBack = null;
    viewSoftKey.setOnClickListener(null);
    viewSoftKey = null;
  }
}
