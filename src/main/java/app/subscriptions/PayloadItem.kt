package app.subscriptions

import com.zenrorio.feature.grid.GridTypedPayload

/** A grid item that opens the grid its payload describes when clicked. */
interface PayloadItem {
    val payload: GridTypedPayload?
}
