/*
 * Binds a MineTaskActivity's views and back click when constructed, and releases them in unbind.
 * The one-argument constructor searches under the activity window's decor view. The two-argument
 * constructor fills four fields on the target and routes clicks on back_can to target.back. unbind
 * works once: it clears those fields and the listener, and a second call throws.
 */
package com.galmera.dailynews.task;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galmera.dailynews.R;

public class MineTaskActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null here is how a repeated unbind is detected.
   */
  private MineTaskActivity target;

  /**
   * Kept so unbind can detach the click listener it attached.
   */
  private View viewBack;

  @UiThread
  public MineTaskActivity_ViewBinding(MineTaskActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MineTaskActivity_ViewBinding(final MineTaskActivity target, View source) {
    this.target = target;

    View view;
    target.mRecycleDay = Utils.findRequiredViewAsType(source, R.id.mRecycleDay, "field 'mRecycleDay'", RecyclerView.class);
    target.mRecycleNew = Utils.findRequiredViewAsType(source, R.id.mRecycleNew, "field 'mRecycleNew'", RecyclerView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.rl_right = Utils.findRequiredViewAsType(source, R.id.rl_right, "field 'rl_right'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.back_can, "method 'back'");
    viewBack = view;
    // DebouncingOnClickListener drops rapid repeat clicks before calling doClick, so back is not
    // run several times for one burst of taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MineTaskActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so a second unbind hits the check above even if a later step
    // fails.
    this.target = null;

    target.mRecycleDay = null;
    target.mRecycleNew = null;
    target.tv_title = null;
    target.rl_right = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
