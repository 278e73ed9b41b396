package com.zenrorio.tv.programs

import com.zenrorio.vod.actions.model.actionsv2.Action

enum class CatchupAction : Action {
    NONE,
    WATCH,
    TRAILER;

    /**
     * This returns the constant's own name, for example "WATCH".
     */
    override fun getName(): String = name
}
