/*
 * A ListRow with no added behaviour; it differs from ListRow only by its runtime type.
 */
package com.zenrorio.phoenix.tv.view.recommendation

import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ObjectAdapter

class EmptyListRow constructor(header: HeaderItem, adapter: ObjectAdapter) :
    ListRow(header, adapter)
