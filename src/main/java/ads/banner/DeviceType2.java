/*
 * Lists the two device kinds, each paired with the lowercase string that getValue returns as its
 * text form.
 */
package ads.banner;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum DeviceType2 {
    PHONE("phone"),
    TABLET("tablet");

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String value;

    DeviceType2(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }
}
