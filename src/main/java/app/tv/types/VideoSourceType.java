/*
 * Names three video source points, the content card, the player and profile subscriptions, coded 1
 * to 3 and read via getCode.
 */
package app.tv.types;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum VideoSourceType {
    VOD_CONTENT_CARD(1),
    TV_VIDEO_PLAYER(2),
    PROFILE_SUBSCRIPTIONS(3);

    private static final EnumEntries byCode = EnumEntriesKt.enumEntries(values());
    private final int code;

    VideoSourceType(int i) {
        this.code = i;
    }

    public final int getCode() {
        return this.code;
    }
}
