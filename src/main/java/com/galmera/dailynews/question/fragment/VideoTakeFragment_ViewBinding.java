/*
 * Connects VideoTakeFragment's player field to the view with id mVideioPlayer, failing if that
 * view is absent or of another type. unbind clears the field and the stored target, and a second
 * call throws IllegalStateException.
 */
package com.galmera.dailynews.question.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmera.dailynews.R;
import com.galmera.dailynews.view.uiStandardGSYVideoPlayer;

public class VideoTakeFragment_ViewBinding implements Unbinder {
    private VideoTakeFragment target;

    @UiThread
    public VideoTakeFragment_ViewBinding(VideoTakeFragment target, View source) {
        this.target = target;
        target.mVideioPlayer = Utils.findRequiredViewAsType(source, R.id.mVideioPlayer, "field 'mVideioPlayer'", uiStandardGSYVideoPlayer.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VideoTakeFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        
        
        target.mVideioPlayer = null;
    }
}
