/*
 * Builds Watch objects that wrap a PlayerConfigurationImpl assembled from stream, display and
 * statistics inputs. Both public builders fill PlayerStreamConfiguration the same way, with zero
 * start and end times and a default position of 0. They also fill PlayerStatisticConfiguration the
 * same way, falling back to an empty contentId and setting no parent metadata id.
 * createFilmWatchItem reads its display fields from a Show, while createWatchItem takes them as
 * separate values and picks a display configuration from the two private helpers by isSerial.
 */
package com.zenrorio.tools.helpers.vod

import com.zenrorio.contentcard.model.Show
import com.zenrorio.feature.moreinfo.pages.vod.model.Watch
import com.zenrorio.feature.player.configuration.PlayerConfigurationImpl
import com.zenrorio.feature.player.configuration.PlayerStatisticConfiguration
import com.zenrorio.feature.player.configuration.PlayerStreamConfiguration
import com.zenrorio.feature.player.configuration.PlayerUiConfiguration
import com.zenrorio.kotlinutil.extensions.then
import com.zenrorio.kotlinutil.model.AppException
import com.zenrorio.vod.actions.model.StreamTimestampResp

/**
 * Stateless: every call builds new configuration objects and keeps nothing between calls.
 */
object WatchItemCreater {

    /**
     * A null show gives an empty name and poster, a null age rating and isSmoking false. isSerial
     * is not passed, so PlayerStreamConfiguration uses its own default for it.
     */
    fun createFilmWatchItem(
        isTrailer: Boolean = false,
        streamUrl: String,
        adUrl: String? = null,
        startWatchSecond: Int? = null,
        contentId: String? = null,
        mdsId: String?,
        show: Show?,
        error: AppException? = null,
        streamTimestamps: List<StreamTimestampResp>
    ): Watch {
        // The two 0L values fill the start and end time of PlayerStreamConfiguration: no catch-up window, so VOD. A
        // null startWatchSecond starts at position 0, and a null contentId becomes an empty string
        // while mdsId stays null.
        return Watch(
            PlayerConfigurationImpl(
                streamConfiguration = PlayerStreamConfiguration(
                    streamUrl = streamUrl,
                    adUrl = adUrl,
                    position = startWatchSecond?.toLong() ?: 0,
                    startTime = 0L,
                    endTime = 0L,
                    isTrailer = isTrailer,
                    streamTimestamps = streamTimestamps
                ),
                playerUiConfiguration = PlayerUiConfiguration(
                    name = show?.name ?: "",
                    posterUrl = show?.posterUrl ?: "",
                    ageRating = show?.ageRating,
                    isSmoking = show?.isSmoking ?: false
                ),
                statisticConfiguration = PlayerStatisticConfiguration(
                    contentId = contentId ?: "",
                    metadataId = mdsId,
                    parentMetadataId = null
                )
            )
        )
    }

    /**
     * Gives the same result as createFilmWatchItem, except that display fields arrive as separate
     * nullable values and isSerial is forwarded to the stream configuration. For example, a
     * startWatchSecond of 90 becomes position 90L, and a null one becomes 0.
     */
    fun createWatchItem(
        isTrailer: Boolean = false,
        streamUrl: String,
        adUrl: String? = null,
        startWatchSecond: Int? = null,
        contentId: String? = null,
        mdsId: String?,
        name: String?,
        posterUrl: String?,
        ageRating: Int?,
        isSmoking: Boolean?,
        isSerial: Boolean = false,
        episodeName: String? = null,
        streamTimestamps: List<StreamTimestampResp>
    ): Watch {
        // Both helper calls are plain arguments to then, so both PlayerUiConfiguration objects are
        // built before isSerial selects one. The two helpers fill the same four fields the same
        // way, so for equal inputs the chosen configuration holds the same values either way;
        // isSerial shows up only as the stream configuration's flag.
        return Watch(
            PlayerConfigurationImpl(
                streamConfiguration = PlayerStreamConfiguration(
                    streamUrl = streamUrl,
                    adUrl = adUrl,
                    position = startWatchSecond?.toLong() ?: 0,
                    startTime = 0L,
                    endTime = 0L,
                    isTrailer = isTrailer,
                    isSerial = isSerial,
                    streamTimestamps = streamTimestamps
                ),
                playerUiConfiguration = isSerial.then(
                    getSerialPlayerUiConfiguration(
                        name = name,
                        posterUrl = posterUrl,
                        ageRating = ageRating,
                        isSmoking = isSmoking,
                        episodeName = episodeName
                    ), getFilmPlayerUiConfiguration(
                        name = name,
                        posterUrl = posterUrl,
                        ageRating = ageRating,
                        isSmoking = isSmoking
                    )
                ),
                statisticConfiguration = PlayerStatisticConfiguration(
                    contentId = contentId ?: "",
                    metadataId = mdsId,
                    parentMetadataId = null
                )
            )
        )
    }

    /**
     * Replaces a null name or poster with an empty string and a null isSmoking with false, while
     * ageRating stays nullable and is passed through as given.
     */
    private fun getFilmPlayerUiConfiguration(
        name: String?,
        posterUrl: String?,
        ageRating: Int?,
        isSmoking: Boolean?
    ) = PlayerUiConfiguration(
        name = name ?: "",
        posterUrl = posterUrl ?: "",
        ageRating = ageRating,
        isSmoking = isSmoking ?: false
    )

    /**
     * PlayerUiConfiguration holds no episode name, so episodeName is not carried to the player.
     */
    private fun getSerialPlayerUiConfiguration(
        name: String?,
        posterUrl: String?,
        ageRating: Int?,
        isSmoking: Boolean?,
        episodeName: String?
    ) =
        PlayerUiConfiguration(
            name = name ?: "",
            posterUrl = posterUrl ?: "",
            ageRating = ageRating,
            isSmoking = isSmoking ?: false
        )
}
