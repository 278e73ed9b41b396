/*
 * Converts a player configuration into one of three kinds of stream data: trailer, plain VOD or
 * catch-up. map passes the Param to a private extension, which picks the kind and hands the
 * configuration and domain code to the matching builder. Each builder copies the shared fields,
 * turns a null parent metadata id into an empty string and replaces missing times or durations
 * with 0.
 */
package com.zenrorio.feature.player.mappers

import com.zenrorio.feature.player.configuration.PlayerConfiguration
import com.zenrorio.feature.player.model.VodStreamData

class PlayerConfigurationToVodStreamDataMapperImpl :
    PlayerConfigurationToVodStreamDataMapper {
    override fun map(value: PlayerConfigurationToVodStreamDataMapper.Param): VodStreamData {
        return value.configuration.toVodStreamData(value.domainCode)
    }

    /**
     * Trailers start at position 0 and ignore any saved position; a null duration becomes 0.
     */
    private fun createTrailerStreamData(
        playerConfiguration: PlayerConfiguration,
        domainCode: String
    ) = VodStreamData.Trailer(
        name = playerConfiguration.name,
        streamUrl = playerConfiguration.streamUrl,
        startPosition = 0,
        ageRating = playerConfiguration.ageRating,
        contentId = playerConfiguration.contentId,
        metadataId = playerConfiguration.metadataId,
        parentMetadata = playerConfiguration.parentMetadataId.orEmpty(),
        domainCode = domainCode,
        duration = playerConfiguration.duration ?: NULL_TIMESTAMP
    )

    /**
     * Catch-up also starts at 0 and has no duration. A null endTime routes here, and the Catchup
     * then gets endTime 0.
     */
    private fun createCatchupStreamData(
        playerConfiguration: PlayerConfiguration,
        domainCode: String
    ) = VodStreamData.Catchup(
        name = playerConfiguration.name,
        streamUrl = playerConfiguration.streamUrl,
        startPosition = 0,
        isSmoking = playerConfiguration.isSmoking,
        startTime = playerConfiguration.startTime ?: NULL_TIMESTAMP,
        endTime = playerConfiguration.endTime ?: NULL_TIMESTAMP,
        ageRating = playerConfiguration.ageRating,
        contentId = playerConfiguration.contentId,
        metadataId = playerConfiguration.metadataId,
        parentMetadata = playerConfiguration.parentMetadataId.orEmpty(),
        domainCode = domainCode
    )

    /**
     * Only plain VOD resumes from the configured position and carries the serial, episode, ad URL
     * and timestamp data.
     */
    private fun createVodStreamData(playerConfiguration: PlayerConfiguration, domainCode: String) =
        VodStreamData.Vod(
            serialId = playerConfiguration.serialId,
            name = playerConfiguration.name,
            episodeNumber = playerConfiguration.episodeNumber,
            episodePart = playerConfiguration.episodePart,
            episodeSeason = playerConfiguration.episodeSeason,
            contentId = playerConfiguration.contentId,
            streamUrl = playerConfiguration.streamUrl,
            startPosition = playerConfiguration.position,
            duration = playerConfiguration.duration ?: NULL_TIMESTAMP,
            isSmoking = playerConfiguration.isSmoking,
            adUrl = playerConfiguration.adUrl,
            ageRating = playerConfiguration.ageRating,
            metadataId = playerConfiguration.metadataId,
            parentMetadata = playerConfiguration.parentMetadataId.orEmpty(),
            domainCode = domainCode,
            isSerial = playerConfiguration.isSerial,
            streamTimestamps = playerConfiguration.streamTimestamps
        )

    /**
     * Fallback for null times and durations, and the end-time value that selects plain VOD in
     * toVodStreamData.
     */
    private val NULL_TIMESTAMP = 0L

    // A zero end time marks plain VOD; a missing or non-zero end time marks catch-up.
    private fun PlayerConfiguration.toVodStreamData(
        domainCode: String
    ): VodStreamData {
        // The trailer check comes first, so a trailer is built whatever its end time is.
        return if (isTrailer) {
            createTrailerStreamData(this, domainCode)
        } else if (endTime == NULL_TIMESTAMP) {
            createVodStreamData(this, domainCode)
        } else {
            createCatchupStreamData(this, domainCode)
        }
    }
}
