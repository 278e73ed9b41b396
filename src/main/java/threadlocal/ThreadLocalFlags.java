/*
 * Holds a constant disabled flag and four ThreadLocal slots created at class load; isEnabled
 * always returns false.
 */
package threadlocal;

public abstract class ThreadLocalFlags {
    private static final boolean enabled = false;
    /**
     * Each slot starts empty, so get() returns null until a value is set.
     */
    private static final ThreadLocal[] threadLocals = createThreadLocals();

    private static ThreadLocal[] createThreadLocals() {
        return new ThreadLocal[]{
                new ThreadLocal(),
                new ThreadLocal(),
                new ThreadLocal(),
                new ThreadLocal()
        };
    }

    public static final boolean isEnabled() {
        return enabled;
    }
}
