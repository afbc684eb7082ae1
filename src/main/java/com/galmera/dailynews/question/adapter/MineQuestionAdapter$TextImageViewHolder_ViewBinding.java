/*
 * Extends the base binding so it also looks up the square image view of the image-bearing question
 * row. Lookups and cleanup are chained through the parent binding.
 */
package com.galmera.dailynews.question.adapter;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.galmera.dailynews.R;
import com.galmera.dailynews.view.SquareImageView;

public class MineQuestionAdapter$TextImageViewHolder_ViewBinding extends MineQuestionAdapter$BaseViewHolder_ViewBinding {
  private MineQuestionAdapter.TextImageViewHolder target;

  @UiThread
  public MineQuestionAdapter$TextImageViewHolder_ViewBinding(MineQuestionAdapter.TextImageViewHolder target,
      View source) {
    // The parent binding fills the four shared fields first, so the image row layout must also
    // contain every base id.
    super(target, source);

    this.target = target;

    target.mQuestionIcon = Utils.findRequiredViewAsType(source, R.id.mQuestionIcon, "field 'mQuestionIcon'", SquareImageView.class);
  }

  @Override
  public void unbind() {
    MineQuestionAdapter.TextImageViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mQuestionIcon = null;

    // This class clears its own field before delegating, and it keeps a separate target field that
    // gives it its own check against a second unbind.
    super.unbind();
  }
}
