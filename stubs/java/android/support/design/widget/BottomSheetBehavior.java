/*
 * Moves the sheet at once to its state's top on layout or state change; unlike the design library
 * it has no dragging, animation or hidden state.
 */
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.lang.ref.WeakReference;

/** Stand-in for the design BottomSheetBehavior (not served here): keeps a CoordinatorLayout child at the bottom, collapsed or expanded. */
public class BottomSheetBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {
    public static final int STATE_EXPANDED = 3;
    public static final int STATE_COLLAPSED = 4;
    private static final int PEEK_HEIGHT_AUTO = -1;

    private int state = STATE_COLLAPSED;
    private int peekHeight = PEEK_HEIGHT_AUTO;
    private WeakReference<V> viewRef;
    private int parentWidth;
    private int parentHeight;

    public BottomSheetBehavior() {
    }

    public BottomSheetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, V child, int layoutDirection) {
        viewRef = new WeakReference<>(child);
        parentWidth = parent.getWidth();
        parentHeight = parent.getHeight();
        settle();
        return true;
    }

    public void setState(int state) {
        this.state = state;
        settle();
    }

    /** The height the sheet shows when collapsed. */
    public void setPeekHeight(int peekHeight) {
        this.peekHeight = Math.max(0, peekHeight);
        settle();
    }

    /** Moves the laid-out sheet to the top its state asks for. */
    private void settle() {
        V child = viewRef == null ? null : viewRef.get();
        if (child == null) {
            return;
        }
        int expandedTop = Math.max(0, parentHeight - child.getHeight());
        int top = expandedTop;
        if (state == STATE_COLLAPSED) {
            int peek = peekHeight == PEEK_HEIGHT_AUTO ? parentHeight - parentWidth * 9 / 16 : peekHeight;
            top = Math.max(expandedTop, parentHeight - peek);
        }
        child.offsetTopAndBottom(top - child.getTop());
    }
}
