/*
 * Exposes non-null string lists for related data plus one non-null season string.
 */
package com.zenrorio.shows.model

interface V1ShowRelation {
    val countires: List<String>
    val genres: List<String>
    val season: String
    val ratings: List<String>
    val awards: List<String>
    val staff: List<String>
}
