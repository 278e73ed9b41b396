package app.playback.control

import ads.model.MidrollsInfo
import ads.model.AdSource
import app.epg.model.Channel2
import app.epg.model.ScheduledItem
import app.player3.PlayerAdsParams
import app.tv.types.BannerPlacement
import com.zenrorio.tools.helpers.constant.BannerType
import app.tornetro.pricing.ChannelActionMapper
import kotlinx.coroutines.flow.MutableStateFlow

data class TvPlayerParams(
    var channel: Channel2,
    var startPosition: Long,

    var currentEpgEvent: ScheduledItem? = null,
    var nextEpgEvent: ScheduledItem? = null,
    var prevEpgEvent: ScheduledItem? = null,
    var actionsResult: ChannelActionMapper.ChannelAction? = null,
    @Volatile var currentLiveProgressInSeconds: Long = 0L,
    @Volatile var currentArchProgressInSeconds: Long = 0L,
    override var contentId: String?,
    override var duration: Long? = 0,
    override val adsPlaceName: BannerPlacement,
    override val adsPlaceType: BannerType,
    var prerolls: List<AdSource>? = null,
    var midrollsInfo: MidrollsInfo? = null,
) : PlayerAdsParams {

    /**
     * Seeded once with the constructor's currentEpgEvent. Later assignments to currentEpgEvent do
     * not update this flow.
     */
    val currentEpgEventState = MutableStateFlow(currentEpgEvent)
}
