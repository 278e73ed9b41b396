/*
 * Immutable value holding one horizontally oriented service item's text, poster and content
 * references.
 */
package com.zenrorio.feature.services.model

import com.zenrorio.feature.grid.GridTypedPayload
import com.zenrorio.feature.pay.model.ContentType
import com.zenrorio.feature.services.presenter.ServiceImageTextItemHorizontal

/**
 * Only payload and contentId have defaults, so callers must always pass posterUrl, even when it is
 * null.
 */
data class ServiceImageTextItemHorizontalImpl(
    override val serviceFeedId: String,
    override val text: String,
    override val posterUrl: String?,
    override val payload: GridTypedPayload? = null,
    override val contentId: String? = null,
    override val contentType: ContentType,
) : ServiceImageTextItemHorizontal
