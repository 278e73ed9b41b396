/*
 * Properties shared by search feed rows; only the feed type is read-only.
 */
package com.zenrorio.search.model

import com.zenrorio.search.constant.SearchRowFeedType

interface AttrSearchFeed {
    val feedType: SearchRowFeedType
    var name: String?
    var searchUrl: String?
    var position: Int?
}
