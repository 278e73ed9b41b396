/*
 * Sealed wrapper for a person-card grid payload; its only subtype narrows the payload to the
 * VodItem variant.
 */
package com.zenrorio.tools.helpers.model

import com.zenrorio.feature.grid.GridTypedPayload

sealed class PersonCardArrowNextTyped {
    abstract val payload: GridTypedPayload.PersonCard

    data class PersonCardVerticalArrow(override val payload: GridTypedPayload.PersonCard.VodItem) :
        PersonCardArrowNextTyped()
}
