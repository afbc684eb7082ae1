/*
 * Connects ServiceHelpActivity's annotated fields and its click handler to the views of its
 * layout, following ButterKnife's Unbinder contract. The constructor finds each view by id in the
 * given source view and casts it into its field. It gives mCommit and rl_back debouncing listeners
 * that forward to click, and keeps those two views so unbind can detach the listeners later.
 * unbind clears the target reference first, so a second call throws.
 */
package com.galmera.dailynews.serviceintent;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galmera.dailynews.R;

public class ServiceHelpActivity_ViewBinding implements Unbinder {
  private ServiceHelpActivity target;

  /**
   * The mCommit view, kept so that unbind can remove its listener.
   */
  private View view2131297436;

  /**
   * The rl_back view, kept for the same reason; rl_back has no field in the activity.
   */
  private View view2131297914;

  @UiThread
  public ServiceHelpActivity_ViewBinding(ServiceHelpActivity target) {
    // With no source given, views are searched from the activity window's decor view, so
    // setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ServiceHelpActivity_ViewBinding(final ServiceHelpActivity target, View source) {
    this.target = target;

    View view;
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.rl_right = Utils.findRequiredViewAsType(source, R.id.rl_right, "field 'rl_right'", RelativeLayout.class);
    target.mServiceBodyTitle = Utils.findRequiredViewAsType(source, R.id.mServiceBodyTitle, "field 'mServiceBodyTitle'", TextView.class);
    target.mServiceBody = Utils.findRequiredViewAsType(source, R.id.mServiceBody, "field 'mServiceBody'", EditText.class);
    target.mServeceThing = Utils.findRequiredViewAsType(source, R.id.mServeceThing, "field 'mServeceThing'", TextView.class);
    target.mUserNameTitle = Utils.findRequiredViewAsType(source, R.id.mUserNameTitle, "field 'mUserNameTitle'", TextView.class);
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.mUserName, "field 'mUserName'", EditText.class);
    target.mUserPhoneTitle = Utils.findRequiredViewAsType(source, R.id.mUserPhoneTitle, "field 'mUserPhoneTitle'", TextView.class);
    target.mUserPhone = Utils.findRequiredViewAsType(source, R.id.mUserPhone, "field 'mUserPhone'", EditText.class);
    target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.mRecycleView, "field 'mRecycleView'", RecyclerView.class);
    // findRequiredView comes first because this view both fills a field and receives clicks, and
    // castView then narrows it to Button.
    view = Utils.findRequiredView(source, R.id.mCommit, "field 'mCommit' and method 'click'");
    target.mCommit = Utils.castView(view, R.id.mCommit, "field 'mCommit'", Button.class);
    view2131297436 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // rl_back only carries a click handler, so it needs no cast and fills no field.
    view = Utils.findRequiredView(source, R.id.rl_back, "method 'click'");
    view2131297914 = view;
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
    ServiceHelpActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.rl_right = null;
    target.mServiceBodyTitle = null;
    target.mServiceBody = null;
    target.mServeceThing = null;
    target.mUserNameTitle = null;
    target.mUserName = null;
    target.mUserPhoneTitle = null;
    target.mUserPhone = null;
    target.mRecycleView = null;
    target.mCommit = null;

    // Removing the listeners stops these views from calling back into the activity after
    // unbinding.
    view2131297436.setOnClickListener(null);
    view2131297436 = null;
    view2131297914.setOnClickListener(null);
    view2131297914 = null;
  }
}
