/*
 * Holds a post's title, id and its list of person VOD items.
 */
package com.zenrorio.feature.persons

import com.zenrorio.vod.model.PersonVodItem

data class VodItemsForPostId(val vodItems: List<PersonVodItem>, val title: String, val postId: String)
