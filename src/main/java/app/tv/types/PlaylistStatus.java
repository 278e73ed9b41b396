/*
 * Reports a playlist result with numeric codes: 0 means success, while 1 to 3 mark a parse failure
 * or a media or master download failure.
 */
package app.tv.types;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum PlaylistStatus {
    PLAYLIST_OK(0),
    PLAYLIST_NOT_PARSED(1),
    PLAYLIST_NOT_DOWNLOADED_MEDIA(2),
    PLAYLIST_NOT_DOWNLOADED_MASTER(3);

    private static final EnumEntries byCode = EnumEntriesKt.enumEntries(values());
    private final int code;

    PlaylistStatus(int i) {
        this.code = i;
    }

    public final int getCode() {
        return this.code;
    }
}
