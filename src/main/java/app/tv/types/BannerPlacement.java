package app.tv.types;

import enums.EnumEntryList;
import enums.EnumEntryLists;

/**
 * Codes 11 and 12 match those of BannerType, entry for entry.
 */
public enum BannerPlacement {
    CINEMA_BANNER(11),
    SWITCH_PROGRAM_BANNER(12);

    private static final EnumEntryList byCode = EnumEntryLists.of(values());
    private final int code;

    BannerPlacement(int i) {
        this.code = i;
    }

    public final int getCode() {
        return this.code;
    }
}
