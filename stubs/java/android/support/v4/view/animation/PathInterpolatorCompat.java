package android.support.v4.view.animation;

import android.graphics.Path;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

/** Stand-in for the support PathInterpolatorCompat (not served here; material-progressbar calls it): the framework PathInterpolator. */
public final class PathInterpolatorCompat {

    private PathInterpolatorCompat() {
    }

    public static Interpolator create(Path path) {
        return new PathInterpolator(path);
    }
}
