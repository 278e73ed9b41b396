/*
 * Decides whether a channel, or a program on it, passes category, blackout and availability
 * checks. Each Param variant is routed to its own check, and each check first looks the channel up
 * through the channels API and returns false when nothing is found.
 */
package com.zenrorio.showcase.validators

import com.zenrorio.blackout.tv.BlackoutStateValidator
import com.zenrorio.blackout.tv.constant.ProgramTimeType
import com.zenrorio.blackout.tv.model.Blackout
import com.zenrorio.showcase.api.ChannelsApi

class RecommendationsValidatorImpl(
    private val channelApi: ChannelsApi,
    private val blackoutStateValidator: BlackoutStateValidator
) : RecommendationsValidator {
    /**
     * Valid only when the lookup finds the channel and the API does not report its categories as
     * restricted.
     */
    private fun isChannelValid(channelID: String): Boolean {
        // The let block returns on every path, so the elvis return false runs only when no channel
        // matches the ID.
        channelApi.getChannelByMdsId(channelID)?.let {
            return !channelApi.isCategoryRestricted(it.categories)
        } ?: return false
    }

    private fun isProgramValid(channelID: String, blackout: Blackout, programTimeType: ProgramTimeType): Boolean {
        channelApi.getChannelByMdsId(channelID)?.let {
            // All three must hold: the categories are not restricted, the blackout validator does
            // not disable live, and the channel either has catchup or, for a program that is not
            // PAST, is available. A missing service or content ID is passed on as an empty string.
            // For example, a PAST program on an available channel without catchup gives false.
            return !channelApi.isCategoryRestricted(it.categories) &&
                !blackoutStateValidator.isLiveDisabled(
                    programTimeType,
                    blackout,
                    it.serviceID.orEmpty(),
                    // true for every program that is not in the past
                    programTimeType != ProgramTimeType.PAST
                ) &&
                (
                    channelApi.isChannelCatchupEnabled(it.contentId.orEmpty()) ||
                        (
                            programTimeType != ProgramTimeType.PAST &&
                                channelApi.isChannelAvailable(it.contentId.orEmpty())
                            )
                    )
        } ?: return false
    }

    /**
     * The when covers both subclasses of the sealed Param, so adding a new subclass stops
     * compiling until it is handled here.
     */
    override fun invoke(param: RecommendationsValidator.Param): Boolean {
        return when (param) {
            is RecommendationsValidator.Param.Channel -> isChannelValid(param.channelID)
            is RecommendationsValidator.Param.Program -> isProgramValid(
                param.channelID,
                param.blackout,
                param.programTimeType
            )
        }
    }
}
