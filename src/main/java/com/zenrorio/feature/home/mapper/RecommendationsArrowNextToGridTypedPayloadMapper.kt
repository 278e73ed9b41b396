package com.zenrorio.feature.home.mapper

import com.zenrorio.feature.grid.GridTypedPayload
import com.zenrorio.tools.helpers.model.ArrowNextTyped

/**
 * Converts a row's arrow into the typed payload that opens its grid; null for a row that opens none.
 */
interface RecommendationsArrowNextToGridTypedPayloadMapper {
    operator fun invoke(value: ArrowNextTyped<*>): GridTypedPayload?
}
