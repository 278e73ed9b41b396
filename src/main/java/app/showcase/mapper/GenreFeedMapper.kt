package app.showcase.mapper

import app.rows2.Row
import app.time.Mapper
import com.zenrorio.common.serialization.Item

/**
 * Turns one array response of genres into a genre section row.
 */
internal interface GenreFeedMapper : Mapper<Item.ReceiveArrayItem, Row.SectionRow.GenreRow>
