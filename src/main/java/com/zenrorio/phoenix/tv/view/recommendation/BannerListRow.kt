package com.zenrorio.phoenix.tv.view.recommendation

import android.support.v17.leanback.widget.ListRow
import android.support.v17.leanback.widget.ObjectAdapter

/**
 * Adds no behaviour to ListRow; only its type differs.
 */
class BannerListRow(adapter: ObjectAdapter) : ListRow(adapter)
