/*
 * Sealed arrow-navigation descriptors for vertical and horizontal moves, each carrying a target
 * Class and a GridPayload, so a when over the type covers exactly these two cases.
 */
package com.zenrorio.tools.helpers.model

import com.zenrorio.feature.grid.GridPayload

sealed class ArrowNextTyped<out T> {

    abstract val clazz: Class<out T>
    abstract val payload: GridPayload

    data class VerticalArrowNext<out T>(
            override val clazz: Class<out T>,
            override val payload: GridPayload
    ) : ArrowNextTyped<T>()

    data class HorizontalArrowNext<out T>(
            override val clazz: Class<out T>,
            override val payload: GridPayload
    ) : ArrowNextTyped<T>()
}
