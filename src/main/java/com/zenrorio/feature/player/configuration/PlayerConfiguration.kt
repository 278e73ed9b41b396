/*
 * Describes what the player is given for one piece of content (what to play, what to show, which
 * ids to report) as a Parcelable so it can be passed between Android components.
 */
package com.zenrorio.feature.player.configuration

import android.os.Parcelable
import java.io.Serializable

interface PlayerConfiguration: Parcelable {
    val name: String
    val episodeSeason: Int?
    val episodeNumber: Int?
    val isSerial: Boolean
    val isSmoking: Boolean
    val metadataId: String?
    val parentMetadataId: String?
    val serialId: String?
    val ageRating: Int?
    val streamUrl: String
    val adUrl: String?
    val duration: Long?

    var position: Long
    val formattedPosition: String

    val contentId: String
    val isTrailer: Boolean
    val startTime: Long?
    val endTime: Long?
    val episodePart: String?
    val streamTimestamps: List<Serializable>
}
