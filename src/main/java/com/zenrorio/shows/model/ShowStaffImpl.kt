/*
 * Data-class implementation of that grouping, compared by post and list contents.
 */
package com.zenrorio.shows.model

import com.zenrorio.contentcard.StaffPost

data class ShowStaffImpl(
    override val post: StaffPost,
    override val staffs: List<String>
) : ShowStaff
