/*
 * Sealed wrapper with one variant holding a person-card VodItem payload.
 */
package app.rows

import com.zenrorio.feature.grid.GridTypedPayload

sealed class PersonCardPayload {
    data class PersonCardVerticalArrow(
        val payload: GridTypedPayload.PersonCard.VodItem
    ) : PersonCardPayload()
}
