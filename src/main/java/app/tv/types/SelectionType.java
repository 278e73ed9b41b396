/*
 * Classifies how a selection is shown, as banner, feed, grid or composition screen, with codes 1
 * to 4 via getCode.
 */
package app.tv.types;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum SelectionType {
    BANNER(1),
    SELECTION_FEED(2),
    SELECTION_GRID(3),
    COMPOSITION_SCREEN(4);

    private static final EnumEntries byCode = EnumEntriesKt.enumEntries(values());
    private final int code;

    SelectionType(int i) {
        this.code = i;
    }

    public final int getCode() {
        return this.code;
    }
}
