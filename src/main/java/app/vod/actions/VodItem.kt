/*
 * Joins content, stream and action data with listing details such as year and genre for one VOD
 * entry.
 */
package app.vod.actions

import com.zenrorio.tvod.model.ContentItem
import content.StreamObject

interface VodItem : ContentItem, StreamObject, ActionsInfo {
    val items: List<Any>?
    val subtitle: String?
    val isPurchased: Boolean?
    val year: Int?
    val genre: String?
}
