/*
 * Declares the read-only, serializable shape of a TV channel category, which CategoryImpl
 * implements as a data class.
 */
package com.zenrorio.tv.categories

import com.zenrorio.tv.categories.type.CategoryType
import com.zenrorio.tv.channels.ChannelItem

import java.io.Serializable

/**
 * Represents category with [id], [name] and [channels]
 */
interface Category : Serializable {
    val id: String

    val name: String

    val position: Int

    val channels: List<ChannelItem>?

    val categoryIcon: String?

    val categoryType: CategoryType
}
