/*
 * Binds the views of an AnswerVideoActivity to its fields and clears them again. The two-argument
 * constructor looks up each view by id under a root view and stores it in the matching field. The
 * one-argument constructor uses the window's decor view as that root. unbind() nulls every field
 * and may run only once per binding.
 */
package com.galmera.dailynews.question;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmera.dailynews.R;
import com.galmera.dailynews.view.uiStandardGSYVideoPlayer;

import de.hdodenhof.circleimageview.CircleImageView;

public class AnswerVideoActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind(). A null value marks the binding as already
   * cleared.
   */
  private AnswerVideoActivity target;

  @UiThread
  public AnswerVideoActivity_ViewBinding(AnswerVideoActivity target) {
    // Delegates with the decor view as root, so every id must resolve somewhere in the activity's
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AnswerVideoActivity_ViewBinding(AnswerVideoActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not of the given class. The
    // quoted field name is used only in that error message.
    target.video_player = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'video_player'", uiStandardGSYVideoPlayer.class);
    target.image_portrait = Utils.findRequiredViewAsType(source, R.id.image_portrait, "field 'image_portrait'", CircleImageView.class);
    target.text_source = Utils.findRequiredViewAsType(source, R.id.text_source, "field 'text_source'", TextView.class);
    target.btn_follow = Utils.findRequiredViewAsType(source, R.id.btn_follow, "field 'btn_follow'", TextView.class);
    target.txt_content = Utils.findRequiredViewAsType(source, R.id.txt_content, "field 'txt_content'", TextView.class);
    target.txt_write_pl = Utils.findRequiredViewAsType(source, R.id.txt_write_pl, "field 'txt_write_pl'", TextView.class);
    target.txt_pinglun = Utils.findRequiredViewAsType(source, R.id.txt_pinglun, "field 'txt_pinglun'", TextView.class);
    target.txt_zan = Utils.findRequiredViewAsType(source, R.id.txt_zan, "field 'txt_zan'", TextView.class);
    target.txt_zhuanfa = Utils.findRequiredViewAsType(source, R.id.txt_zhuanfa, "field 'txt_zhuanfa'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AnswerVideoActivity target = this.target;
    // Guards against a second unbind(), which would otherwise silently null fields that may belong
    // to a newer binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are cleared so the activity no longer holds references to its detached views.
    target.video_player = null;
    target.image_portrait = null;
    target.text_source = null;
    target.btn_follow = null;
    target.txt_content = null;
    target.txt_write_pl = null;
    target.txt_pinglun = null;
    target.txt_zan = null;
    target.txt_zhuanfa = null;
  }
}
