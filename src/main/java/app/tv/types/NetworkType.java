/*
 * Enumerates connection types with numeric codes; codes 2 and 3 are skipped, so GSM_2G takes 4 and
 * UNKNOWN takes 8.
 */
package app.tv.types;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum NetworkType {
    ETHERNET(0),
    WI_FI(1),
    GSM_2G(4),
    GSM_3G(5),
    GSM_4G(6),
    GSM_5G(7),
    UNKNOWN(8);

    private static final EnumEntries byCode = EnumEntriesKt.enumEntries(values());
    private final int code;

    NetworkType(int i) {
        this.code = i;
    }
}
