package com.zenrorio.tv.programs

import com.zenrorio.vod.actions.model.actionsv2.Action

enum class EpgAction : Action {
    NONE,
    WATCH,
    REPLAY,
    REMEMBER;

    /**
     * This returns the constant's own name, for example "REMEMBER".
     */
    override fun getName(): String = name
}
