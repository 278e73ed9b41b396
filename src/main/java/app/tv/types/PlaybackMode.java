/*
 * Distinguishes default playback from next-episode playback with codes 0 and 1, exposed by
 * getCode.
 */
package app.tv.types;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum PlaybackMode {
    DEFAULT(0),
    IS_NEXT_EPISODE(1);

    private static final EnumEntries byCode = EnumEntriesKt.enumEntries(values());
    private final int code;

    PlaybackMode(int i) {
        this.code = i;
    }

    public final int getCode() {
        return this.code;
    }
}
