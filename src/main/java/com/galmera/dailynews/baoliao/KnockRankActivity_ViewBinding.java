/*
 * Binds KnockRankActivity's layout views into the activity's fields and makes the back view call
 * back(p0) through a debounced click listener. The one-argument constructor binds against the
 * window's decor view. The two-argument constructor assigns each required view by id and keeps the
 * back view so unbind can detach its listener. unbind clears target and every bound field, so
 * calling it a second time throws IllegalStateException.
 */
package com.galmera.dailynews.baoliao;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galmera.dailynews.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class KnockRankActivity_ViewBinding implements Unbinder {
  private KnockRankActivity target;

  /**
   * Kept only so unbind can remove the listener it set, because no activity field holds this view.
   */
  private View viewBack;

  @UiThread
  public KnockRankActivity_ViewBinding(KnockRankActivity target) {
    // The decor view only holds these views after the activity's layout has been set, so this
    // constructor depends on that order.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public KnockRankActivity_ViewBinding(final KnockRankActivity target, View source) {
    this.target = target;

    View view;
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.civ_head_image = Utils.findRequiredViewAsType(source, R.id.civ_head_image, "field 'civ_head_image'", CircleImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_rank = Utils.findRequiredViewAsType(source, R.id.tv_rank, "field 'tv_rank'", TextView.class);
    target.tv_money = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tv_money'", TextView.class);
    target.tv_allnum = Utils.findRequiredViewAsType(source, R.id.tv_allnum, "field 'tv_allnum'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    // mBack is bound only for its click, so no activity field receives it.
    view = Utils.findRequiredView(source, R.id.mBack, "method 'back'");
    viewBack = view;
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
    KnockRankActivity target = this.target;
    // target is nulled right below, so this check stops a repeated unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.civ_head_image = null;
    target.tv_name = null;
    target.tv_rank = null;
    target.tv_money = null;
    target.tv_allnum = null;
    target.mRecyclerView = null;

    // Detaching the listener drops the handler, which holds the activity as target.
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
