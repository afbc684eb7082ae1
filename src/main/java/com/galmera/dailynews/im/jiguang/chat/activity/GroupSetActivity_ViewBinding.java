/*
 * Binds views found under a root view to fields of a GroupSetActivity, and later clears those
 * fields again. The constructor looks up each view by resource id and stores it on the target
 * activity. unbind() nulls the same fields and drops its reference to the target, so each binding
 * can be unbound only once.
 */
package com.galmera.dailynews.im.jiguang.chat.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ellalin.widget.BottomLayout;
import com.galmera.dailynews.R;

public class GroupSetActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind() runs; it is null afterwards, and that is how a second unbind is
   * detected.
   */
  private GroupSetActivity target;

  @UiThread
  public GroupSetActivity_ViewBinding(GroupSetActivity target) {
    // Searches the window's decor view, so every id must already be in the activity's content;
    // setContentView has to run before this constructor.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupSetActivity_ViewBinding(GroupSetActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an error naming the quoted field if the id is absent under
    // source or the view is not of the given class.
    target.back_can = Utils.findRequiredViewAsType(source, R.id.back_can, "field 'back_can'", LinearLayout.class);
    target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'recycler_view'", RecyclerView.class);
    target.tv_moreGroup = Utils.findRequiredViewAsType(source, R.id.tv_moreGroup, "field 'tv_moreGroup'", LinearLayout.class);
    target.group_name_ll = Utils.findRequiredViewAsType(source, R.id.group_name_ll, "field 'group_name_ll'", LinearLayout.class);
    target.chat_detail_group_name = Utils.findRequiredViewAsType(source, R.id.chat_detail_group_name, "field 'chat_detail_group_name'", TextView.class);
    target.group_desc_ll = Utils.findRequiredViewAsType(source, R.id.group_desc_ll, "field 'group_desc_ll'", LinearLayout.class);
    target.chat_detail_group_desc = Utils.findRequiredViewAsType(source, R.id.chat_detail_group_desc, "field 'chat_detail_group_desc'", TextView.class);
    target.group_tag = Utils.findRequiredViewAsType(source, R.id.group_tag, "field 'group_tag'", LinearLayout.class);
    target.txt_title = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txt_title'", TextView.class);
    target.chat_detail_del_group = Utils.findRequiredViewAsType(source, R.id.chat_detail_del_group, "field 'chat_detail_del_group'", Button.class);
    target.tv_noset = Utils.findRequiredViewAsType(source, R.id.tv_noset, "field 'tv_noset'", TextView.class);
    target.txt_tag1 = Utils.findRequiredViewAsType(source, R.id.txt_tag1, "field 'txt_tag1'", TextView.class);
    target.txt_tag2 = Utils.findRequiredViewAsType(source, R.id.txt_tag2, "field 'txt_tag2'", TextView.class);
    target.txt_tag3 = Utils.findRequiredViewAsType(source, R.id.txt_tag3, "field 'txt_tag3'", TextView.class);
    // These two fields skip the type check and are stored as plain Views.
    target.progress_view = Utils.findRequiredView(source, R.id.progress_view, "field 'progress_view'");
    target.group_file_ll = Utils.findRequiredViewAsType(source, R.id.group_file_ll, "field 'group_file_ll'", BottomLayout.class);
    target.lineview2 = Utils.findRequiredView(source, R.id.lineView2, "field 'lineview2'");
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupSetActivity target = this.target;
    // A second call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding lets go of the activity before it clears the activity's fields.
    this.target = null;

    // Every field assigned in the constructor is nulled here, so a field added there must also be
    // added here.
    target.back_can = null;
    target.recycler_view = null;
    target.tv_moreGroup = null;
    target.group_name_ll = null;
    target.chat_detail_group_name = null;
    target.group_desc_ll = null;
    target.chat_detail_group_desc = null;
    target.group_tag = null;
    target.txt_title = null;
    target.chat_detail_del_group = null;
    target.tv_noset = null;
    target.txt_tag1 = null;
    target.txt_tag2 = null;
    target.txt_tag3 = null;
    target.progress_view = null;
    target.group_file_ll = null;
    target.lineview2 = null;
  }
}
