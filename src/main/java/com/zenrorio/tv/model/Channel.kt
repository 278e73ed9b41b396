/*
 * A Serializable channel with its ids, lcn, name, poster, stream and catchup URLs, favourite time,
 * categories and new flag.
 */
package com.zenrorio.tv.model

import java.io.Serializable

interface Channel : Serializable, ChannelIds {
    val lcn: Int
    val name: String
    val posterUrl: String?
    val streamUrl: String?
    val catchupUrl: String?
    val addedToFavoriteAt: String?
    val categories: List<String>
    val isNew: Boolean
}
