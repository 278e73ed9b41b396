package state;

public enum VisibilityState {
    ENABLED_VISIBLE,
    DISABLED_VISIBLE,
    INVISIBLE;

    /**
     * Built from values(), so it follows declaration order, and reordering the constants changes
     * it.
     */
    private static final mg.a_2 entries = mg.b_2.a(values());
}
