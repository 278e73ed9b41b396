/*
 * Sealed pair of wrappers around a service-content grid payload, telling vertical from horizontal
 * arrow-next items apart so a when covers both.
 */
package com.zenrorio.tools.helpers.model

import com.zenrorio.feature.grid.GridTypedPayload

sealed class ServiceContentArrowNext {

    abstract val payload: GridTypedPayload.ServiceContent


    data class VerticalArrowNext(
        override val payload: GridTypedPayload.ServiceContent
    ) : ServiceContentArrowNext()

    data class HorizontalArrowNext(
        override val payload: GridTypedPayload.ServiceContent
    ) : ServiceContentArrowNext()
}
