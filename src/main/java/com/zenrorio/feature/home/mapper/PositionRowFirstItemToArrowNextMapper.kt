/*
 * Contract for turning a showcase row into the arrow that opens its full grid, or null.
 */
package com.zenrorio.feature.home.mapper

import com.zenrorio.showcase.model.PositionRowImpl
import com.zenrorio.tools.helpers.model.ArrowNextTyped

interface PositionRowFirstItemToArrowNextMapper {
    operator fun invoke(value: PositionRowImpl): ArrowNextTyped<*>?
}
