/*
 * Exposes a nullable show id, which implementers may narrow to non-null.
 */
package com.zenrorio.serials.contentcard.model

interface VodShowRelation {
    val showId: String?
}
