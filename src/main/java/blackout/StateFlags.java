package blackout;

/**
 * Read-only flags reporting whether something is ready, active and enabled.
 */
public interface StateFlags {
    boolean isReady();

    boolean isActive();

    boolean isEnabled();
}
