/*
 * Person screen actions; the back-button value is also used by the filter and VOD action sets.
 */
package com.zenrorio.proto.events

object PersonEventActions {
    const val PERSON_UI_SCREEN_SHOWN = "UiPersonScreenShown"
    const val PERSON_UI_BANNER_PRESSED = "UiBannerPersonPressed"
    const val PERSON_RCU_EXIT_BACK_BUTTON_PRESSED = "RcuExitBackButtonPressed"
}
