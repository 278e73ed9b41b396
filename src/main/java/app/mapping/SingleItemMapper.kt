/*
 * Runs map on a single item and casts the result to a nullable catalog item.
 */
package app.mapping

import catalog.CatalogItem
import com.zenrorio.common.Mapper
import com.zenrorio.common.serialization.Item

interface SingleItemMapper : Mapper<Any, Any?> {

    fun mapSingleItem(value: Item.ReceiveSingleItem<*>): CatalogItem? {
        return map(value) as CatalogItem?
    }
}
