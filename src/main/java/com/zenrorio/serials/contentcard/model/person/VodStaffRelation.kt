/*
 * Lists staff as a non-null list of strings rather than Person objects.
 */
package com.zenrorio.serials.contentcard.model.person

interface VodStaffRelation {
    val staff: List<String>
}
