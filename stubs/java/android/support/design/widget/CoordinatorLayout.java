/*
 * A FrameLayout that gives children's behaviors a call after layout and a share of nested
 * pre-scrolls; unlike the design library it has no anchors, dependencies or insets.
 */
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for the design library's CoordinatorLayout (not served here): a FrameLayout whose children may
 * carry a Behavior (set in code or named by a layout_behavior attribute); behaviors may move their child after
 * layout and take part in nested scrolls started inside the layout.
 */
public class CoordinatorLayout extends FrameLayout {

    /** What a child does in a CoordinatorLayout; each method's default does nothing. */
    public abstract static class Behavior<V extends View> {

        public Behavior() {
        }

        public Behavior(Context context, AttributeSet attrs) {
        }

        /** Called after the child got its default place; return true when the behavior placed it itself. */
        public boolean onLayoutChild(CoordinatorLayout parent, V child, int layoutDirection) {
            return false;
        }

        public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, V child, View directTargetChild,
                                           View target, int axes, int type) {
            return false;
        }

        public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, V child, View target, int dx, int dy,
                                      int[] consumed, int type) {
        }
    }

    /** Layout parameters that carry the child's behavior. */
    public static class LayoutParams extends FrameLayout.LayoutParams {
        Behavior behavior;
        boolean nestedScrollAccepted;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(FrameLayout.LayoutParams source) {
            super(source);
        }

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
            for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
                if ("layout_behavior".equals(attrs.getAttributeName(i))) {
                    String name = attrs.getAttributeValue(i);
                    int resId = attrs.getAttributeResourceValue(i, 0);
                    if (resId != 0) {
                        name = context.getString(resId);
                    }
                    behavior = parseBehavior(context, attrs, name);
                }
            }
        }

        public Behavior getBehavior() {
            return behavior;
        }

        public void setBehavior(Behavior behavior) {
            this.behavior = behavior;
        }
    }

    /** Creates the behavior a layout names: a class name, or one starting with "." inside the app's package. */
    static Behavior parseBehavior(Context context, AttributeSet attrs, String name) {
        if (name == null || name.isEmpty()) {
            return null;
        }
        // Unlike the design library, a bare name without a dot is not prefixed with the widget
        // package.
        String className = name.startsWith(".") ? context.getPackageName() + name : name;
        try {
            Class<?> type = Class.forName(className, false, context.getClassLoader());
            return (Behavior) type.getConstructor(Context.class, AttributeSet.class).newInstance(context, attrs);
        } catch (Exception e) {
            throw new RuntimeException("Could not inflate Behavior subclass " + className, e);
        }
    }

    public CoordinatorLayout(Context context) {
        super(context);
    }

    public CoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The FrameLayout pass always runs first and onLayoutChild's result is ignored, whereas
        // the design library lays a child out itself only when its behavior returns false.
        super.onLayout(changed, left, top, right, bottom);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            Behavior behavior = ((LayoutParams) child.getLayoutParams()).behavior;
            if (behavior != null && child.getVisibility() != GONE) {
                behavior.onLayoutChild(this, child, getLayoutDirection());
            }
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        boolean accepted = false;
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            LayoutParams lp = (LayoutParams) view.getLayoutParams();
            // the framework's nested scrolling is always a touch scroll (type 0)
            lp.nestedScrollAccepted = lp.behavior != null && view.getVisibility() != GONE
                    && lp.behavior.onStartNestedScroll(this, view, child, target, nestedScrollAxes, 0);
            accepted |= lp.nestedScrollAccepted;
        }
        return accepted;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        int consumedX = 0;
        int consumedY = 0;
        int[] childConsumed = new int[2];
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            LayoutParams lp = (LayoutParams) view.getLayoutParams();
            if (!lp.nestedScrollAccepted) {
                continue;
            }
            childConsumed[0] = 0;
            childConsumed[1] = 0;
            lp.behavior.onNestedPreScroll(this, view, target, dx, dy, childConsumed, 0);
            consumedX = dx > 0 ? Math.max(consumedX, childConsumed[0]) : Math.min(consumedX, childConsumed[0]);
            consumedY = dy > 0 ? Math.max(consumedY, childConsumed[1]) : Math.min(consumedY, childConsumed[1]);
        }
        consumed[0] = consumedX;
        consumed[1] = consumedY;
    }

    @Override
    public void onStopNestedScroll(View target) {
        // Only clears the flags; the design library also passes the stop to each accepting
        // behavior.
        super.onStopNestedScroll(target);
        for (int i = 0; i < getChildCount(); i++) {
            ((LayoutParams) getChildAt(i).getLayoutParams()).nestedScrollAccepted = false;
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        if (p instanceof FrameLayout.LayoutParams) {
            return new LayoutParams((FrameLayout.LayoutParams) p);
        }
        return p instanceof MarginLayoutParams ? new LayoutParams((MarginLayoutParams) p) : new LayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }
}
