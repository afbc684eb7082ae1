package android.support.v4.content.res;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

/** Stand-in for the support ResourcesCompat (not served here; Glide and material-dialogs call it): themed drawables from the framework. */
public final class ResourcesCompat {

    private ResourcesCompat() {
    }

    public static Drawable getDrawable(Resources res, int id, Resources.Theme theme) {
        return res.getDrawable(id, theme);
    }
}
