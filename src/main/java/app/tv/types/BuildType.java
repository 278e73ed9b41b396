/*
 * Maps the release and debug builds to numeric codes 0 and 1, exposed through getCode.
 */
package app.tv.types;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum BuildType {
    RELEASE(0),
    DEBUG(1);

    private static final EnumEntries byCode = EnumEntriesKt.enumEntries(values());
    private final int code;

    BuildType(int i) {
        this.code = i;
    }

    public final int getCode() {
        return this.code;
    }
}
