package app.tv.types;

import enums.EnumEntryList;
import enums.EnumEntryLists;

/**
 * Codes start at 1, so code and ordinal() differ by one; use getCode().
 */
public enum SelectionType {
    BANNER(1),
    SELECTION_FEED(2),
    SELECTION_GRID(3),
    COMPOSITION_SCREEN(4);

    private static final EnumEntryList byCode = EnumEntryLists.of(values());
    private final int code;

    SelectionType(int i) {
        this.code = i;
    }

    public final int getCode() {
        return this.code;
    }
}
