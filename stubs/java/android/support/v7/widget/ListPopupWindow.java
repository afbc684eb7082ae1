package android.support.v7.widget;

import android.content.Context;

/** Stand-in for the support ListPopupWindow (not served here): the framework ListPopupWindow. */
public class ListPopupWindow extends android.widget.ListPopupWindow {

    public ListPopupWindow(Context context) {
        super(context);
    }
}
