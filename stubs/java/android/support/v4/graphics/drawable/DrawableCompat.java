package android.support.v4.graphics.drawable;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

/** Stand-in for the support DrawableCompat (not served here; material-dialogs and ButterKnife call it): tinting on framework drawables. */
public final class DrawableCompat {

    private DrawableCompat() {
    }

    /** Framework drawables take a tint themselves, so the drawable is its own wrapper. */
    public static Drawable wrap(Drawable drawable) {
        return drawable;
    }

    public static void setTint(Drawable drawable, int tint) {
        drawable.setTint(tint);
    }

    public static void setTintList(Drawable drawable, ColorStateList tint) {
        drawable.setTintList(tint);
    }
}
