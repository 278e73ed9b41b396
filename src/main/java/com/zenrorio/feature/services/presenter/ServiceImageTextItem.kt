/*
 * Extends the caption-and-poster contract with a feed id, a required content type, and an optional
 * payload and content id.
 */
package com.zenrorio.feature.services.presenter

import com.zenrorio.feature.grid.GridTypedPayload
import com.zenrorio.feature.pay.model.ContentType

interface ServiceImageTextItem : ImageTextItem {
    val serviceFeedId: String
    val payload: GridTypedPayload?
    val contentId: String?
    val contentType: ContentType
}
