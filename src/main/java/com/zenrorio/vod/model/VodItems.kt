/*
 * Groups a page of VOD items with its pagination and optional string links.
 */
package com.zenrorio.vod.model

import java.util.HashMap

interface VodItems {
    val vodItems: List<VodItem>
    val pagination: Pagination
    val links: HashMap<String,String>?
}
