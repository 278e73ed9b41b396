/*
 * Lists four scroll states; the two between ENABLED and DISABLED name which actions are turned
 * off.
 */
package ui.scroll;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ScrollState {
    ENABLED,
    SCROLL_FORWARD_DISABLED,
    SCROLL_AND_PAUSE_DISABLED,
    DISABLED;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
