package domain.playback

import com.zenrorio.feature.player.configuration.PlayerConfigurationImpl
import com.zenrorio.feature.player.configuration.PlayerStatisticConfiguration
import com.zenrorio.feature.player.configuration.PlayerStreamConfiguration
import com.zenrorio.feature.player.configuration.PlayerUiConfiguration
import com.zenrorio.feature.moreinfo.pages.vod.model.Watch as ContentRequest
import java.io.Serializable as TimeStamp
import com.zenrorio.contentcard.model.Show as ItemMetadata

/**
 * Factory for creating PlayerConfigurations objects used to configure the video player.
 */
object PlayerConfigFactory {

    /**
     * Builds a request for non-serial playback. A null position starts at 0, and playWhenReady is
     * true only for trailers. The item feeds only the UI, so a null item gives an empty name and
     * poster, and a null contentId becomes an empty string.
     */
    fun createPlayerConfiguration(
        isTrailer: Boolean,
        streamUrl: String,
        adUrl: String?,
        position: Int?,
        contentId: String?,
        metadataId: String?,
        item: ItemMetadata?,
        streamTimestamps: List<TimeStamp>,
        duration: Long,
    ): ContentRequest {
        // Stream configuration
        val streamConfig = PlayerStreamConfiguration(
            streamUrl = streamUrl,
            adUrl = adUrl,
            position = position?.toLong() ?: 0L,
            duration = duration,
            // no catch-up window: the stream data is VOD
            startTime = 0L,
            endTime = 0L,
            isTrailer = isTrailer,
            streamTimestamps = streamTimestamps
        )

        // UI configuration - uses helper function for media player UI
        val uiConfig = createUiConfiguration(
            item?.name,
            item?.posterUrl,
            item?.ageRating,
            item?.isSmoking
        )

        // Statistics configuration
        val statConfig = PlayerStatisticConfiguration(
            contentId = contentId ?: "",
            metadataId = metadataId,
            parentMetadataId = metadataId
        )

        // Combine all configurations
        val combinedConfig = PlayerConfigurationImpl(
            streamConfiguration = streamConfig,
            playerUiConfiguration = uiConfig,
            statisticConfiguration = statConfig
        )

        // The stream, UI and statistics configurations travel together as one player
        // configuration.
        return ContentRequest(playerConfiguration = combinedConfig)
    }

    /**
     * Creates player configuration(ContentRequest) for serial or non-serial content.
     * Serial content gets a UI configuration with episode details.
     */
    fun createPlayerConfigurationWithSelection(
        isTrailer: Boolean,
        streamUrl: String,
        adUrl: String?,
        position: Int?,
        duration: Long,
        contentId: String?,
        metadataId: String?,
        serialId: String?,
        parentMetadataId: String?,
        name: String?,
        posterUrl: String?,
        ageRating: Int?,
        isSmoking: Boolean?,
        isSerial: Boolean,
        episodeNumber: Int?,
        episodePart: String?,
        episodeSeason: Int?,
        streamTimestamps: List<TimeStamp>,
    ): ContentRequest {
        // Stream configuration
        val streamConfig = PlayerStreamConfiguration(
            streamUrl = streamUrl,
            adUrl = adUrl,
            position = position?.toLong() ?: 0L,
            duration = duration,
            // no catch-up window: the stream data is VOD
            startTime = 0L,
            endTime = 0L,
            isTrailer = isTrailer,
            isSerial = isSerial,
            streamTimestamps = streamTimestamps
        )

        // UI configuration - uses episode configuration for serial content, UI config otherwise
        val uiConfig = if (isSerial) {
            // Serial content passes episode number, part and season to the UI, and any of them may
            // be null.
            createAudioConfiguration(
                name, episodeNumber, episodePart, episodeSeason,
                posterUrl, ageRating, isSmoking
            )
        } else {
            // Non-serial content gets no episode fields, even when they were passed in.
            createUiConfiguration(name, posterUrl, ageRating, isSmoking)
        }

        // Statistics configuration
        val statConfig = PlayerStatisticConfiguration(
            contentId = contentId ?: "",
            metadataId = metadataId,
            serialId = serialId,
            parentMetadataId = parentMetadataId
        )

        // Combine all configurations
        val combinedConfig = PlayerConfigurationImpl(
            streamConfiguration = streamConfig,
            playerUiConfiguration = uiConfig,
            statisticConfiguration = statConfig
        )

        // Unlike createPlayerConfiguration, the statistics here carry the series id and a parent
        // metadata id that is separate from metadataId. isSerial is also set on the stream.
        return ContentRequest(playerConfiguration = combinedConfig)
    }

    /**
     * Creates UI configuration without episode details.
     */
    private fun createUiConfiguration(
        name: String?,
        posterUrl: String?,
        ageRating: Int?,
        isSmoking: Boolean?,
    ): PlayerUiConfiguration {
        // A null name or poster becomes an empty string and a null isSmoking becomes false.
        // ageRating stays nullable.
        return PlayerUiConfiguration(
            name = name ?: "",
            posterUrl = posterUrl ?: "",
            ageRating = ageRating,
            isSmoking = isSmoking ?: false
        )
    }

    /**
     * Creates UI configuration for serial content (episodes, TV series).
     * Includes episode-specific information like episode number, season, and part.
     */
    private fun createAudioConfiguration(
        name: String?,
        episodeNumber: Int?,
        episodePart: String?,
        episodeSeason: Int?,
        posterUrl: String?,
        ageRating: Int?,
        isSmoking: Boolean?,
    ): PlayerUiConfiguration {
        // Uses the same defaults as createUiConfiguration. The episode fields pass through
        // unchanged, nulls included.
        return PlayerUiConfiguration(
            name = name ?: "",
            episodeNumber = episodeNumber,
            episodePart = episodePart,
            episodeSeason = episodeSeason,
            posterUrl = posterUrl ?: "",
            ageRating = ageRating,
            isSmoking = isSmoking ?: false
        )
    }
}
