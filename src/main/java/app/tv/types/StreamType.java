/*
 * Identifies stream kinds with codes 4 to 9; there is no constant for code 8, so VOD carries 9.
 */
package app.tv.types;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum StreamType {
    LIVE(4),
    CATCH_UP(5),
    START_OVER(6),
    APPLICATION(7),
    VOD(9);

    private static final EnumEntries byCode = EnumEntriesKt.enumEntries(values());
    private final int code;

    StreamType(int i) {
        this.code = i;
    }

    public final int getCode() {
        return this.code;
    }
}
