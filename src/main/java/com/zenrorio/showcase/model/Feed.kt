/*
 * Common shape of a named, positioned feed that holds a list of recommendations.
 */
package com.zenrorio.showcase.model

interface Feed {
    val name: String
    val position: Int
    val recommendations: List<Recommendation>
}
