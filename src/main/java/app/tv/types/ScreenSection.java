/*
 * Names app screen sections with codes read via getCode; there is no constant for 14, so FAVORITES
 * is ordinal 13 but code 15.
 */
package app.tv.types;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ScreenSection {
    FILMS(1),
    CONTENT_CARD(2),
    MY_FILMS(3),
    CONTENT_GRID(4),
    PAYMENT(5),
    PLAYER_MANAGE_ROW(6),
    MY_BOUGHT(7),
    SERIALS(8),
    MENU(9),
    PERSON_CARD(10),
    COLLECTION_CONTENT(11),
    MAIN_SCREEN(12),
    KIDS_SCREEN(13),
    FAVORITES(15),
    WATCH_HISTORY(16);

    /**
     * Holds every constant in declaration order as a read-only list, not a lookup keyed by code.
     */
    private static final EnumEntries byCode = EnumEntriesKt.enumEntries(values());
    private final int code;

    ScreenSection(int i) {
        this.code = i;
    }

    public final int getCode() {
        return this.code;
    }
}
