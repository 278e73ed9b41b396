package annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Retained at runtime, so reflection can read value and the flag.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface SingleValue {
    String value();
    
    /**
     * Whether non-ASCII values should be allowed.
     */
    boolean allowUnsafeNonAsciiValues() default false;
}
