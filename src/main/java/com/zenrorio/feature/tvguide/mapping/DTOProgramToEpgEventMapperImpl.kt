package com.zenrorio.feature.tvguide.mapping

import com.zenrorio.feature.vod.model.EpgEventImpl
import com.zenrorio.tv.model.EpgEvent
import com.zenrorio.tv.programs.DTOProgram

/**
 * Flattens a DTOProgram into an EpgEvent. The event id is the show's id from relationships, not
 * programId, which is carried separately.
 */
class DTOProgramToEpgEventMapperImpl : DTOProgramToEpgEventMapper {

    override fun map(value: DTOProgram): EpgEvent {
        return EpgEventImpl(
            programId = value.programId,
            id = value.relationships.show.data.id,
            posterUrl = value.attributes.posterUrl,
            name = value.attributes.name,
            description = value.attributes.description,
            channelId = value.relationships.channel.data.id,
            ageRating = value.attributes.ageRating,
            trailerUrl = value.attributes.trailerUrl,
            startTime = value.formatTime(value.attributes.startTime),
            endTime = value.formatTime(value.attributes.endTime),
            expireTime = value.formatTime(value.attributes.expireTime),
            balckoutSo = value.attributes.balckoutSo,
            blackoutLive = value.attributes.blackoutLive,
            blackoutCu = value.attributes.blackoutCu,
            blackoutCuStart = value.attributes.blackoutCuStart,
            seasonNumber = value.attributes.seasonNumber,
            episodeNumber = value.attributes.episodeNumber,
            part = value.attributes.part
        )
    }
}
