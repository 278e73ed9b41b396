package app.tv.types;

import enums.EnumEntryList;
import enums.EnumEntryLists;

/**
 * Codes mirror BannerPlacement, so change both enums together to keep them aligned.
 */
public enum BannerType {
    TYPE_CINEMA_BANNER(11),
    TYPE_SWITCH_PROGRAM_BANNER(12);

    private static final EnumEntryList byCode = EnumEntryLists.of(values());
    private final int code;

    BannerType(int i) {
        this.code = i;
    }

    public final int getCode() {
        return this.code;
    }
}
