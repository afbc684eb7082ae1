/*
 * Wires the four views of a SearchMoreAdapter.SearchViewHolder to the children of its item view,
 * and later detaches them. The constructor looks up each view by id in source and casts it to the
 * expected type, and it fails if a view is absent. unbind clears the holder's fields. It may run
 * only once, because it nulls target and throws on a second call.
 */
package com.galmera.dailynews.question.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmera.dailynews.R;

public class SearchMoreAdapter$SearchViewHolder_ViewBinding implements Unbinder {
    private SearchMoreAdapter.SearchViewHolder target;

    @UiThread
    public SearchMoreAdapter$SearchViewHolder_ViewBinding(SearchMoreAdapter.SearchViewHolder target, View source) {
        this.target = target;

        target.mSearchIcon = Utils.findRequiredViewAsType(source, R.id.mSearchIcon, "field 'mSearchIcon'", ImageView.class);
        target.mQuestion = Utils.findRequiredViewAsType(source, R.id.mQuestion, "field 'mQuestion'", TextView.class);
        target.mAnswer = Utils.findRequiredViewAsType(source, R.id.mAnswer, "field 'mAnswer'", TextView.class);
        target.mRootView = Utils.findRequiredViewAsType(source, R.id.mRootView, "field 'mRootView'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchMoreAdapter.SearchViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields means any later unbind stops at the check above and
        // never touches the holder again.
        this.target = null;

        target.mSearchIcon = null;
        target.mQuestion = null;
        target.mAnswer = null;
        target.mRootView = null;
    }
}
