/*
 * Connects TxtPicFragment's annotated fields and click method to views in its layout. The
 * constructor looks up four views by id, stores them on the fragment, and routes clicks on the
 * select-image and soft-key views to target.click through debouncing listeners. unbind clears
 * those fields and listeners and may be called only once.
 */
package com.galmera.dailynews.question.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galmera.dailynews.R;

public class TxtPicFragment_ViewBinding implements Unbinder {
  private TxtPicFragment target;

  private View mSelectImageView;

  private View mSoftKeyView;

  @UiThread
  public TxtPicFragment_ViewBinding(final TxtPicFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has a different type. The
    // message names the field it was bound for.
    target.mHeadView = Utils.findRequiredViewAsType(source, R.id.mHeadView, "field 'mHeadView'", RelativeLayout.class);
    target.mBottomView = Utils.findRequiredViewAsType(source, R.id.mBottomView, "field 'mBottomView'", RelativeLayout.class);
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.mEditText, "field 'mEditText'", EditText.class);
    target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.mRecycleView, "field 'mRecycleView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.mSelectImage, "method 'click'");
    mSelectImageView = view;
    // The debouncing listener drops repeated clicks that arrive in quick succession before they
    // reach click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mSoftKey, "method 'click'");
    mSoftKeyView = view;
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
    TxtPicFragment target = this.target;
    // A second unbind call fails here, because target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeadView = null;
    target.mBottomView = null;
    target.mEditText = null;
    target.mRecycleView = null;

    // Detaching the listeners stops later clicks from reaching the released fragment.
    mSelectImageView.setOnClickListener(null);
    mSelectImageView = null;
    mSoftKeyView.setOnClickListener(null);
    mSoftKeyView = null;
  }
}
