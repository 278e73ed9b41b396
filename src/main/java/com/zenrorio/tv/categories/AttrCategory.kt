/*
 * Holds a category's serialized attributes, reading categoryIcon from the thumbnail-url key.
 */
package com.zenrorio.tv.categories

import com.zenrorio.tv.categories.type.CategoryType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only name must be present; absent fields take their defaults.
 */
@Serializable
data class AttrCategory(
    val name: String,
    @SerialName("thumbnail-url")
    val categoryIcon: String? = null,
    val position: Int = 0,
    val type: CategoryType = CategoryType.NONE
)
