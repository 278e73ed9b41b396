package annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Retained at runtime; it carries only the non-ASCII flag, which defaults to false.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface Flags {
    /**
     * Whether non-ASCII values should be allowed.
     */
    boolean allowUnsafeNonAsciiValues() default false;
}
