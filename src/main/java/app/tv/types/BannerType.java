/*
 * Tags the two banner types with codes 11 and 12, the same values the placement enum uses.
 */
package app.tv.types;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum BannerType {
    TYPE_CINEMA_BANNER(11),
    TYPE_SWITCH_PROGRAM_BANNER(12);

    private static final EnumEntries byCode = EnumEntriesKt.enumEntries(values());
    private final int code;

    BannerType(int i) {
        this.code = i;
    }

    public final int getCode() {
        return this.code;
    }
}
