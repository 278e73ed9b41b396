/*
 * Immutable Category value; channels defaults to null, as TvFragmentViewModel.loadCategories
 * leaves it, and equality covers all six fields.
 */
package com.zenrorio.feature.tvguide.ui.adapters

import com.zenrorio.tv.categories.Category
import com.zenrorio.tv.categories.type.CategoryType
import com.zenrorio.tv.channels.ChannelItem

data class CategoryItem(
    override val id: String,
    override val name: String,
    override val position: Int,
    override val categoryIcon: String?,
    override val channels: List<ChannelItem>? = null,
    override val categoryType: CategoryType
) : Category
