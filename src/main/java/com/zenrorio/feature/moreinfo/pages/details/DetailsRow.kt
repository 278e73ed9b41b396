/*
 * A Leanback row without a header that carries a show and its optional ratings to
 * ShowDetailsPresenter, which DetailsFragment registers for this class. Its position defaults to
 * 0.
 */
package com.zenrorio.feature.moreinfo.pages.details

import androidx.leanback.widget.Row
import com.zenrorio.showcase.model.PositionRow as PositionedItem
import com.zenrorio.feature.moreinfo.model.RatingParcel
import com.zenrorio.contentcard.model.Show as ItemMetadata

class DetailsRow(val fragment: DetailsRow.Param? = null, override val position: Int = 0)
    : Row(null), PositionedItem {

    data class Param(
        val show: ItemMetadata,
        val ratings: List<RatingParcel>?)
}
