/*
 * Horizontal and vertical variants with a service-content payload; the sealed base keeps
 * when-expressions exhaustive over both.
 */
package app.rows

import com.zenrorio.feature.grid.GridTypedPayload

sealed class ArrowNext() {
    abstract val payload: GridTypedPayload.ServiceContent

    data class HorizontalArrowNext(override val payload: GridTypedPayload.ServiceContent): ArrowNext()
    data class VerticalArrowNext(override val payload: GridTypedPayload.ServiceContent): ArrowNext()
}
