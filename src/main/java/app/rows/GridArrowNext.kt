/*
 * Sealed pair of horizontal and vertical grid-arrow variants, each carrying a class reference and
 * a grid payload.
 */
package app.rows

import com.zenrorio.feature.grid.GridPayload

sealed class GridArrowNext {

    data class HorizontalArrowNext(
        override val clazz: Class<*>,
        override val payload: GridPayload
    ) : GridArrowNext()

    data class VerticalArrowNext(
        override val clazz: Class<*>,
        override val payload: GridPayload
    ) : GridArrowNext()

    abstract val clazz: Class<*>
    abstract val payload: GridPayload
}
