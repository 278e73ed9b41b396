/*
 * Contract that maps a grid item to its UI form for a given payload.
 */
package com.zenrorio.feature.grid

interface GridItemToUiItemMapper {
    operator fun invoke(payload: GridTypedPayload?, item: Any): Any?
}
