/*
 * Concrete VodItems holding a list of VOD items together with pagination metadata and optional
 * links.
 */
package com.zenrorio.feature.vod.model

import com.zenrorio.common.serialization.meta.PaginationImpl
import com.zenrorio.vod.model.VodItem
import com.zenrorio.vod.model.VodItems
import java.util.HashMap

/**
 * links may be null, but pagination and vodItems are required.
 */
data class VodItemsImpl(
    override val links: HashMap<String, String>?,
    override val pagination: PaginationImpl,
    override val vodItems: List<VodItem>
) : VodItems
