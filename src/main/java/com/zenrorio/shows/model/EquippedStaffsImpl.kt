/*
 * Immutable data holder for that pair, with value-based equality and copy.
 */
package com.zenrorio.shows.model

data class EquippedStaffsImpl(
    override val post: String?,
    override val name: String?
) : EquippedStaffs
