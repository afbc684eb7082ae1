package com.galmera.dailynews.group.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galmera.dailynews.R;

/**
 * Binds MessageFragment's container view and sends clicks on the three sv_* views to target.click.
 * Each clickable view is kept in its own field so unbind can remove the listener. unbind nulls the
 * fragment field, the listeners and the target, so a second call throws IllegalStateException.
 * findRequiredView throws if any id is missing from the layout.
 */
public class MessageFragment_ViewBinding implements Unbinder {
  private MessageFragment target;

  private View viewSvAuthor;

  private View viewSvCharmsg;

  private View viewSvMsg;

  @UiThread
  public MessageFragment_ViewBinding(final MessageFragment target, View source) {
    this.target = target;

    View view;
    target.mFragment = Utils.findRequiredViewAsType(source, R.id.mFragment, "field 'mFragment'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.sv_author, "method 'click'");
    viewSvAuthor = view;
    // DebouncingOnClickListener drops a repeated click that comes before the previous one is done,
    // so quick double taps reach click once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sv_charmsg, "method 'click'");
    viewSvCharmsg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sv_msg, "method 'click'");
    viewSvMsg = view;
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
    MessageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFragment = null;

    // The listeners are removed because they hold a reference to the fragment.
    viewSvAuthor.setOnClickListener(null);
    viewSvAuthor = null;
    viewSvCharmsg.setOnClickListener(null);
    viewSvCharmsg = null;
    viewSvMsg.setOnClickListener(null);
    viewSvMsg = null;
  }
}
