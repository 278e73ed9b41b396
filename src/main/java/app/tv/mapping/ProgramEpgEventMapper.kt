package app.tv.mapping

import app.epg.model.ScheduledItem
import com.zenrorio.feature.vod.model.EpgEventImpl
import com.zenrorio.tv.programs.DTOProgram

class ProgramEpgEventMapper : EpgEventMapper {

    override fun transform(value: DTOProgram): ScheduledItem {
        // Arguments are passed by position, so this order must match the EpgEventImpl constructor.
        // The channel and content ids come from relationships, not attributes. Start, end and
        // catch-up end times all pass through parseTime.
        return EpgEventImpl(
            value.programId,
            value.relationships.channel.data.id,
            value.attributes.title,

            value.attributes.description,
            value.attributes.genre,
            value.relationships.content.data.id,
            value.imageUrl,
            value.attributes.ageRating,

            value.attributes.country,
            value.parseTime(value.attributes.startTime),
            value.parseTime(value.attributes.endTime),
            value.parseTime(value.attributes.catchupEndTime),


            value.attributes.isCatchupAvailable,
            value.attributes.isRecordable,
            value.attributes.isLive,
            value.attributes.subtitle,


            value.attributes.season,
            value.attributes.episode,
            value.attributes.year
        )
    }
}
