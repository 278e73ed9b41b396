package app.subscriptions

import com.zenrorio.feature.pay.model.ContentType

/** A service grid item shown as a horizontal (landscape) poster card. */
interface HorizontalGridItem : PayloadItem {
    val text: String
    val posterUrl: String?
    val contentId: String?

    fun getContentType(): ContentType
}
