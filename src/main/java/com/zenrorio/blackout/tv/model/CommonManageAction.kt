/*
 * Two flags for whether replay and live controls are enabled.
 */
package com.zenrorio.blackout.tv.model

interface CommonManageAction {
    val isReplayEnabled: Boolean
    val isLiveEnabled: Boolean
}
