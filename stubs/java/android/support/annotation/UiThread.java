package android.support.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Stand-in for the support annotation @UiThread (not served here): a marker for tools, no run-time effect. */
@Retention(RetentionPolicy.CLASS)
public @interface UiThread {
}
