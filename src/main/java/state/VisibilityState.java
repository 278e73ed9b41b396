package state;

/**
 * Three states: visible and enabled, visible but disabled, and invisible.
 */
public enum VisibilityState {
    ENABLED_VISIBLE,
    DISABLED_VISIBLE,
    INVISIBLE;

    private static final kotlin.enums.EnumEntries entries = kotlin.enums.EnumEntriesKt.enumEntries(values());
}
