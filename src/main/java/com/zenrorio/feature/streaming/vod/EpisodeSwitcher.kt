/*
 * Replaces the current serial episode held in the shared VodPlayerParams with the next one so
 * playback can continue without leaving the player. switchNextEpisode first checks a config flag
 * and that the current stream is a serial Vod, then asks GetNextEpisodeUseCase for the following
 * episode. It builds new stream data for that episode through getEpisodePlayerConfig and the
 * mapper. Every refusal or failed lookup throws EpisodeMissingException before params is touched.
 * On success params is changed in place, so callers read the new episode from params after the
 * call returns.
 */
package com.zenrorio.feature.streaming.vod

import com.zenrorio.android.ads.AdsPlace
import com.zenrorio.feature.drm.DrmInteractor
import com.zenrorio.feature.moreinfo.mapping.SerialEpisodeToPlayerUiConfig
import com.zenrorio.feature.player.ads.AdsInteractorWrapper
import com.zenrorio.feature.player.configuration.PlayerConfigurationImpl
import com.zenrorio.feature.player.configuration.PlayerStatisticConfiguration
import com.zenrorio.feature.player.helpers.StreamingConfigBuilder
import com.zenrorio.feature.player.mappers.PlayerConfigurationToVodStreamDataMapper
import com.zenrorio.feature.player.model.VodStreamData
import com.zenrorio.kotlinutil.extensions.then
import com.zenrorio.kotlinutil.getOrNull
import com.zenrorio.serials.contentcard.model.episode.Episode
import com.zenrorio.serials.seamles.EpisodeMissingException
import com.zenrorio.serials.seamles.GetNextEpisodeUseCase
import com.zenrorio.util.AppConfig
import com.zenrorio.util.Logger
import com.zenrorio.vod.actions.model.VodActions
import com.zenrorio.vod.actions.model.actionsv2.TvodAction

class EpisodeSwitcher(
    private val params: VodPlayerParams,
    private val getNextEpisodeUseCase: GetNextEpisodeUseCase,
    private val drmInteractor: DrmInteractor,
    private val serialEpisodeToPlayerUiConfig: SerialEpisodeToPlayerUiConfig,
    private val streamingConfigBuilder: StreamingConfigBuilder,
    private val playerConfigurationToVodStreamDataMapper: PlayerConfigurationToVodStreamDataMapper,
    private val adsInteractorWrapper: AdsInteractorWrapper,
    private val logger: Logger,
) {

    /**
     * Pairs the episode configuration with the DRM domain code and maps both into the stream data
     * the player consumes.
     */
    private fun createNextEpisodeStreamData(episode: Episode, actions: VodActions): VodStreamData {
        return playerConfigurationToVodStreamDataMapper(
            PlayerConfigurationToVodStreamDataMapper.Param(
                getEpisodePlayerConfig(actions, episode),
                drmInteractor.getDomainCode(),
            ),
        ).also {
            logger.d(TAG, "createNextEpisodeStreamData  [$it]")
        }
    }

    /**
     * Reads params.streamData while it still holds the current episode, so the film name, serialId
     * and parent metadata carry over from it.
     */
    private fun getEpisodePlayerConfig(
        actions: VodActions,
        episode: Episode,
    ) = PlayerConfigurationImpl(
        streamingConfigBuilder.createEpisodeStreamConfiguration(
            adUrl = actions.actions?.contains(TvodAction.AVOD)
                ?.then(adsInteractorWrapper.buildAdsUrl(AdsPlace.CINEMA_BANNER, actions.contentId)),
            streamUrl = actions.streamUrl,
            startWatchSecond = null,
            streamTimestamps = actions.streamTimestamps.orEmpty().filterNotNull(),
        ),
        serialEpisodeToPlayerUiConfig(
            SerialEpisodeToPlayerUiConfig.Param(
                episode,
                filmName = params.streamData?.name,
            ),
        ),
        PlayerStatisticConfiguration(
            contentId = actions.contentId ?: "",
            metadataId = episode.id,
            serialId = (params.streamData as? VodStreamData.Vod)?.serialId,
            parentMetadataId = params.streamData?.parentMetadata,
        ),
    )

    /**
     * Checks run in order: flag, missing stream data, then non-serial stream, each ending in
     * EpisodeMissingException.
     */
    suspend fun switchNextEpisode() {
        logger.d(TAG, "switchNextEpisode() called for $params")
        if (!AppConfig.SERIALS_IS_SEAMLESS_WATCH_IS_ENABLED) {
            logger.d(TAG, "switchNextEpisode() AppConfig.SERIALS_IS_SEAMLESS_WATCH_IS_ENABLED is false. Switching to the next episode is forbidden")
            throw EpisodeMissingException()
        }
        val streamData = params.streamData
            ?: throw EpisodeMissingException()
        if (streamData !is VodStreamData.Vod || !streamData.isSerial) {
            logger.d(TAG, "switchNextEpisode() called for not serial VodStreamData.Vod")
            throw EpisodeMissingException()
        }

        // An absent metadataId is sent as an empty id, and only avod or buy episodes are accepted;
        // a null or failed result throws.
        val nextEpisode = getNextEpisodeUseCase(
            GetNextEpisodeUseCase.Param(
                drmInteractor.getDomainCode(),
                currentEpisodeId = streamData.metadataId.orEmpty(),
                acceptableActions = "avod,buy",
            ),
        ).getOrNull()
            ?: throw EpisodeMissingException()

        // Builds the new stream from the episode's own actions before resetting position fields,
        // so the next episode starts at zero with no continue position.
        params.streamData = createNextEpisodeStreamData(nextEpisode, nextEpisode.actions)
        params.progress = 0
        // Taken from the freshly built stream data, not from the episode.
        params.contentId = params.streamData?.contentId
        params.continuePosition = null
    }

    companion object {
        private const val TAG = "EpisodeSwitcher"
    }
}
