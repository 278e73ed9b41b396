package com.zenrorio.feature.filters.data

import com.zenrorio.vod.actions.model.actionsv2.Action

/**
 * Action's name is the constant's own name, for example "SHOW_RESULT".
 */
enum class FilterAction : Action {
    SHOW_RESULT,
    DROP_ALL,
    CLOSE
}
