package com.zenrorio.phoenix.tv.view.search;

import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ObjectAdapter;

/**
 * Adds no behaviour to ListRow. It gives channel rows a type of their own that presenter selection
 * can match on.
 */
public class ChannelListRow extends ListRow {
    /**
     * Construct a row with the HeaderItem and root of the ObjectAdapter.
     * HeaderItem may be null.
     */
    public ChannelListRow(HeaderItem header, ObjectAdapter adapter) {
        super(header, adapter);
    }

    /**
     * Construct a row with a unique id, the HeaderItem and root of the ObjectAdapter.
     * HeaderItem may be null.
     */
    public ChannelListRow(long id, HeaderItem headerItem, ObjectAdapter adapter) {
        super(id, headerItem, adapter);
    }

    /**
     * Construct a row with the root of the ObjectAdapter.
     */
    public ChannelListRow(ObjectAdapter adapter) {
        super(adapter);
    }
}
