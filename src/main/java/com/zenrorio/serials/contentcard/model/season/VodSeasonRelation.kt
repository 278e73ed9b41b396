/*
 * Holds a season's parent metadata and its episodes as non-null strings and a non-null list of
 * strings.
 */
package com.zenrorio.serials.contentcard.model.season

interface VodSeasonRelation {
    val parentMetadata: String
    val episodes: List<String>
}
