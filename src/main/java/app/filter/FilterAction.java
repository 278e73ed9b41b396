package app.filter;

/**
 * Filtering and sorting actions, plus clearing the watch history.
 */
public enum FilterAction {
    /**
     * Constants are declared in this order, and ordinal() and values() follow it.
     */
    FILTER,
    SORT,
    CLEAR_WATCH_HISTORY
}
