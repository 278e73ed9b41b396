package app.player4

import app.player3.PlayerAdsParams
import app.tv.types.BannerPlacement
import ads.banner.BannerType
import com.zenrorio.feature.player.model.VodStreamData

/**
 * Mutable playback settings shared with PlaybackRequestFactory, which reads the stream and
 * positions and clears continuePosition, plus ad placement fields for PlayerAdsParams.
 */
data class VodPlayerParams(
    var streamData : VodStreamData?,
    var progress: Long = 0L,
    var continuePosition: Long? = null,
    override var contentId: String? = "",
    override var duration: Long? = null,
    override val adsPlaceName: BannerPlacement,
    override val adsPlaceType: BannerType
) : PlayerAdsParams
