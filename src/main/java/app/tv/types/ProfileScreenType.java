/*
 * Identifies profile-area screens by numeric code; codes skip 2 and 6, so ordinal and code differ,
 * e.g. PROMO_CODE_SCREEN has ordinal 1 but code 3.
 */
package app.tv.types;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ProfileScreenType {
    PROFILE_SCREEN(1),
    PROMO_CODE_SCREEN(3),
    PROMO_CODE_ERROR_SCREEN(4),
    SETTINGS_SCREEN(5),
    PIN_SCREEN(7);

    private static final EnumEntries byCode = EnumEntriesKt.enumEntries(values());
    private final int code;

    ProfileScreenType(int i) {
        this.code = i;
    }

    public final int getCode() {
        return this.code;
    }
}
