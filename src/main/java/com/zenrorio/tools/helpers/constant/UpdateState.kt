/*
 * Two update scopes as plain constants, with no data attached to either.
 */
package com.zenrorio.tools.helpers.constant

enum class UpdateState {
    ALL_UPDATE, PLAYER_ONLY
}
