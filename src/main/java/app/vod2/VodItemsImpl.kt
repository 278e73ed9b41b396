/*
 * One page of VodItem results with its pagination and optional links.
 */
package app.vod2

import com.zenrorio.common.serialization.meta.PaginationImpl
import com.zenrorio.vod.model.VodItem
import com.zenrorio.vod.model.VodItems as ExtraInfo

/**
 * Implements VodItems, which is imported under the alias ExtraInfo.
 */
data class VodItemsImpl(
    override val links: HashMap<String, String>?,
    override val pagination: PaginationImpl,
    override val vodItems: List<VodItem>
) : ExtraInfo
