/*
 * Wraps a genre's id, type and nested name holder, answering name lookups from that holder.
 */
package com.zenrorio.shows.model

import genre.GenreItem
import com.zenrorio.common.serialization.SerialData
import kotlinx.serialization.Serializable

@Serializable
class DTOGenre(
    override val id: String,
    private val attributes: AttrName,
    override val type: String
) : SerialData(), GenreItem {
    override fun getName(): String? {
        return attributes?.name
    }

    override fun toString(): String {
        // Prints an empty string when no name is set.
        return getName() ?: ""
    }
}
