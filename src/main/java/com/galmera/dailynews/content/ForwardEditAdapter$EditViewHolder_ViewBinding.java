/*
 * Finds the text field and delete icon in an edit row's layout, stores them on EditViewHolder and
 * nulls them on unbind; ButterKnife.bind in the holder constructor locates this class by the
 * holder's nested class name.
 */
package com.galmera.dailynews.content;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmera.dailynews.R;

public class ForwardEditAdapter$EditViewHolder_ViewBinding implements Unbinder {
  private ForwardEditAdapter.EditViewHolder target;

  @UiThread
  public ForwardEditAdapter$EditViewHolder_ViewBinding(ForwardEditAdapter.EditViewHolder target,
      View source) {
    this.target = target;

    target.mEditText = Utils.findRequiredViewAsType(source, R.id.mEditText, "field 'mEditText'", EditText.class);
    target.mDelete = Utils.findRequiredViewAsType(source, R.id.mDelete, "field 'mDelete'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForwardEditAdapter.EditViewHolder target = this.target;
    // A repeated unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditText = null;
    target.mDelete = null;
  }
}
