package app.showcase.grid

import app.rows.GridArrowNext
import com.zenrorio.feature.grid.GridTypedPayload

/** Turns a row's "next" arrow into the payload of the grid that it opens. */
interface PayloadConverter {
    fun convert(value: GridArrowNext): GridTypedPayload?
}
