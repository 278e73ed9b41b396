package app.tv.types;

import enums.EnumEntryList;
import enums.EnumEntryLists;

public enum ContentRestriction {
    /**
     * UNKNOWN takes code 0, the lowest; the other restrictions run 1 to 3.
     */
    UNKNOWN(0),
    DRM(1),
    GSOP(2),
    BLACKOUT(3);

    private static final EnumEntryList byCode = EnumEntryLists.of(values());
    private final int code;

    ContentRestriction(int i) {
        this.code = i;
    }

    public final int getCode() {
        return this.code;
    }
}
