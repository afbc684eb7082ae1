/*
 * Connects ForwardDetailActivity's view fields and its click method to a view hierarchy, and
 * undoes the link later. The one-argument constructor uses the activity window's decor view as the
 * source. Each field is filled with a required view of the stated type, and four views route their
 * clicks through debounced listeners to target.click. unbind clears every field and listener and
 * fails if called twice.
 */
package com.galmera.dailynews.content;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ellalin.widget.like.SuperLikeLayout;
import com.galmera.dailynews.R;
import com.galmera.dailynews.view.uiStandardGSYVideoPlayer;

import de.hdodenhof.circleimageview.CircleImageView;

public class ForwardDetailActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind; unbind uses this to detect a second call.
     */
    private ForwardDetailActivity target;

    /**
     * Holds the rl_back view so unbind can remove its click listener.
     */
    private View view2131297914;

    /**
     * Holds the mMoreActivon view so unbind can remove its click listener.
     */
    private View view2131297492;

    /**
     * Holds the mSearch view so unbind can remove its click listener.
     */
    private View view2131297519;

    /**
     * Holds the mForwardDetail view so unbind can remove its click listener.
     */
    private View view2131297460;

    @UiThread
    public ForwardDetailActivity_ViewBinding(ForwardDetailActivity target) {
        // Searches the whole window, so every bound id must exist somewhere in the activity's
        // content.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ForwardDetailActivity_ViewBinding(final ForwardDetailActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or the view is of another type; the
        // quoted field name goes into that error message.
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.mTitle, "field 'mTitle'", TextView.class);
        target.mUserInfoHint = Utils.findRequiredViewAsType(source, R.id.mUserInfoHint, "field 'mUserInfoHint'", RelativeLayout.class);
        target.mUserInfoVisiavle = Utils.findRequiredViewAsType(source, R.id.mUserInfoVisiavle, "field 'mUserInfoVisiavle'", RelativeLayout.class);
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.mScrollView, "field 'mScrollView'", ScrollView.class);
        target.mScrollLinear = Utils.findRequiredViewAsType(source, R.id.mScrollLinear, "field 'mScrollLinear'", LinearLayout.class);
        target.mFixLinear = Utils.findRequiredViewAsType(source, R.id.mFixLinear, "field 'mFixLinear'", LinearLayout.class);
        target.mBodyLinear = Utils.findRequiredViewAsType(source, R.id.mBodyLinear, "field 'mBodyLinear'", LinearLayout.class);
        target.mTopView = Utils.findRequiredViewAsType(source, R.id.mTopView, "field 'mTopView'", LinearLayout.class);
        target.mUserInfo = Utils.findRequiredViewAsType(source, R.id.mUserInfo, "field 'mUserInfo'", LinearLayout.class);
        target.mUserHead = Utils.findRequiredViewAsType(source, R.id.mUserHead, "field 'mUserHead'", CircleImageView.class);
        target.mUserName = Utils.findRequiredViewAsType(source, R.id.mUserName, "field 'mUserName'", TextView.class);
        target.mForwardDate = Utils.findRequiredViewAsType(source, R.id.mForwardDate, "field 'mForwardDate'", TextView.class);
        target.mForwardInfo = Utils.findRequiredViewAsType(source, R.id.mForwardInfo, "field 'mForwardInfo'", WebView.class);
        target.mForwardTitle = Utils.findRequiredViewAsType(source, R.id.mForwardTitle, "field 'mForwardTitle'", WebView.class);
        target.mForwardImage = Utils.findRequiredViewAsType(source, R.id.mForwardImage, "field 'mForwardImage'", ImageView.class);
        target.mVideoLayout = Utils.findRequiredViewAsType(source, R.id.mVideoLayout, "field 'mVideoLayout'", ConstraintLayout.class);
        target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.videoPlayer, "field 'videoPlayer'", uiStandardGSYVideoPlayer.class);
        target.mUserHeadHint = Utils.findRequiredViewAsType(source, R.id.mUserHeadHint, "field 'mUserHeadHint'", CircleImageView.class);
        target.mUserNameHint = Utils.findRequiredViewAsType(source, R.id.mUserNameHint, "field 'mUserNameHint'", TextView.class);
        target.mFansHint = Utils.findRequiredViewAsType(source, R.id.mFansHint, "field 'mFansHint'", TextView.class);
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.mTabLayout, "field 'mTabLayout'", TabLayout.class);
        target.mBottomFrame = Utils.findRequiredViewAsType(source, R.id.mBottomFrame, "field 'mBottomFrame'", FrameLayout.class);
        target.mAnimationView = Utils.findRequiredViewAsType(source, R.id.mAnimationView, "field 'mAnimationView'", SuperLikeLayout.class);

        // The four click bindings share one handler that tells views apart by the View passed in;
        // DebouncingOnClickListener drops rapid repeat clicks before they reach target.click.
        view = Utils.findRequiredView(source, R.id.rl_back, "method 'click'");
        view2131297914 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.mMoreActivon, "method 'click'");
        view2131297492 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.mSearch, "method 'click'");
        view2131297519 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.mForwardDetail, "method 'click'");
        view2131297460 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        ForwardDetailActivity target = this.target;
        // A second unbind throws instead of dereferencing the cleared view fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields keeps the activity from being used with views that are no longer
        // bound.
        target.mTitle = null;
        target.mUserInfoHint = null;
        target.mUserInfoVisiavle = null;
        target.mScrollView = null;
        target.mScrollLinear = null;
        target.mFixLinear = null;
        target.mBodyLinear = null;
        target.mTopView = null;
        target.mUserInfo = null;
        target.mUserHead = null;
        target.mUserName = null;
        target.mForwardDate = null;
        target.mForwardInfo = null;
        target.mForwardTitle = null;
        target.mForwardImage = null;
        target.mVideoLayout = null;
        target.videoPlayer = null;
        target.mUserHeadHint = null;
        target.mUserNameHint = null;
        target.mFansHint = null;
        target.mTabLayout = null;
        target.mBottomFrame = null;
        target.mAnimationView = null;

        // Removing the listeners stops the views from keeping references to the activity after
        // unbind.
        view2131297914.setOnClickListener(null);
        view2131297914 = null;
        view2131297492.setOnClickListener(null);
        view2131297492 = null;
        view2131297519.setOnClickListener(null);
        view2131297519 = null;
        view2131297460.setOnClickListener(null);
        view2131297460 = null;
    }
}
