/*
 * Groups one post feed's VOD items with its feed title and post id.
 */
package app.person2

import app.tv.vod.VodItem

data class VodItemsForPostId(
    val vodItems: List<VodItem>,
    val title: String,
    val postId: String
)
