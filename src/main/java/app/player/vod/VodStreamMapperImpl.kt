/*
 * Builds the stream data handed to the player from a configuration, in trailer, catchup or VOD
 * form. map unpacks the parameter and createStreamData picks the builder. Each builder copies the
 * shared fields and replaces a null parentMetadata with an empty string. Each also turns its null
 * numeric fields, such as times or duration, into 0.
 */
package app.player.vod

import com.zenrorio.feature.player.configuration.PlayerConfiguration
import com.zenrorio.feature.player.model.VodStreamData

class VodStreamMapperImpl : VodStreamMapper {
    /**
     * Catchup playback always starts at position 0 and keeps the program's start and end times.
     */
    private fun createCatchup(
        configuration: PlayerConfiguration,
        domainCode: String,
        parentMetadata: String?,
    ) = VodStreamData.Catchup(
        name = configuration.name,
        streamUrl = configuration.streamUrl,
        startPosition = 0,
        isSmoking = configuration.isSmoking,
        startTime = configuration.startTime ?: 0,
        endTime = configuration.endTime ?: 0,
        ageRating = configuration.ageRating,
        contentId = configuration.contentId,
        metadataId = configuration.metadataId,
        parentMetadata = parentMetadata.orEmpty(),
        domainCode = domainCode,
    )

    /**
     * Trailers also start at 0 and carry a duration, but no start or end time and no smoking flag.
     */
    private fun createTrailer(
        configuration: PlayerConfiguration,
        domainCode: String,
        parentMetadata: String?,
    ) = VodStreamData.Trailer(
        name = configuration.name,
        streamUrl = configuration.streamUrl,
        startPosition = 0,
        ageRating = configuration.ageRating,
        contentId = configuration.contentId,
        metadataId = configuration.metadataId,
        parentMetadata = parentMetadata.orEmpty(),
        domainCode = domainCode,
        duration = configuration.duration ?: 0,
    )

    /**
     * Only VOD resumes from configuration.position and carries the series, episode, ad and
     * timestamp fields. Its parentMetadata comes from the parameter, not from the configuration.
     */
    private fun createVod(
        configuration: PlayerConfiguration,
        domainCode: String,
        parentMetadata: String?,
    ) = run {
        // The message is built but not written anywhere.
        "createVodStreamData: parentMetadata: $parentMetadata, playerConfiguration.parentMetadata: ${configuration.parentMetadataId}"
        VodStreamData.Vod(
            serialId = configuration.serialId,
            name = configuration.name,
            episodeNumber = configuration.episodeNumber,
            episodePart = configuration.episodePart,
            episodeSeason = configuration.episodeSeason,
            contentId = configuration.contentId,
            streamUrl = configuration.streamUrl,
            startPosition = configuration.position,
            duration = configuration.duration ?: 0,
            isSmoking = configuration.isSmoking,
            adUrl = configuration.adUrl,
            ageRating = configuration.ageRating,
            metadataId = configuration.metadataId,
            parentMetadata = parentMetadata.orEmpty(),
            domainCode = domainCode,
            isSerial = configuration.isSerial,
            streamTimestamps = configuration.streamTimestamps,
        )
    }

    private fun createStreamData(
        configuration: PlayerConfiguration,
        domainCode: String,
        parentMetadata: String?,
    ): VodStreamData {
        // A missing end time counts as catchup; only a zero end time means VOD.
        return when {
            // The trailer check comes first, so a trailer with a non-zero end time still becomes a
            // Trailer. For anything that is not a trailer, an endTime of 3600000 gives Catchup and
            // an endTime of 0 gives Vod.
            configuration.isTrailer -> createTrailer(configuration, domainCode, parentMetadata)
            configuration.endTime != 0L -> createCatchup(configuration, domainCode, parentMetadata)
            else -> createVod(configuration, domainCode, parentMetadata)
        }
    }

    /**
     * Passes the three parameter fields through unchanged to the builder choice.
     */
    override fun map(value: VodStreamMapper.Param): VodStreamData = with(value) {
        createStreamData(
            configuration = configuration,
            domainCode = domainCode,
            parentMetadata = parentMetadata,
        )
    }
}
