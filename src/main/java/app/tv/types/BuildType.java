package app.tv.types;

import enums.EnumEntryList;
import enums.EnumEntryLists;

public enum BuildType {
    /**
     * Codes start at 0, so 0 means RELEASE, not unset.
     */
    RELEASE(0),
    DEBUG(1);

    private static final EnumEntryList byCode = EnumEntryLists.of(values());
    private final int code;

    BuildType(int i) {
        this.code = i;
    }

    public final int getCode() {
        return this.code;
    }
}
