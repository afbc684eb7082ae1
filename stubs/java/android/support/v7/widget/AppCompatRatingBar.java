package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

/** Stand-in for the support AppCompatRatingBar (not served here): the framework RatingBar. */
public class AppCompatRatingBar extends RatingBar {

    public AppCompatRatingBar(Context context) {
        super(context);
    }

    public AppCompatRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
