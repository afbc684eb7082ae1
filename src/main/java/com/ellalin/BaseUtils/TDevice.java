/*
 * Screen metrics and soft-keyboard control. Metrics come from the application's resources, and
 * keyboard calls use the InputMethodManager of the given view's context. closeKeyboard hides the
 * keyboard first and then clears the view's focus.
 */
package com.ellalin.BaseUtils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.galmera.dailynews.App;

/**
 * 屏幕尺寸与软键盘
 */
public class TDevice {

    private static DisplayMetrics displayMetrics() {
        // Uses the application context, so the helpers work without any activity.
        return App.getInstance().getResources().getDisplayMetrics();
    }

    public static float dp2px(float dp) {
        // Returns an unrounded float: 10 dp at density 2.75 gives 27.5 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics());
    }

    public static float getScreenWidth() {
        return displayMetrics().widthPixels;
    }

    public static void showSoftKeyboard(View view) {
        if (view == null) {
            return;
        }
        // The view is made focusable and given focus first, because the input method only attaches
        // to a focused view.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT requests the keyboard as a non-explicit show, so the system may decline
        // it.
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideSoftKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding works through the window token, so any view in the same window can be passed.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 收起键盘并让输入框失去焦点
     */
    public static void closeKeyboard(View view) {
        if (view == null) {
            return;
        }
        hideSoftKeyboard(view);
        // Focus is cleared after hiding so the field no longer holds a cursor or reopens the
        // keyboard.
        view.clearFocus();
    }
}
