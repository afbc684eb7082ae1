/*
 * Binds QuestionDetailActivity's view fields to views found by id under a source view, and clears
 * them on unbind. The one-argument constructor uses the window's decor view, so it needs the
 * content view set first. It binds no click handlers, so unbind has only fields to clear.
 */
package com.galmera.dailynews.question;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ellalin.widget.pulltorefresh.PullToRefreshRecyclerView;
import com.galmera.dailynews.R;

public class QuestionDetailActivity_ViewBinding implements Unbinder {
  private QuestionDetailActivity target;

  @UiThread
  public QuestionDetailActivity_ViewBinding(QuestionDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QuestionDetailActivity_ViewBinding(QuestionDetailActivity target, View source) {
    this.target = target;

    // Each required lookup throws if the id is absent or the view's type does not match; the
    // quoted text names the field in that error.
    target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", PullToRefreshRecyclerView.class);
    target.image_right = Utils.findRequiredViewAsType(source, R.id.image_right, "field 'image_right'", ImageView.class);
    // Bound with findRequiredView and no type check, so progress_view stays a plain View.
    target.progress_view = Utils.findRequiredView(source, R.id.progress_view, "field 'progress_view'");
    target.text_title = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'text_title'", TextView.class);
    target.title_contain1 = Utils.findRequiredViewAsType(source, R.id.title_contain1, "field 'title_contain1'", ConstraintLayout.class);
    target.title_contain2 = Utils.findRequiredViewAsType(source, R.id.title_contain2, "field 'title_contain2'", ConstraintLayout.class);
    target.text_shoucang = Utils.findRequiredViewAsType(source, R.id.text_shoucang, "field 'text_shoucang'", TextView.class);
    target.text_ask = Utils.findRequiredViewAsType(source, R.id.text_ask, "field 'text_ask'", TextView.class);
    target.text_write = Utils.findRequiredViewAsType(source, R.id.text_write, "field 'text_write'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuestionDetailActivity target = this.target;
    // Calling unbind twice throws; target is cleared before the fields so the check catches the
    // second call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler_view = null;
    target.image_right = null;
    target.progress_view = null;
    target.text_title = null;
    target.title_contain1 = null;
    target.title_contain2 = null;
    target.text_shoucang = null;
    target.text_ask = null;
    target.text_write = null;
  }
}
