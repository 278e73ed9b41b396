/*
 * Builds a catch-up recommendation from a program and links it back to its feed, program id and
 * channel.
 */
package com.zenrorio.showcase.mapping

import com.zenrorio.showcase.recommendations.RecommendationImpl
import com.zenrorio.showcase.recommendations.RecommendationRelation
import com.zenrorio.tv.model.EpgEvent

class ProgramToRecommendationImpl: ProgramToRecommendation {

    override fun map(value: ProgramToRecommendation.Param): RecommendationImpl.Film.Catchup {
        // The program must also be an EpgEvent, because the as cast throws ClassCastException
        // otherwise.
        return RecommendationImpl.Film.Catchup(
            position = value.position,
            relationships = RecommendationRelation.BroadcastProgram(
                feed = value.feed,
                program = value.program.id,
                channel = value.program.channelID
            ),
            epgEvent = value.program as EpgEvent
        )
    }
}
