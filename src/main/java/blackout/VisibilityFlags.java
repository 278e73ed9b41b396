package blackout;

/**
 * Read-only flags reporting whether something is visible and can be selected.
 */
public interface VisibilityFlags {
    boolean isVisible();

    boolean isSelectable();
}
