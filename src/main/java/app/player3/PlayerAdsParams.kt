package app.player3

import app.tv.types.BannerPlacement
import com.zenrorio.tools.helpers.constant.BannerType

/** What a player's ad requests are made for: the content and the ad place it plays in. */
interface PlayerAdsParams {
    var contentId: String?
    val duration: Long?
    val adsPlaceName: BannerPlacement
    val adsPlaceType: BannerType
}
