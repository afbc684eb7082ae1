/*
 * Binds the views of a ForwardPresenter's layout to its fields and sends clicks on eleven views to
 * its clikc method. The constructor looks up each view in the source view and casts it where a
 * field needs a typed reference. It keeps every clickable view in its own field so that unbind can
 * later detach the listener. unbind is meant to run once, after the constructor: it clears the
 * target's view fields and every stored listener, and a second call throws.
 */
package com.galmera.dailynews.content;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galmera.dailynews.R;
import com.galmera.dailynews.im.jiguang.chat.utils.keyboard.widget.FuncLayout;
import com.galmera.dailynews.view.MsgEditText;

public class ForwardPresenter_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled at the start of unbind; a null here is how unbind detects a
   * repeated call.
   */
  private ForwardPresenter target;

  /**
   * Each of these eleven fields holds one view that was given a click listener. They are kept only
   * so unbind can remove that listener and drop the reference.
   */
  private View view2131297435;

  private View view2131297449;

  private View view2131297416;

  private View view2131297457;

  private View view2131297431;

  private View view2131297522;

  private View view2131297514;

  private View view2131297530;

  private View view2131297524;

  private View view2131297446;

  private View view2131297437;

  @UiThread
  public ForwardPresenter_ViewBinding(final ForwardPresenter target, View source) {
    this.target = target;

    View view;
    target.mImageLayout = Utils.findRequiredViewAsType(source, R.id.mImageLayout, "field 'mImageLayout'", RelativeLayout.class);
    target.mUserBehavior = Utils.findRequiredViewAsType(source, R.id.mUserBehavior, "field 'mUserBehavior'", LinearLayout.class);
    target.mUserAction = Utils.findRequiredViewAsType(source, R.id.mUserAction, "field 'mUserAction'", LinearLayout.class);
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.mImageView, "field 'mImageView'", ImageView.class);
    // For a view that is both a field and a click source, the view is found once as a plain View
    // and then cast for the field. The same untyped reference is stored and given the listener.
    view = Utils.findRequiredView(source, R.id.mComment, "field 'mComment' and method 'clikc'");
    target.mComment = Utils.castView(view, R.id.mComment, "field 'mComment'", ImageView.class);
    view2131297435 = view;
    // DebouncingOnClickListener ignores repeat clicks in quick succession and then passes the view
    // to clikc. Because every source shares that one method, clikc must tell the sources apart by
    // the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clikc(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mEditText, "field 'mEditText' and method 'clikc'");
    target.mEditText = Utils.castView(view, R.id.mEditText, "field 'mEditText'", MsgEditText.class);
    view2131297449 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clikc(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mAgree, "field 'mAgree' and method 'clikc'");
    target.mAgree = Utils.castView(view, R.id.mAgree, "field 'mAgree'", ImageView.class);
    view2131297416 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clikc(p0);
      }
    });
    target.mAgreeNumber = Utils.findRequiredViewAsType(source, R.id.mAgreeNumber, "field 'mAgreeNumber'", TextView.class);
    target.mFollowNumber = Utils.findRequiredViewAsType(source, R.id.mFollowNumber, "field 'mFollowNumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.mFollow, "field 'mFollow' and method 'clikc'");
    target.mFollow = Utils.castView(view, R.id.mFollow, "field 'mFollow'", ImageView.class);
    view2131297457 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clikc(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mCall, "field 'mCall' and method 'clikc'");
    target.mCall = Utils.castView(view, R.id.mCall, "field 'mCall'", ImageView.class);
    view2131297431 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clikc(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mSelectEmoji, "field 'mSelectEmoji' and method 'clikc'");
    target.mSelectEmoji = Utils.castView(view, R.id.mSelectEmoji, "field 'mSelectEmoji'", ImageView.class);
    view2131297522 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clikc(p0);
      }
    });
    // mIsForward and mLyKvml are only looked up and typed; they get no listener and so have no
    // stored listener field.
    target.mIsForward = Utils.findRequiredViewAsType(source, R.id.mIsForward, "field 'mIsForward'", CheckBox.class);
    target.mLyKvml = Utils.findRequiredViewAsType(source, R.id.mLyKvml, "field 'mLyKvml'", FuncLayout.class);
    // These four views are click sources only: the target has no field for them, so the listener
    // field is the only reference kept here.
    view = Utils.findRequiredView(source, R.id.mRobSof, "method 'clikc'");
    view2131297514 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clikc(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mShared, "method 'clikc'");
    view2131297530 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clikc(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mSelectPic, "method 'clikc'");
    view2131297524 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clikc(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mDelete, "method 'clikc'");
    view2131297446 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clikc(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mCommitForward, "method 'clikc'");
    view2131297437 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clikc(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and the field is nulled before any work, so a second call
    // fails on the check instead of clearing twice.
    ForwardPresenter target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every view field on the target so the presenter holds no views after unbind; presenter
    // code that reads these fields afterwards will see null.
    target.mImageLayout = null;
    target.mUserBehavior = null;
    target.mUserAction = null;
    target.mImageView = null;
    target.mComment = null;
    target.mEditText = null;
    target.mAgree = null;
    target.mAgreeNumber = null;
    target.mFollowNumber = null;
    target.mFollow = null;
    target.mCall = null;
    target.mSelectEmoji = null;
    target.mIsForward = null;
    target.mLyKvml = null;

    // Listeners are removed as well as the references because each anonymous listener holds the
    // target and would otherwise keep the presenter reachable through the view.
    view2131297435.setOnClickListener(null);
    view2131297435 = null;
    view2131297449.setOnClickListener(null);
    view2131297449 = null;
    view2131297416.setOnClickListener(null);
    view2131297416 = null;
    view2131297457.setOnClickListener(null);
    view2131297457 = null;
    view2131297431.setOnClickListener(null);
    view2131297431 = null;
    view2131297522.setOnClickListener(null);
    view2131297522 = null;
    view2131297514.setOnClickListener(null);
    view2131297514 = null;
    view2131297530.setOnClickListener(null);
    view2131297530 = null;
    view2131297524.setOnClickListener(null);
    view2131297524 = null;
    view2131297446.setOnClickListener(null);
    view2131297446 = null;
    view2131297437.setOnClickListener(null);
    view2131297437 = null;
  }
}
