package app.tv.types;

import enums.EnumEntryList;
import enums.EnumEntryLists;

public enum PlaybackMode {
    /**
     * DEFAULT is code 0; IS_NEXT_EPISODE is the only other value.
     */
    DEFAULT(0),
    IS_NEXT_EPISODE(1);

    private static final EnumEntryList byCode = EnumEntryLists.of(values());
    private final int code;

    PlaybackMode(int i) {
        this.code = i;
    }

    public final int getCode() {
        return this.code;
    }
}
