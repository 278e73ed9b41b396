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

object WatchItemCreater {

    /**
     * Builds a Watch from a Show. A null show gives an empty name and poster, no age rating and
     * smoking false, and the error is passed through to the UI configuration.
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
        // The two 0L values are passed positionally, so they must stay in the fourth and fifth
        // parameter slots of PlayerStreamConfiguration. A null startWatchSecond starts at position
        // 0, and a null contentId becomes an empty string while mdsId stays null.
        return Watch(
            PlayerConfigurationImpl(
                playerStreamConfiguration = PlayerStreamConfiguration(
                    streamUrl = streamUrl,
                    adUrl = adUrl,
                    startWatchPosition = startWatchSecond?.toLong() ?: 0,
                    0L,
                    0L,
                    isTrailer = isTrailer,
                    streamTimestamps = streamTimestamps
                ),
                playerUiConfiguration = PlayerUiConfiguration(
                    showName = show?.name ?: "",
                    showDetails = null,
                    posterUrl = show?.posterUrl ?: "",
                    ageRatingCode = show?.ageRating,
                    smoking = show?.isSmoking ?: false,
                    error = error
                ),
                playerStatisticConfiguration = PlayerStatisticConfiguration(
                    contentId = contentId ?: "",
                    mdsId = mdsId
                )
            )
        )
    }

    /**
     * Takes the show fields one by one instead of a Show, and sets no error. isSerial goes to the
     * stream configuration and also picks which UI configuration is used.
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
        // Both UI configurations are built before isSerial picks one, because they are passed as
        // plain arguments and not as lambdas.
        return Watch(
            PlayerConfigurationImpl(
                playerStreamConfiguration = PlayerStreamConfiguration(
                    streamUrl = streamUrl,
                    adUrl = adUrl,
                    startWatchPosition = startWatchSecond?.toLong() ?: 0,
                    0L,
                    0L,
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
                playerStatisticConfiguration = PlayerStatisticConfiguration(
                    contentId = contentId ?: "",
                    mdsId = mdsId
                )
            )
        )
    }

    /**
     * Film playback never shows details, so showDetails is always null.
     */
    private fun getFilmPlayerUiConfiguration(
        name: String?,
        posterUrl: String?,
        ageRating: Int?,
        isSmoking: Boolean?
    ) = PlayerUiConfiguration(
        showName = name ?: "",
        showDetails = null,
        posterUrl = posterUrl ?: "",
        ageRatingCode = ageRating,
        smoking = isSmoking ?: false
    )

    /**
     * episodeName fills showDetails, so a null episode name leaves the details null.
     */
    private fun getSerialPlayerUiConfiguration(
        name: String?,
        posterUrl: String?,
        ageRating: Int?,
        isSmoking: Boolean?,
        episodeName: String?
    ) =
        PlayerUiConfiguration(
            showName = name ?: "",
            posterUrl = posterUrl ?: "",
            ageRatingCode = ageRating,
            smoking = isSmoking ?: false,
            showDetails = episodeName
        )
}
