package app.rows

import com.zenrorio.feature.grid.GridTypedPayload

/**
 * The trailing "show all" card of a showcase row: it carries the grid to open. The three kinds
 * differ only in the arrow card's orientation (vertical, horizontal, square).
 */
sealed class SingleItemToSerialContentMapper(val payload: GridTypedPayload) {
    class IpVod(payload: GridTypedPayload) : SingleItemToSerialContentMapper(payload)
    class Vod(payload: GridTypedPayload) : SingleItemToSerialContentMapper(payload)
    class Genre(payload: GridTypedPayload) : SingleItemToSerialContentMapper(payload)
}
