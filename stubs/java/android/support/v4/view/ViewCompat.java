package android.support.v4.view;

import android.view.View;

/** Stand-in for the support ViewCompat (not served here): the nested scroll constants a CoordinatorLayout.Behavior reads. */
public class ViewCompat {

    public static final int SCROLL_AXIS_VERTICAL = View.SCROLL_AXIS_VERTICAL;

    /** The type of a nested scroll driven by touch (CoordinatorLayout passes it to behaviors). */
    public static final int TYPE_TOUCH = 0;
}
