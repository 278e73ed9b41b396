/*
 * Describes how much programme guide data is available, coded 0 for full data through 3 for none,
 * read via getCode.
 */
package app.tv.types;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum EpgState {
    HAS_ALL_EPG(0),
    HAS_CURRENT_FOLLOWING_ONLY(1),
    HAS_SCHEDULE_ONLY(2),
    NO_EPG(3);

    private static final EnumEntries byCode = EnumEntriesKt.enumEntries(values());
    private final int code;

    EpgState(int i) {
        this.code = i;
    }

    public final int getCode() {
        return this.code;
    }
}
