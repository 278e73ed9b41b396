/*
 * Contract that turns a clicked grid item, its grid payload, a coroutine scope and a button place
 * into click parameters, or null.
 */
package com.zenrorio.feature.grid

import com.zenrorio.feature.grid.clicks.GridItemClicked
import com.zenrorio.proto.ButtonPlace
import kotlinx.coroutines.CoroutineScope

interface ClickItemParamsMapper {
    operator fun invoke(
        anyItem: Any,
        payload: GridTypedPayload,
        coroutineScope: CoroutineScope,
        source: ButtonPlace
    ): GridItemClicked.Param?
}
