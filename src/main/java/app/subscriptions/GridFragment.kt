package app.subscriptions

import com.zenrorio.feature.grid.GridTypedPayload
import com.zenrorio.feature.pay.model.ContentType

/** A service grid item shown as a vertical (portrait) poster card. */
interface GridFragment {
    val text: String
    val posterUrl: String?
    val payload: GridTypedPayload?
    val contentId: String?

    fun getContentType(): ContentType
}
