/*
 * Names the two banner placements, each carrying a fixed numeric code, 11 or 12, read through
 * getCode.
 */
package app.tv.types;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum BannerPlacement {
    CINEMA_BANNER(11),
    SWITCH_PROGRAM_BANNER(12);

    private static final EnumEntries byCode = EnumEntriesKt.enumEntries(values());
    private final int code;

    BannerPlacement(int i) {
        this.code = i;
    }

    public final int getCode() {
        return this.code;
    }
}
