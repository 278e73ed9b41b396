/*
 * Describes the data a VOD card shows: cover, poster, name, monetization label, position and
 * optional type.
 */
package app.tv.vod

import com.zenrorio.vod.model.VodType
import com.zenrorio.vod.monetization.MonetizationLabel

interface VodItem {
    val coverUrl: String

    val name: String

    val monetizationLabel: MonetizationLabel?

    val position: Int

    val posterUrl: String

    val type: VodType?
}
