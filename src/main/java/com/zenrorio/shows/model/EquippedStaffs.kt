/*
 * Read-only contract pairing an optional post with an optional name.
 */
package com.zenrorio.shows.model

interface EquippedStaffs {
    val post: String?
    val name: String?
}
