package android.support.v7.widget;

/** Stand-in for the support library's OrientationHelper (not served here): the orientation constants. */
public abstract class OrientationHelper {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private OrientationHelper() {
    }
}
