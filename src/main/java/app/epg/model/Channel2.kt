package app.epg.model

import com.zenrorio.tv.model.ChannelIds
import java.io.Serializable

/** A TV channel as the guide and the player hand it on (as Serializable in a parcel). */
interface Channel2 : Serializable, ChannelIds {
    val name: String
    val posterUrl: String?
    val thumbnailUrl: String?
    val lcn: Int
    val isNew: Boolean
    val streamUrl: String?
    val catchupUrl: String?
    val categories: List<String>
    val isUnpaid: Boolean?

    /** The ids under which a parental restriction of this channel is remembered. */
    val restrictedIds: List<String>
        get() = listOfNotNull(id, serviceID, contentId)
}
