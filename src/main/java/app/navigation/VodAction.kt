/*
 * `ItemMapper` for VOD items. Its params carry the item, plus an optional source, grid name,
 * collection name and similars flag, which are used only for analytics.
 */
package app.navigation

import app.tv.types.ScreenSection
import app.tv.vod.VodItem

interface VodAction : ItemMapper{
    data class VodParam(
        val ipVod: VodItem,
        val source: ScreenSection? = null,
        val gridName: String? = null,
        val collectionName: String? = null,
        val isFromSimilars: Boolean = false,
    ) : ItemMapper.LaunchParams
}
