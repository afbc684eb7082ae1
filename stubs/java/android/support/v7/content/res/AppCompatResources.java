package android.support.v7.content.res;

import android.content.Context;
import android.graphics.drawable.Drawable;

/** Stand-in for the appcompat AppCompatResources (not served here; Glide calls it): drawables from the context's theme. */
public final class AppCompatResources {

    private AppCompatResources() {
    }

    public static Drawable getDrawable(Context context, int resId) {
        return context.getDrawable(resId);
    }
}
