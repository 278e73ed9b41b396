/*
 * Ids and links tying a search result to its channel, metadata, show and program.
 */
package com.zenrorio.search.model

interface RelationSearchItem {
    val channelId: String?
    val metadataId: String?
    val showId: String?
    val programId: String?
    val programLink: String?
}
