package android.support.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Stand-in for the support annotation @Size (not served here): notes the expected size of an array. */
@Retention(RetentionPolicy.CLASS)
public @interface Size {
    long value() default -1;
}
