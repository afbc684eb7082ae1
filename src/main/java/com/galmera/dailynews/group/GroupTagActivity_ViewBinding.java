/*
 * Binds three views from a GroupTagActivity layout into the activity's fields and clears them on
 * unbind. Each field is looked up by id under a root view, and unbind may run only once per
 * binding.
 */
package com.galmera.dailynews.group;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmera.dailynews.R;
import com.zhy.view.flowlayout.TagFlowLayout;

public class GroupTagActivity_ViewBinding implements Unbinder {
  private GroupTagActivity target;

  @UiThread
  public GroupTagActivity_ViewBinding(GroupTagActivity target) {
    // Without a root, the lookup starts at the window's decor view, so the activity's content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupTagActivity_ViewBinding(GroupTagActivity target, View source) {
    this.target = target;

    target.jmui_cancel_btn = Utils.findRequiredViewAsType(source, R.id.jmui_cancel_btn, "field 'jmui_cancel_btn'", ImageButton.class);
    target.txt_oper = Utils.findRequiredViewAsType(source, R.id.txt_oper, "field 'txt_oper'", TextView.class);
    target.mTagLayout = Utils.findRequiredViewAsType(source, R.id.mTagLayout, "field 'mTagLayout'", TagFlowLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupTagActivity target = this.target;
    // Nulling target first makes any second unbind call throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.jmui_cancel_btn = null;
    target.txt_oper = null;
    target.mTagLayout = null;
  }
}
