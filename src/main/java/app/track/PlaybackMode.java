/*
 * Lists the three playback modes; isNotLive is false only for Live and true for StartOver and
 * CatchUpOrVOD.
 */
package app.track;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum PlaybackMode {
    Live,
    StartOver,
    CatchUpOrVOD;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public final boolean isNotLive() {
        return this != Live;
    }
}
