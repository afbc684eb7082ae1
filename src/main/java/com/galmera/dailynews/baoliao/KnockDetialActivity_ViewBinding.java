/*
 * Connects KnockDetialActivity's annotated fields and click methods to views in its layout. The
 * constructor looks up each id under the source view and fails if a required view is missing or of
 * the wrong type. It keeps the four clickable views so that unbind can detach their listeners.
 * unbind nulls every binding and may run only once.
 */
package com.galmera.dailynews.baoliao;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galmera.dailynews.R;
import com.galmera.dailynews.view.uiStandardGSYVideoPlayer;

public class KnockDetialActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind; that null is the once-only guard.
   */
  private KnockDetialActivity target;

  /**
   * These are kept only so unbind can remove their listeners; rl_back has no matching field on the
   * activity.
   */
  private View viewPinlun;
  private View viewPhone;
  private View viewReply;
  private View viewBack;

  @UiThread
  public KnockDetialActivity_ViewBinding(KnockDetialActivity target) {
    // Uses the window's decor view as the root, so it must run after setContentView; onCreate
    // binds right after setting the layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public KnockDetialActivity_ViewBinding(final KnockDetialActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent or the view is not the given class; the
    // quoted text names the field in that error.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.rl_right = Utils.findRequiredViewAsType(source, R.id.rl_right, "field 'rl_right'", RelativeLayout.class);
    target.tv_detail_title = Utils.findRequiredViewAsType(source, R.id.tv_detail_title, "field 'tv_detail_title'", TextView.class);
    target.tv_detail_type = Utils.findRequiredViewAsType(source, R.id.tv_detail_type, "field 'tv_detail_type'", TextView.class);
    target.tv_detail_location = Utils.findRequiredViewAsType(source, R.id.tv_detail_location, "field 'tv_detail_location'", TextView.class);
    target.tv_detail_tel = Utils.findRequiredViewAsType(source, R.id.tv_detail_tel, "field 'tv_detail_tel'", TextView.class);
    target.tv_detail_content = Utils.findRequiredViewAsType(source, R.id.tv_detail_content, "field 'tv_detail_content'", TextView.class);
    target.tv_detail_secrecy = Utils.findRequiredViewAsType(source, R.id.tv_detail_secrecy, "field 'tv_detail_secrecy'", TextView.class);
    // A view bound both as a field and as a click target is looked up once, cast, remembered, and
    // then given its listener.
    view = Utils.findRequiredView(source, R.id.tv_pinlun, "field 'tv_pinlun' and method 'pinlun'");
    target.tv_pinlun = Utils.castView(view, R.id.tv_pinlun, "field 'tv_pinlun'", TextView.class);
    viewPinlun = view;
    // DebouncingOnClickListener drops further clicks until the main thread posts its re-enable, so
    // a quick double tap opens only one popup.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pinlun(p0);
      }
    });
    target.tv_seepinlun = Utils.findRequiredViewAsType(source, R.id.tv_seepinlun, "field 'tv_seepinlun'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_yiwen, "field 'tv_yiwen' and method 'phone'");
    target.tv_yiwen = Utils.castView(view, R.id.tv_yiwen, "field 'tv_yiwen'", TextView.class);
    viewPhone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.phone(p0);
      }
    });
    target.tv_gf_reply = Utils.findRequiredViewAsType(source, R.id.tv_gf_reply, "field 'tv_gf_reply'", TextView.class);
    target.tv_reply = Utils.findRequiredViewAsType(source, R.id.tv_reply, "field 'tv_reply'", TextView.class);
    target.ll_detail_body = Utils.findRequiredViewAsType(source, R.id.ll_detail_body, "field 'll_detail_body'", LinearLayout.class);
    target.ll_reply = Utils.findRequiredViewAsType(source, R.id.ll_reply, "field 'll_reply'", LinearLayout.class);
    target.ll_huifu = Utils.findRequiredViewAsType(source, R.id.ll_huifu, "field 'll_huifu'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_detail_reply, "field 'tv_detail_reply' and method 'reply'");
    target.tv_detail_reply = Utils.castView(view, R.id.tv_detail_reply, "field 'tv_detail_reply'", TextView.class);
    viewReply = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reply(p0);
      }
    });
    target.vp_detial_play = Utils.findRequiredViewAsType(source, R.id.vp_detial_play, "field 'vp_detial_play'", uiStandardGSYVideoPlayer.class);
    // rl_back is bound only to the back method, so it is looked up without a cast.
    view = Utils.findRequiredView(source, R.id.rl_back, "method 'back'");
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
    KnockDetialActivity target = this.target;
    // A second unbind throws instead of touching fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.rl_right = null;
    target.tv_detail_title = null;
    target.tv_detail_type = null;
    target.tv_detail_location = null;
    target.tv_detail_tel = null;
    target.tv_detail_content = null;
    target.tv_detail_secrecy = null;
    target.tv_pinlun = null;
    target.tv_seepinlun = null;
    target.tv_yiwen = null;
    target.tv_gf_reply = null;
    target.tv_reply = null;
    target.ll_detail_body = null;
    target.ll_reply = null;
    target.ll_huifu = null;
    target.tv_detail_reply = null;
    target.vp_detial_play = null;

    // Removing each listener drops the anonymous class's reference back to the activity.
    viewPinlun.setOnClickListener(null);
    viewPinlun = null;
    viewPhone.setOnClickListener(null);
    viewPhone = null;
    viewReply.setOnClickListener(null);
    viewReply = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
