/*
 * Action names for the filter and sorting screens, from opening filters through choosing options
 * to reset and showing results.
 */
package com.zenrorio.proto.events

object FilterationEventActions {
    const val UI_FILTERS_BUTTON_PRESSED = "UiFiltersButtonPressed"
    const val UI_FILTER_SCREEN_SHOWN = "UiFiltersScreenShown"
    const val UI_FILTER_BUTTON_PRESSED = "UiFilterButtonPressed"
    const val UI_SORTING_SCREEN_SHOWN = "UiSortingScreenShown"
    const val UI_SORTING_BUTTON_PRESSED = "UiSortingButtonPressed"
    const val UI_OPTION_SORTING_BUTTON_PRESSED = "UiOptionSortingButtonPressed"
    const val UI_RESULT_FILTRATION_SCREEN_SHOWN = "UiResultFiltrationScreenShown"
    const val UI_RESET_FILTERS_BUTTON_PRESSED = "UiResetFiltersButtonPressed"
    const val UI_SHOW_RESULTS_BUTTON_PRESSED = "UiShowResultsButtonPressed"
    /**
     * Same value as PersonEventActions.PERSON_RCU_EXIT_BACK_BUTTON_PRESSED and
     * VodEventActions.VOD_RCU_BACK_BUTTON_PRESSED, so the string is shared across sets.
     */
    const val RCU_EXIT_BACK_BUTTON_PRESSED = "RcuExitBackButtonPressed"
}
