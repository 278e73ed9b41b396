/*
 * Data-class implementation of VodItems holding one page of items with pagination.
 */
package com.zenrorio.vod.model

data class VodItemsImpl(
    override val links: HashMap<String, String>?,
    override val pagination: Pagination,
    override val vodItems: List<VodItem>
) : VodItems
