/*
 * Enum of in-app actions; each constant's built-in name fulfils Action.name.
 */
package com.zenrorio.vod.actions.model.actionsv2

enum class InAppTvodAction : Action {
    TRAILER, //показать трейлер
    FAVORITE,
    CONTINUE_WATCH,
    CONTINUE_AVOD,
    CONTINUE_BUY,
    START_WATCH
}
