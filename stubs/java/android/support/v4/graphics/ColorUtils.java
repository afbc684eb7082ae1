package android.support.v4.graphics;

/** Stand-in for the support ColorUtils (not served here; material-progressbar calls it): color arithmetic. */
public final class ColorUtils {

    private ColorUtils() {
    }

    /** The color with its alpha replaced by the given one (0-255). */
    public static int setAlphaComponent(int color, int alpha) {
        return (color & 0x00ffffff) | (alpha << 24);
    }
}
