package app.tv.mapping

import app.epg.model.ScheduledItem
import com.zenrorio.feature.vod.model.EpgEventImpl
import com.zenrorio.tv.programs.DTOProgram

class ProgramEpgEventMapper : EpgEventMapper {

    override fun transform(value: DTOProgram): ScheduledItem {
        // Arguments are passed by position, so this order must match the EpgEventImpl constructor.
        // The channel and show ids come from relationships, the times from the parsed attributes.
        return EpgEventImpl(
            value.programId,
            value.showId,
            value.posterUrl,
            value.name,
            value.description,
            value.channelID,
            value.channelName,
            value.ageRating,
            value.trailerUrl,
            value.startTime,
            value.endTime,
            value.catchupExpireTime,
            value.blackoutSo,
            value.blackoutLive,
            value.blackoutCu,
            value.blackoutCuStart,
            value.seasonNumber,
            value.episodeNumber,
            value.part
        )
    }
}
