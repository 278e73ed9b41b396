package com.zenrorio.phoenix.tv.view.recommendation

import android.support.v17.leanback.widget.HeaderItem
import android.support.v17.leanback.widget.ListRow
import android.support.v17.leanback.widget.ObjectAdapter

/**
 * Adds nothing to ListRow; only its class sets it apart.
 */
class EmptyListRow constructor(header: HeaderItem, adapter: ObjectAdapter) :
    ListRow(header, adapter)
