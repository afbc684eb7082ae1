/*
 * Keeps one app-wide EnFloatingView and moves it between activities' content frames. add cancels a
 * queued remove, creates a view when there is none or the old one is off-window, and attaches it
 * to the activity App reports. remove posts its teardown to the main thread, so an add that comes
 * soon after can cancel it. The icon, photo, layoutParams and listener setters do nothing while no
 * view exists, so they take effect only after add.
 */
package com.galmera.floatingview;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.DrawableRes;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.galmera.dailynews.App;

/**
 * 音频悬浮窗的管理（单例）：add 时挂到当前页面的内容区，remove 时移除
 */
public class FloatingView implements IFloatingView {

    /**
     * volatile lets the double-checked locking in get publish a fully built instance to other
     * threads.
     */
    private static volatile FloatingView mInstance;

    private EnFloatingView mEnFloatingView;
    private FrameLayout mContainer;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * The latest remove not yet run; add cancels it.
     */
    private Runnable mPendingRemove;

    private FloatingView() {
    }

    public static FloatingView get() {
        if (mInstance == null) {
            synchronized (FloatingView.class) {
                if (mInstance == null) {
                    mInstance = new FloatingView();
                }
            }
        }
        return mInstance;
    }

    @Override
    public FloatingView add() {
        // Cancelling the queued teardown lets a remove followed at once by add keep the view.
        if (mPendingRemove != null) {
            mHandler.removeCallbacks(mPendingRemove);
            mPendingRemove = null;
        }
        ensureFloatingView();
        attach(App.getInstance().getActivity());
        return this;
    }

    /**
     * 没有悬浮窗，或者原来的页面已经关闭时，新建一个
     */
    private void ensureFloatingView() {
        synchronized (this) {
            // A view still attached to a window is reused; one left in a closed page is dropped
            // and rebuilt.
            if (mEnFloatingView != null && mEnFloatingView.isAttachedToWindow()) {
                return;
            }
            if (mEnFloatingView != null) {
                if (mEnFloatingView.getParent() != null) {
                    ((ViewGroup) mEnFloatingView.getParent()).removeView(mEnFloatingView);
                }
                // The old view's listener learns of its removal before the view is replaced.
                mEnFloatingView.onRemove();
            }
            mEnFloatingView = new EnFloatingView(App.getInstance());
            mEnFloatingView.setLayoutParams(getParams());
            // Cleared so that the attach which follows in add records the new container.
            mContainer = null;
        }
    }

    @Override
    public FloatingView remove() {
        // Only the latest runnable is stored, and the identity check clears the field only when no
        // later remove replaced it.
        mPendingRemove = new Runnable() {
            @Override
            public void run() {
                if (mPendingRemove == this) {
                    mPendingRemove = null;
                }
                if (mEnFloatingView == null) {
                    return;
                }
                // The view leaves its container only while attached and tracked; onRemove runs and
                // the reference is dropped in every case.
                if (mEnFloatingView.isAttachedToWindow() && mContainer != null) {
                    mContainer.removeView(mEnFloatingView);
                }
                mEnFloatingView.onRemove();
                mEnFloatingView = null;
            }
        };
        mHandler.post(mPendingRemove);
        return this;
    }

    @Override
    public FloatingView icon(@DrawableRes int resId) {
        if (mEnFloatingView != null) {
            mEnFloatingView.setIconImage(resId);
        }
        return this;
    }

    @Override
    public FloatingView photo(String resId) {
        if (mEnFloatingView != null) {
            mEnFloatingView.setPhotoImage(resId);
        }
        return this;
    }

    @Override
    public FloatingView layoutParams(ViewGroup.LayoutParams params) {
        if (mEnFloatingView != null) {
            mEnFloatingView.setLayoutParams(params);
        }
        return this;
    }

    @Override
    public FloatingView listener(MagnetViewListener magnetViewListener) {
        if (mEnFloatingView != null) {
            mEnFloatingView.setMagnetViewListener(magnetViewListener);
        }
        return this;
    }

    @Override
    public FloatingView attach(Activity activity) {
        // getActivityRoot gives null for a null activity or a failed lookup, and then only the
        // null container is recorded.
        attach(getActivityRoot(activity));
        return this;
    }

    @Override
    public FloatingView attach(FrameLayout container) {
        // With no container or no view, only the container is recorded.
        if (container == null || mEnFloatingView == null) {
            mContainer = container;
            return this;
        }
        // Already in this container, so it is not removed and re-added.
        if (mEnFloatingView.getParent() == container) {
            return this;
        }
        // A view can have only one parent, so it is taken out of the old frame before addView.
        if (mEnFloatingView.getParent() != null) {
            ((ViewGroup) mEnFloatingView.getParent()).removeView(mEnFloatingView);
        }
        mContainer = container;
        container.addView(mEnFloatingView);
        return this;
    }

    @Override
    public FloatingView detach(Activity activity) {
        detach(getActivityRoot(activity));
        return this;
    }

    @Override
    public FloatingView detach(FrameLayout container) {
        // Removes the view only from the container it is actually in.
        if (mEnFloatingView != null && container != null && mEnFloatingView.getParent() == container) {
            container.removeView(mEnFloatingView);
        }
        // Forgets the container only when it is the tracked one.
        if (mContainer == container) {
            mContainer = null;
        }
        return this;
    }

    @Override
    public EnFloatingView getView() {
        return mEnFloatingView;
    }

    /**
     * 默认放在左下角
     */
    private FrameLayout.LayoutParams getParams() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM | Gravity.START;
        // Places the view 13 px from the left and 500 px above the bottom of the content frame;
        // top and right margins keep the new params' values.
        params.setMargins(FloatingMagnetView.MARGIN_EDGE, params.topMargin, params.rightMargin, 500);
        return params;
    }

    private FrameLayout getActivityRoot(Activity activity) {
        if (activity == null) {
            return null;
        }
        try {
            // android.R.id.content is the frame that holds the activity's set content; any failure
            // in the lookup or cast is printed and null returned.
            return (FrameLayout) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
