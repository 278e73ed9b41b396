/*
 * Identifies the three person screens, feed, card and grid, by codes 1 to 3, read through getCode.
 */
package app.tv.types;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum PersonScreenType {
    PERSON_FEED(1),
    PERSON_CARD(2),
    PERSON_GRID(3);

    private static final EnumEntries byCode = EnumEntriesKt.enumEntries(values());
    private final int code;

    PersonScreenType(int i) {
        this.code = i;
    }

    public final int getCode() {
        return this.code;
    }
}
