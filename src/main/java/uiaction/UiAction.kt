/*
 * Lists the user interactions a screen can report, each case carrying the identifiers its handler
 * needs; since the class is sealed, a when over UiAction can cover every case without an else
 * branch.
 */
package uiaction

import app.tv.types.ScreenSection

sealed class UiAction {
  /**
   * Carries no data, so one shared instance serves every press.
   */
  data object BtnMore: UiAction()

  data class SimilarItem(val id: String?): UiAction()

  data class RcuBack(val metadataId: String): UiAction()

  data class UiPersonFeed(val personId: String?, val personRole: String?,
      val titleId: String?, val source: ScreenSection): UiAction()

  data class UiPersonScreenShown(val personId: String?): UiAction()

  data class UiBtnAction(val action: String, val showName: String, val metadataId: String,
      val contentId: String): UiAction()

  data class ScreenOpened(val id: String?): UiAction()

  data class StartWatch(val id: String?, val action: String): UiAction()

  data class MelneNia(val id: String?, val action: String): UiAction()

  data class Trailer(val id: String?): UiAction()
}
