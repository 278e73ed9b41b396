/*
 * Describes one rating by its nullable source, current value and vote count.
 */
package com.zenrorio.serials.contentcard.model

interface Rating {
    val source: String?
    val current: String?
    val votes: Int?
}
