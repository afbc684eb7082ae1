/*
 * Fluent contract for managing the floating view. Each mutator returns FloatingView so calls can
 * be chained, the attach and detach methods bind it to an Activity or FrameLayout container, and
 * getView exposes the EnFloatingView.
 */
package com.galmera.floatingview;

import android.app.Activity;
import android.support.annotation.DrawableRes;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public interface IFloatingView {

    FloatingView add();

    FloatingView remove();

    FloatingView icon(@DrawableRes int resId);

    FloatingView photo(String resId);

    FloatingView layoutParams(ViewGroup.LayoutParams params);

    FloatingView listener(MagnetViewListener magnetViewListener);

    FloatingView attach(FrameLayout frameLayout);

    FloatingView attach(Activity activity);

    FloatingView detach(FrameLayout frameLayout);

    FloatingView detach(Activity activity);

    EnFloatingView getView();

}
