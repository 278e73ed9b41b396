/*
 * Pairs optional show metadata with an optional, untyped list of ratings.
 */
package details

import com.zenrorio.contentcard.model.Show as ItemMetadata

data class DetailsItem(
    val show: ItemMetadata?,
    val rating: List<Any?>?
)
