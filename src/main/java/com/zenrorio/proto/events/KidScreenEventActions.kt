/*
 * Holds the single action name for showing the kid screen.
 */
package com.zenrorio.proto.events

object KidScreenEventActions {
    const val UI_KID_SCREEN_SHOWN = "UiKidScreenShown"
}
