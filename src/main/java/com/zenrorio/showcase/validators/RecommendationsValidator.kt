/*
 * Declares a callable yes-or-no check on either a whole channel or a single program on a channel;
 * both kinds of input carry the channel ID.
 */
package com.zenrorio.showcase.validators

import com.zenrorio.blackout.tv.constant.ProgramTimeType
import com.zenrorio.blackout.tv.model.Blackout

interface RecommendationsValidator {
    sealed class Param {
        abstract val channelID: String

        data class Channel(override val channelID: String) : Param()
        data class Program(override val channelID: String, val blackout: Blackout, val programTimeType: ProgramTimeType) :
            Param()
    }

    operator fun invoke(param: Param): Boolean
}
