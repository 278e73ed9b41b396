package app.grid

import com.zenrorio.feature.grid.GridItemToUiItemMapper
import com.zenrorio.feature.grid.GridTypedPayload

/**
 * Maps a raw grid item to the item the grid shows (`GridItemMapper`); the grid presenters call it
 * as a function, like the feature grid's [GridItemToUiItemMapper].
 */
interface GridNavigator : GridItemToUiItemMapper {
    fun mapItem(payload: GridTypedPayload?, item: Any): Any?

    override fun invoke(payload: GridTypedPayload?, item: Any): Any? = mapItem(payload, item)
}
