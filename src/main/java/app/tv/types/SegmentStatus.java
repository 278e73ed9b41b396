/*
 * Reports the outcome for one media segment: code 0 is success, while 1 to 3 mark decryption,
 * download or SEGMENT_NO_CEK_KEY failures.
 */
package app.tv.types;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum SegmentStatus {
    SEGMENT_OK(0),
    SEGMENT_NOT_DECRYPTED(1),
    SEGMENT_NOT_DOWNLOADED(2),
    SEGMENT_NO_CEK_KEY(3);

    private static final EnumEntries byCode = EnumEntriesKt.enumEntries(values());
    private final int code;

    SegmentStatus(int i) {
        this.code = i;
    }

    public final int getCode() {
        return this.code;
    }
}
