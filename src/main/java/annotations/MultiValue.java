package annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Retained at runtime; value holds several strings, where SingleValue holds one string.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface MultiValue {
    String[] value();
    
    /**
     * Whether non-ASCII values should be allowed.
     */
    boolean allowUnsafeNonAsciiValues() default false;
}
