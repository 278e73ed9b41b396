/*
 * Switches episodes in an open VOD player by rewriting fields of the shared VodPlayerParams.
 * switchNextEpisode checks a flag and that the current stream is a serial Vod, then requests the
 * next episode. It builds stream, UI and statistics configuration from that episode, maps them to
 * new VodStreamData and writes the result into params. switchAnotherEpisode writes already built
 * stream data without a request.
 */
package app.player4

import app.ads.AdScheduler
import app.auth.session.SessionService
import app.config2.AppConfig
import app.error.DurationCodec
import app.nextepisode.AdTracker
import app.player.launch.PlaybackTimeTracker
import app.player.vod.VodStreamMapper
import app.result.getOrNull
import java.io.Serializable
import app.util2.whenOrNull
import com.zenrorio.vod.actions.model.VodActions as VodItem
import player.config.ConfigMapper
import ads.banner.BannerType
import com.zenrorio.feature.player.configuration.PlayerConfigurationImpl
import com.zenrorio.feature.player.configuration.PlayerStatisticConfiguration
import com.zenrorio.feature.player.model.VodStreamData
import com.zenrorio.serials.seamles.EpisodeMissingException
import com.zenrorio.vod.actions.model.actionsv2.TvodAction
import tvod.TvodItem

/**
 * Доменный компонент: отвечает за переключение серий внутри уже открытого плеера.
 *
 * Контракт:
 * - [VodPlayerParams.streamData] должен быть [VodStreamData.Vod] (иначе throw [EpisodeMissingException]).
 * - [VodPlayerParams.streamData].isSerial должен быть true.
 * - В AppConfig должен быть включён isNextEpisodeEnabled.
 */
class EpisodeSwitcher(
    private val params: VodPlayerParams,
    private val getNextEpisodeUseCase: AdTracker,
    private val drmInteractor: SessionService,
    private val serialEpisodeToPlayerUiConfig: ConfigMapper,
    private val streamingConfigBuilder: PlaybackTimeTracker,
    private val playerConfigurationToVodStreamDataMapper: VodStreamMapper,
    private val adsInteractorWrapper: AdScheduler,
    private val mapperIsoDuration: DurationCodec,
) {

    /**
     * Переключается на следующую серию текущего vod-стрима.
     *
     * - При успехе: обновляет [params.streamData], [params.contentId], [params.progress], [params.continuePosition].
     * - При отсутствии следующей серии или ошибке запроса — поднимает [EpisodeMissingException].
     */
    suspend fun switchNextEpisode() {
        "switchNextEpisode() called for $params"
        val config = AppConfig.INSTANCE
        // This flag comes from com.zenrorio.util.AppConfig, not from the AppConfig.INSTANCE held
        // in config, which only supplies enabledServices.
        if (!com.zenrorio.util.AppConfig.SERIALS_IS_SEAMLESS_WATCH_IS_ENABLED) throw EpisodeMissingException()
        val currentStreamData = params.streamData ?: throw EpisodeMissingException()
        if (currentStreamData !is VodStreamData.Vod || !currentStreamData.isSerial) throw EpisodeMissingException()
        // metadataId is the id sent in the next-episode request; when it is null, the request goes
        // out with an empty id instead of failing here.
        val serialId = currentStreamData.metadataId ?: ""
        val vodParams = AdTracker.Params(
            deviceName = drmInteractor.getDeviceName(),
            id = serialId,
            enabledServices = config.enabledServices,
        )

        // A failed or empty result gives null and ends in EpisodeMissingException; params stay
        // untouched, since nothing is written before this point.
        val nextItem = getNextEpisodeUseCase.request(vodParams).getOrNull()
            ?: throw EpisodeMissingException()

        val streamData = createStreamData(
            tvodItem = nextItem,
            vodItem = nextItem.actions,
            serialId = (params.streamData as? VodStreamData.Vod)?.serialId,
        )

        params.streamData = streamData
        params.progress = 0L
        // This must follow the streamData assignment, since it reads contentId from the new
        // stream; the next episode starts at zero with no continue position.
        params.contentId = params.streamData?.contentId
        params.continuePosition = null
    }

    /**
     * Переключается на предварительно загруженный [VodStreamData].
     *
     * Не дёргает HTTP — [streamData] уже собран вызывающей стороной.
     */
    fun switchAnotherEpisode(streamData: VodStreamData) {
        "switchAnotherEpisode() called for $params"
        params.streamData = streamData
        // progress and continuePosition both take startPosition, so playback resumes there rather
        // than at zero as in switchNextEpisode.
        params.progress = streamData.startPosition
        params.contentId = streamData.contentId
        params.continuePosition = streamData.startPosition
    }

    // ---- internals ----

    private fun createStreamData(
        tvodItem: TvodItem,
        vodItem: VodItem,
        serialId: String?,
    ): VodStreamData {
        val param = VodStreamMapper.Param(
            configuration = createPlayerConfiguration(
                vodItem = vodItem,
                tvodItem = tvodItem,
                serialId = serialId
            ),
            domainCode = drmInteractor.getDeviceName(),
            parentMetadata = params.streamData?.parentMetadata,
        )
        return playerConfigurationToVodStreamDataMapper.invoke(param)
            .also { "createNextEpisodeStreamData  [$it]" }
    }

    private fun createPlayerConfiguration(
        vodItem: VodItem,
        tvodItem: TvodItem,
        serialId: String?,
    ): PlayerConfigurationImpl {
        // Ad path is used only for AVOD content
        val path = vodItem.actions?.let { actions ->
            whenOrNull(
                actions.contains(TvodAction.AVOD),
                adsInteractorWrapper.buildAdUrl(BannerType.CINEMA_BANNER, vodItem.contentId)
            )
        }
        // The ad path is passed as drmLicenseUrl and streamUrl only as fallbackUrl. Null
        // timestamps become an empty list of the Serializable entries, and a missing duration sets
        // the seekable window start to 0.
        val streamingConfiguration = streamingConfigBuilder.createConfiguration(
            drmLicenseUrl = path,
            isPremiumContent = false,
            url = null,
            fallbackUrl = vodItem.streamUrl,
            retryCount = null,
            streamTimestamps = vodItem.streamTimestamps.orEmpty().filterIsInstance<Serializable>(),
            seekableWindowStartMs = tvodItem.duration?.let { mapperIsoDuration.parseDuration(it) } ?: 0L,
        )
        // The UI config pairs the episode with the current stream's name as the film name.
        val episodeUIConfig = serialEpisodeToPlayerUiConfig.invoke(
            ConfigMapper.Param(
                episode = tvodItem,
                filmName = params.streamData?.name,
            )
        )
        // contentId falls back to an empty string when the actions hold none.
        val statisticConfiguration = PlayerStatisticConfiguration(
            contentId = vodItem.contentId ?: "",
            metadataId = tvodItem.id,
            serialId = serialId,
            parentMetadataId = params.streamData?.parentMetadata,
        )

        return PlayerConfigurationImpl(
            streamConfiguration = streamingConfiguration,
            playerUiConfiguration = episodeUIConfig,
            statisticConfiguration = statisticConfiguration
        )
    }

    companion object
}
