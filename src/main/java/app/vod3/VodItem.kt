package app.vod3

import catalog.Identifiable
import com.zenrorio.vod.model.VodType
import com.zenrorio.vod.monetization.MonetizationLabel

/**
 * Sealed presentation model for a single VOD content item.
 */
sealed class VodItem : Identifiable {
    /**
     * Base representation of a VOD item with display data.
     */
    open class VodItemData(
        open val id: String,
        override val vodType: VodType,
        override val name: String,
        override val subtitle: String?,
        override val synopsis: String?,
        val coverUrl: String?,
        override val posterUrl: String?,
        override val label: MonetizationLabel? = null,
        override val position: Int = 0,
    ) : VodItem()

    /**
     * Item data with an additional [badge] and optional [number].
     */
    class VodItemWithNumber(
        id: String,
        vodType: VodType,
        name: String,
        subtitle: String?,
        synopsis: String?,
        coverUrl: String?,
        posterUrl: String?,
        val badge: String?,
        val number: Int?,
    ) : VodItemData(id, vodType, name, subtitle, synopsis, coverUrl, posterUrl = posterUrl)
}
