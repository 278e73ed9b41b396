/*
 * Contract for turning a received genre array into a single genre row.
 */
package app.showcase.mapper

import app.rows2.Row
import com.zenrorio.common.Mapper
import com.zenrorio.common.serialization.Item

internal interface GenreFeedMapper : Mapper<Item.ReceiveArrayItem<*>, Row.SectionRow.GenreRow>
