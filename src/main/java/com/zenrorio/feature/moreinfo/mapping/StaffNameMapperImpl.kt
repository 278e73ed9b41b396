/*
 * Resolves localized singular and plural labels for staff posts from string resources. A fixed map
 * pairs each supported StaffPost with a PluralItem that holds both resource ids. Lookups read the
 * string on each access. A post absent from the map, or a resource that resolves to null, yields
 * an empty string.
 */
package com.zenrorio.feature.moreinfo.mapping

import com.zenrorio.R
import com.zenrorio.contentcard.StaffPost
import com.zenrorio.tools.helpers.ResourceHelper

class StaffNameMapperImpl : StaffNameMapper {

    /**
     * Holds one singular and one plural resource id, and its getters read the resources again on
     * every access instead of caching.
     */
    data class PluralItem(
        private val idOne: Int,
        private val idSome: Int
    ) {
        private fun getString(id: Int): String {
            return ResourceHelper.getString(id) ?: ""
        }

        val multipleString: String get() = getString(idSome)
        val singleString: String get() = getString(idOne)
    }

    /**
     * Nine posts are covered here, and any StaffPost not listed resolves to empty text.
     */
    private val plurals = mapOf(
        StaffPost.STAFF_ACTOR to PluralItem(R.string.staff_actor, R.string.staff_actors),
        StaffPost.STAFF_DIRECTOR to PluralItem(R.string.staff_director, R.string.staff_directors),
        StaffPost.STAFF_SCREENWRITER to PluralItem(R.string.staff_screenwriter, R.string.staff_screenwriters),
        StaffPost.STAFF_PRODUCER to PluralItem(R.string.staff_producer, R.string.staff_producers),
        StaffPost.STAFF_COMPOSER to PluralItem(R.string.staff_composer, R.string.staff_composers),
        StaffPost.STAFF_EDITOR to PluralItem(R.string.staff_editor, R.string.staff_editors),
        StaffPost.STAFF_SHOWMAN to PluralItem(R.string.staff_showman, R.string.staff_showmen),
        StaffPost.STAFF_COMMENTATOR to PluralItem(R.string.staff_commentator, R.string.staff_commentators),
        StaffPost.STAFF_GUEST to PluralItem(R.string.staff_guest, R.string.staff_guests)
    )

    override fun getPostNameOneItem(key: StaffPost): String {
        return plurals[key]?.singleString ?: ""
    }

    override fun getPostNameSomeItems(key: StaffPost): String {
        return plurals[key]?.multipleString ?: ""
    }

    /**
     * Implements the Mapper interface, returning the single-item string name.
     */
    override fun map(value: StaffPost): String {
        // Gives the same result as getPostNameOneItem, so mapping a post yields its singular
        // label.
        return plurals[value]?.singleString ?: ""
    }
}
