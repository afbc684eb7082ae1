/*
 * Binds a ForwardFragment's mNullView and mRecycleView to views found by id in source; unbind
 * drops both references and leaves this binding unusable.
 */
package com.galmera.dailynews.content;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmera.dailynews.R;

public class ForwardFragment_ViewBinding implements Unbinder {
    private ForwardFragment target;

    @UiThread
    public ForwardFragment_ViewBinding(ForwardFragment target, View source) {
        this.target = target;

        // source must contain both ids, looked up in order, so a missing mNullView fails before
        // mRecycleView is tried.
        target.mNullView = Utils.findRequiredViewAsType(source, R.id.mNullView, "field 'mNullView'", TextView.class);
        target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.mRecycleView, "field 'mRecycleView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ForwardFragment target = this.target;
        // A null target means unbind already ran, so each binding allows just one unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mNullView = null;
        target.mRecycleView = null;
    }
}
