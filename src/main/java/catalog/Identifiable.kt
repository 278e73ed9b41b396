package catalog

import com.zenrorio.vod.model.VodType
import com.zenrorio.vod.monetization.MonetizationLabel

/** A catalogue item shown on a card: its type, names, poster, label and place in its row. */
interface Identifiable {
    val vodType: VodType
    val name: String
    val subtitle: String?
    val synopsis: String?
    val posterUrl: String?
    val label: MonetizationLabel?
    val position: Int
}
