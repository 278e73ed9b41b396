/*
 * Contract for reducing a received array to a single banner row.
 */
package app.showcase.mapper

import app.rows2.Row
import com.zenrorio.common.Mapper
import com.zenrorio.common.serialization.Item

internal interface RecommendationFeedMapper : Mapper<Item.ReceiveArrayItem<*>, Row.BannerRow>
