/*
 * Immutable value for one vertically oriented service item, with the same fields as the horizontal
 * one.
 */
package com.zenrorio.feature.services.model

import com.zenrorio.feature.grid.GridTypedPayload
import com.zenrorio.feature.pay.model.ContentType
import com.zenrorio.feature.services.presenter.ServiceImageTextItemVertical

/**
 * Equality and copy come from the data class, so two items with identical fields compare equal.
 */
data class ServiceImageTextItemVerticalImpl(
    override val serviceFeedId: String,
    override val text: String,
    override val posterUrl: String?,
    override val payload: GridTypedPayload? = null,
    override val contentId: String? = null,
    override val contentType: ContentType,
) : ServiceImageTextItemVertical
