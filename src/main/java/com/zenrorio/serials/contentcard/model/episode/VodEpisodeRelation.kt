/*
 * Holds an episode's parent metadata as a non-null string, whereas Episode declares it nullable.
 */
package com.zenrorio.serials.contentcard.model.episode

interface VodEpisodeRelation {
    val parentMetadata: String
}
