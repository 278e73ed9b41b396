/*
 * Holds the mutable playback state of one TV channel (start position, neighbouring EPG events,
 * action result, live and archive progress) together with the ad fields required by
 * AdsPlayerParams.
 */
package com.zenrorio.feature.streaming.tv

import com.zenrorio.feature.streaming.base.AdsPlayerParams
import com.zenrorio.proto.AdsPlaceName
import com.zenrorio.proto.AdsPlaceType
import com.zenrorio.tv.model.Channel
import com.zenrorio.tv.model.EpgEvent
import com.zenrorio.vod.actions.mapping.ActionsMapper
import kotlinx.coroutines.flow.MutableStateFlow

data class TvPlayerParams(
    var channel: Channel,
    var startPosition: Long,
    var currentEpgEvent: EpgEvent? = null,
    var nextEpgEvent: EpgEvent? = null,
    var prevEpgEvent: EpgEvent? = null,
    var actionsResult: ActionsMapper.ActionsResult? = null,
    @Volatile var currentLiveProgressInSeconds: Long = 0,
    @Volatile var currentArchProgressInSeconds: Long = 0,
    override var contentId: String?,
    override var duration: Long? = 0L,
    override var adsPlaceName: AdsPlaceName,
    override var adsPlaceType: AdsPlaceType,
    override var adsUrl: String? = null
) : AdsPlayerParams {

    /**
     * Seeded once at construction, so later assignments to currentEpgEvent don't reach the flow;
     * being in the body, it's excluded from equals, hashCode and copy.
     */
    val currentEpgFlow = MutableStateFlow(currentEpgEvent)
}
