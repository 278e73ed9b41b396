/*
 * Subclasses ListRow with no added state or behaviour, so banner rows form their own type.
 */
package com.zenrorio.phoenix.tv.view.recommendation

import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ObjectAdapter

class BannerListRow(adapter: ObjectAdapter) : ListRow(adapter)
