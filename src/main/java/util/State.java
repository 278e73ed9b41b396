/*
 * The four states that AbstractIterator moves through between hasNext and next.
 */
package util;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

enum State {
    Ready, NotReady, Done, Failed;

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
}
