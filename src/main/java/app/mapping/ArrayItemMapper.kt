/*
 * Runs map on an array item and casts the result to a list.
 */
package app.mapping

import com.zenrorio.common.Mapper
import com.zenrorio.common.serialization.Item

interface ArrayItemMapper : Mapper<Any, Any?> {

    fun mapArrayItem(value: Item.ReceiveArrayItem<*>): List<Any?> {
        return map(value) as List<*>
    }
}
