/*
 * Public contract for mapping a received array to a list of untyped serial content.
 */
package app.showcase.mapper

import com.zenrorio.common.Mapper
import com.zenrorio.common.serialization.Item

interface SerialContentListMapper : Mapper<Item.ReceiveArrayItem<*>, List<Any?>>
