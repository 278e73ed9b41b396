/*
 * Groups a list of staff strings under a single StaffPost value.
 */
package com.zenrorio.shows.model

import com.zenrorio.contentcard.StaffPost

interface ShowStaff {
    val post: StaffPost
    val staffs: List<String>
}
