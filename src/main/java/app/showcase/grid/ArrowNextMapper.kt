package app.showcase.grid

import app.rows.GridArrowNext
import com.zenrorio.showcase.model.PositionRowImpl

/**
 * Gives a showcase row its trailing "show all" arrow, chosen by the row's first item.
 */
interface ArrowNextMapper {
    fun convert(value: PositionRowImpl): GridArrowNext?
}
