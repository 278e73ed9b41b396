package app.subscriptions

import com.zenrorio.feature.pay.model.ContentType
import com.zenrorio.feature.services.presenter.ImageTextItem

/** A service grid item shown as a horizontal (landscape) poster card. */
interface HorizontalGridItem : PayloadItem, ImageTextItem {
    val contentId: String?

    fun getContentType(): ContentType
}
