package o000Ooo;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The annotated value is never null.
 */
@Documented
@Retention(RetentionPolicy.CLASS)
public @interface OooOO0O_2 {
}
