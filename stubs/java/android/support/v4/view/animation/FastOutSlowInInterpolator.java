package android.support.v4.view.animation;

import android.view.animation.PathInterpolator;

/** Stand-in for the support FastOutSlowInInterpolator (not served here): the framework path curve (0.4, 0, 0.2, 1). */
public class FastOutSlowInInterpolator extends PathInterpolator {

    public FastOutSlowInInterpolator() {
        // Exact path curve here; the support class reads a sampled lookup table of it.
        super(0.4f, 0f, 0.2f, 1f);
    }
}
