/*
 * Contract for mapping a received array to a list of untyped values.
 */
package app.showcase.mapper

import com.zenrorio.common.Mapper
import com.zenrorio.common.serialization.Item

internal interface PlainFeedListMapper : Mapper<Item.ReceiveArrayItem<*>, List<Any?>>
