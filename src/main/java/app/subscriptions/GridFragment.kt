package app.subscriptions

import com.zenrorio.feature.pay.model.ContentType

/** A service grid item shown as a vertical (portrait) poster card. */
interface GridFragment : PayloadItem {
    val text: String
    val posterUrl: String?
    val contentId: String?

    fun getContentType(): ContentType
}
