/*
 * Holds category values in a data class whose equality, hashCode and copy are generated from all
 * six constructor properties.
 */
package com.zenrorio.tv.categories

import com.zenrorio.tv.categories.type.CategoryType
import com.zenrorio.tv.channels.ChannelItem

data class CategoryImpl(
        override val id: String,
        override val name: String,
        override val position: Int,
        override val channels: List<ChannelItem>?,
        override val categoryIcon: String?,
        override val categoryType: CategoryType

) : Category
