package com.zenrorio.tv.categories.type

import kotlinx.serialization.Serializable

/** The kind of a channel category; named in lowercase by the server, unknown names read as NONE. */
@Serializable(with = CategoryTypeSerializer::class)
enum class CategoryType {
    NONE,
    TV,
    FAVORITE,
}
