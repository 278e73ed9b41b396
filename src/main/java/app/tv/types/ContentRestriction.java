/*
 * Lists content restriction reasons, each with a numeric code from 0 for UNKNOWN up to 3, read via
 * getCode.
 */
package app.tv.types;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ContentRestriction {
    UNKNOWN(0),
    DRM(1),
    GSOP(2),
    BLACKOUT(3);

    private static final EnumEntries byCode = EnumEntriesKt.enumEntries(values());
    private final int code;

    ContentRestriction(int i) {
        this.code = i;
    }

    public final int getCode() {
        return this.code;
    }
}
