package com.zenrorio.feature.moreinfo.mapping

import com.zenrorio.common.Mapper
import com.zenrorio.contentcard.StaffPost

/**
 * map returns the single-item name. Use getPostNameSomeItems for the plural form.
 */
interface StaffNameMapper : Mapper<StaffPost, String> {

    /**
     * Gets the staff post name for a single item (e.g., "Actor", "Director").
     * @param key The StaffPost enum constant.
     * @return The localized name, or an empty string if the post is unknown.
     */
    fun getPostNameOneItem(key: StaffPost): String

    /**
     * Gets the staff post name for multiple items (e.g., "Actors", "Directors").
     * @param key The StaffPost enum constant.
     * @return The localized name, or an empty string if the post is unknown.
     */
    fun getPostNameSomeItems(key: StaffPost): String
}
