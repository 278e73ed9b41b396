/*
 * Actions an EPG event can offer: none, watch, replay or remember.
 */
package com.zenrorio.tv.programs

import com.zenrorio.vod.actions.model.actionsv2.Action

enum class EpgAction : Action {
    NONE,
    WATCH,
    REPLAY,
    REMEMBER;
}
