/*
 * Binds MineQuestionActivity's annotated view fields to views looked up by id under a source view,
 * and routes the back view's clicks to the activity's back method. The one-argument constructor
 * uses the window's decor view as the source, so it needs the content view set first. unbind
 * clears every field and the click listener, and may run only once.
 */
package com.galmera.dailynews.question;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galmera.dailynews.R;

public class MineQuestionActivity_ViewBinding implements Unbinder {
  private MineQuestionActivity target;

  /**
   * Kept so unbind can detach the click listener from the same view.
   */
  private View backView;

  @UiThread
  public MineQuestionActivity_ViewBinding(MineQuestionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MineQuestionActivity_ViewBinding(final MineQuestionActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type; the quoted description
    // names the field in that error.
    target.mRead = Utils.findRequiredViewAsType(source, R.id.mRead, "field 'mRead'", TextView.class);
    target.mReadAll = Utils.findRequiredViewAsType(source, R.id.mReadAll, "field 'mReadAll'", TextView.class);
    target.mLove = Utils.findRequiredViewAsType(source, R.id.mLove, "field 'mLove'", TextView.class);
    target.mLoveAll = Utils.findRequiredViewAsType(source, R.id.mLoveAll, "field 'mLoveAll'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.mTopView = Utils.findRequiredViewAsType(source, R.id.mTopView, "field 'mTopView'", LinearLayout.class);
    target.mBodyLinear = Utils.findRequiredViewAsType(source, R.id.mBodyLinear, "field 'mBodyLinear'", LinearLayout.class);
    target.mFixLinear = Utils.findRequiredViewAsType(source, R.id.mFixLinear, "field 'mFixLinear'", LinearLayout.class);
    target.mScrollLinear = Utils.findRequiredViewAsType(source, R.id.mScrollLinear, "field 'mScrollLinear'", LinearLayout.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.mScrollView, "field 'mScrollView'", ScrollView.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.mTabLayout, "field 'mTabLayout'", TabLayout.class);
    View view = Utils.findRequiredView(source, R.id.rl_back, "method 'back'");
    backView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession before forwarding one
    // to back.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.back(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MineQuestionActivity target = this.target;
    // A second unbind fails here; target is nulled before the fields are cleared, so later calls
    // see the cleared state.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRead = null;
    target.mReadAll = null;
    target.mLove = null;
    target.mLoveAll = null;
    target.tv_title = null;
    target.mTopView = null;
    target.mBodyLinear = null;
    target.mFixLinear = null;
    target.mScrollLinear = null;
    target.mScrollView = null;
    target.mTabLayout = null;

    // Removing the listener drops the view's reference, through the listener, back to the
    // activity.
    backView.setOnClickListener(null);
    backView = null;
  }
}
