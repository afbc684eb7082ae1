package android.support.annotation;

import android.util.TypedValue;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Stand-in for the support annotation @Dimension (not served here): marks a dimension; SP is the unit code for setTextSize. */
@Retention(RetentionPolicy.CLASS)
public @interface Dimension {
    int SP = TypedValue.COMPLEX_UNIT_SP;
}
