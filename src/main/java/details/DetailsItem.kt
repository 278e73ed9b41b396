package details

import metadata.ItemMetadata

/**
 * Both fields may be null, so readers must handle either being absent.
 */
data class DetailsItem(
    val show: ItemMetadata?,
    val rating: List<Any?>?
)
