/*
 * Defines the analytics events for the video-on-demand screens and player as one sealed hierarchy
 * that implements AnalyticsEvent. Every event reports the group "vod" and keeps a mutable hash map
 * seeded with titleId and source, which params exposes. Subclasses add keys in init blocks, either
 * by writing to propertyMap directly or by passing vararg pairs to PropertiesEvent, which drops
 * pairs given as null. The base initializer builds the map before any subclass init block runs, so
 * subclass writes always find the map in place. The toString overrides only change log text.
 */
package app.analytics4

import app.tv.types.ContentRestriction
import app.tv.types.PlaybackMode
import app.tv.types.ScreenSection
import app.util2.whenOrNull
import statistics.AnalyticsEvent

sealed class BaseAnalyticsEvent(
  override val eventName: String,
  titleValue: String? = null,
  source: ScreenSection? = null
) : AnalyticsEvent {

  override val group = "vod"

  /**
   * The keys titleId and source are always present, even when their values are null. Being a
   * HashMap, params does not iterate keys in the order they were added.
   */
  private val properties = hashMapOf<String, Any?>(
    "titleId" to titleValue,
    "source" to source
  )

  /**
   * Returns the live map itself with a read-only type, so keys added later through propertyMap
   * also appear here.
   */
  override val params: Map<String, Any?> get() = properties
  /**
   * The same HashMap with its mutable type, used by the nested init blocks to add keys. Any caller
   * holding an event can change what params reports.
   */
  val propertyMap get() = properties

  /**
   * Each object below is a singleton, so every send of that event shares one instance and one
   * property map.
   */
  data class InfoPanelScreenShown(val titleId: String?) : BaseAnalyticsEvent("UiInfoPanelScreenShown", titleValue = titleId)
  object WatchLaterScreenShown : BaseAnalyticsEvent("UiWatchLaterScreenShown")
  object ContentGridScreenShown : BaseAnalyticsEvent("UiContentGridScreenShown")
  object MyPurchasesScreenShown : BaseAnalyticsEvent("UiMypurchasesScreenShown")
  object WatchHistoryScreenShown : BaseAnalyticsEvent("UiWatchHistoryScreenShown")
  object SeriesScreenShown : BaseAnalyticsEvent("UiSeriesScreenShown")
  object MainScreenShown : BaseAnalyticsEvent("UiMainScreenShown")
  object UserScreenShown : BaseAnalyticsEvent("UiUserScreenShown")

  /**
   * Source is fixed to WATCH_HISTORY, and the titleId key is present with a null value.
   */
  object RemoveHistoryButtonPressed : BaseAnalyticsEvent("UiRemoveHistoryButtonPressed", source = ScreenSection.WATCH_HISTORY)

  /**
   * Only the text changes; equals and hashCode still come from the data class constructor
   * properties.
   */
  data class SimilarMoviesFeed(val titleId: String?, val source: ScreenSection) : BaseAnalyticsEvent("UiSimilarMoviesFeed", titleValue = titleId, source = source) {
    override fun toString(): String {
      return "SimiliarItem(id=$titleId, source=$source)"
    }
  }
  data class GenresFeed(val source: ScreenSection?) : BaseAnalyticsEvent("UiGenresFeed", source = source) {
    override fun toString(): String {
      return "UiGenresFeed(source=$source)"
    }
  }

  object AppCollapsed : BaseAnalyticsEvent("AppCollapsed")

  data class ContentCardScreenShown(val id: String) : BaseAnalyticsEvent("UiContentCardScreenShown", titleValue = id) {
    override fun toString(): String {
      return "ScreenOpened(id=$id)"
    }
  }
  data class TrailerWatchButtonPressed(val id: String?) : BaseAnalyticsEvent("UiTrailerWatchButtonPressed", source = ScreenSection.CONTENT_CARD, titleValue = id) {
    override fun toString(): String {
      return "Trailer(id=$id)"
    }
  }
  /**
   * The base initializer has already built the map here, so adding playerPosition cannot fail. The
   * key sits beside titleId and source.
   */
  data class TrailerWatchStarted(val id: String?, val playerPosition: Int) : BaseAnalyticsEvent("TrailerWatchStarted", titleValue = id) {
    init {
      propertyMap["playerPosition"] = playerPosition
    }

    override fun toString(): String {
      return "TrailerWatchStarted(titleId=$id, playerPosition=$playerPosition)"
    }
  }

  data class RcuExitBackButtonPressed(val id: String? = null) : BaseAnalyticsEvent("RcuExitBackButtonPressed", titleValue = id)  {
    override fun toString(): String {
      return "RcuBack(titleId=$id)"
    }
  }

  /**
   * Events whose extra keys come from the vararg pairs. A pair keyed titleId or source would
   * overwrite the base value, because the pairs are added after the map is seeded.
   */
  sealed class PropertiesEvent(
    override val eventName: String,
    titleId: String? = null,
    source: ScreenSection? = null,
    vararg props: Pair<String, Any?>?
  ) : BaseAnalyticsEvent(eventName, titleId, source) {
    init {
      // pairs passed as null are left out
      propertyMap.putAll(props.filterNotNull())
    }

    /**
     * The contentId key is added only when contentId is non-null, so it is missing rather than
     * null. The titleId key is always there.
     */
    data class VodWatchingCount(
      val titleId: String?,
      val contentId: String?,
      val playerPosition: Long,
      val viewId: String
    ) : PropertiesEvent(
      "VodWatchingCount",
      titleId,
      null,
      contentId?.let { "contentId" to it },
      "playerPosition" to playerPosition,
      "viewId" to viewId
    )

    /**
     * nextEpisodeAutoplay is stored as the PlaybackMode value itself, not as a string.
     */
    data class ContentWatchStarted(
      val contentId: String?,
      val titleId: String?,
      val startMovieTime: Int,
      val viewId: String,
      val nextEpisodeAutoplay: PlaybackMode
    ) : PropertiesEvent(
      "ContentWatchStarted",
      titleId,
      null,
      contentId?.let { "contentId" to it },
      "startMovieTime" to startMovieTime,
      "viewId" to viewId,
      "nextEpisodeAutoplay" to nextEpisodeAutoplay
    )

    /**
     * watchTime is stored under startWatchTime. For example, ContentWatched("t1", null, 120, 3600,
     * 30, "v") yields titleId=t1, source=null, startWatchTime=120, duration=3600, viewId=v and
     * playerPosition=30, with no contentId key.
     */
    data class ContentWatched(
      val titleId: String?,
      val contentId: String?,
      val watchTime: Long,
      val duration: Long,
      val playerPosition: Int,
      val viewId: String
    ) : PropertiesEvent(
      "ContentWatched",
      titleId,
      null,
      contentId?.let { "contentId" to it },
      "startWatchTime" to watchTime,
      "duration" to duration,
      "viewId" to viewId,
      "playerPosition" to playerPosition
    ) {
      override fun toString(): String {
        return "ContentWatched(titleId=$titleId, contentId=$contentId, startWatchTime=$watchTime, duration=$duration, playerPosition=$playerPosition, viewId=$viewId)"
      }
    }


    /**
     * The event name HomePageHistoryFeed differs from the class name. The sourceName pair is not
     * wrapped in let, so its key is kept even when the value is null.
     */
    data class HomePageWatchHistoryFeed(
      val titleId: String?,
      val sourcePosition: Int,
      val feedPosition: Int,
      val sourceName: String?
    ) : PropertiesEvent(
      "HomePageHistoryFeed",
      titleId,
      null,
      "sourcePosition" to sourcePosition,
      "feedPosition" to feedPosition,
      "sourceName" to sourceName
    )

    /**
     * Same shape as the history feed event, but it has no sourceName key.
     */
    data class HomePageBannerFeed(
      val titleId: String?,
      val sourcePosition: Int,
      val feedPosition: Int
    ) : PropertiesEvent(
      "HomePageBannerFeed",
      titleId,
      null,
      "sourcePosition" to sourcePosition,
      "feedPosition" to feedPosition
    )

    /**
     * Sent as HomePageMDSFeed. Like the history feed, it keeps sourceName even when that value is
     * null.
     */
    data class HomePageMdsFeed(
      val titleId: String?,
      val sourcePosition: Int,
      val feedPosition: Int,
      val sourceName: String?
    ) : PropertiesEvent(
      "HomePageMDSFeed",
      titleId,
      null,
      "sourcePosition" to sourcePosition,
      "feedPosition" to feedPosition,
      "sourceName" to sourceName
    )

    /**
     * personRole is sent under the key position and personId under personID. None of the four
     * pairs is null-guarded, so their keys are always present.
     */
    data class BannerVodPressed(
      val source: ScreenSection?,
      val titleId: String?,
      val personId: String? = null,
      val personRole: String? = null,
      val collectionName: String? = null,
      val sourceName: String? = null
    ) : PropertiesEvent(
      "UiBannerVodPressed",
      titleId,
      source,
      "position" to personRole,
      "personID" to personId,
      "collectionName" to collectionName,
      "sourceName" to sourceName
    ) {
      override fun toString(): String {
        return "UiBannerVod(source=$source, titleId=$titleId, personId=$personId, personRole=$personRole, collectionName=$collectionName, sourceName=$sourceName)"
      }
    }

    /**
     * Passes null as titleId, so the titleId key is present with a null value. The other keys
     * follow the same naming as BannerVodPressed.
     */
    data class MoreButtonClicked(
      val source: ScreenSection?,
      val personId: String? = null,
      val personRole: String? = null,
      val sourceName: String? = null
    ) : PropertiesEvent(
      "UiMoreContentButtonPressed",
      null,
      source,
      "position" to personRole,
      "personID" to personId,
      "sourceName" to sourceName
    ) {
      override fun toString(): String {
        return "BtnMoreClicked(source=$source, personId=$personId, personRole=$personRole, sourceName=$sourceName)"
      }
    }

    /**
     * errorCode and errorText go through whenOrNull with the conditions errorCode != -1 and
     * message.isNotEmpty(). Any null pair that results is dropped by the PropertiesEvent init
     * block, while errorTime, errorType and viewId are always added.
     */
    data class ErrorWatchStopped(
      val contentId: String?,
      val titleId: String?,
      val errorType: ContentRestriction,
      val errorCode: Int,
      val errorTime: Long,
      val message: String,
      val viewId: String
    ) : PropertiesEvent(
      "ErrorWatchStopped",
      titleId,
      null,
      contentId?.let { "contentId" to it },
      "errorTime" to errorTime,
      "errorType" to errorType,
      whenOrNull(errorCode != -1, "errorCode" to errorCode),
      whenOrNull(message.isNotEmpty(), "errorText" to message),
      "viewId" to viewId
    )


    /**
     * There are no extra pairs, so the map holds only titleId and source, with source fixed to
     * CONTENT_CARD.
     */
    data class AddFavouriteButtonPressed(val titleId: String?) : PropertiesEvent(
      "UiAddFavouriteButtonPressed",
      titleId,
      ScreenSection.CONTENT_CARD
    ) {
      override fun toString(): String {
        return "UiAddFavouriteButtonPressed(titleId=$titleId)"
      }
    }

    data class RemoveFavouriteButtonPressed(val titleId: String?) : PropertiesEvent(
      "UiRemoveFavouriteButtonPressed",
      titleId,
      ScreenSection.CONTENT_CARD
    ) {
      override fun toString(): String {
        return "UiRemoveFavouriteButtonPressed(titleId=$titleId)"
      }
    }

    /**
     * Play, pause and timeline-change events share this shape. contentId is added only when it is
     * non-null, and the caller supplies the source.
     */
    data class PlayButtonPressed(val contentId: String?, val titleId: String?, val source: ScreenSection?) : PropertiesEvent(
      "UiTimelinePlayButtonPressed",
      titleId,
      source,
      contentId?.let { "contentId" to it }
    ) {
      override fun toString(): String {
        return "PlayButton(contentId=$contentId, titleId=$titleId, source=$source)"
      }
    }

    data class PauseButtonPressed(val contentId: String?, val titleId: String?, val source: ScreenSection?) : PropertiesEvent(
      "UiTimelinePauseButtonPressed",
      titleId,
      source,
      contentId?.let { "contentId" to it }
    ) {
      override fun toString(): String {
        return "PauseButton(contentId=$contentId, titleId=$titleId, source=$source)"
      }
    }

    data class TimelineChangedButtonPressed(val contentId: String?, val titleId: String?, val source: ScreenSection?) : PropertiesEvent(
      "UiTimelineChangedButtonPressed",
      titleId,
      source,
      contentId?.let { "contentId" to it }
    ) {
      override fun toString(): String {
        return "TimelineChangedButton(contentId=$contentId, titleId=$titleId, source=$source)"
      }
    }

    /**
     * personRole is sent under position and personId under personID, as in BannerVodPressed.
     */
    data class PersonFeed(
      val titleId: String?,
      val personId: String?,
      val personRole: String?,
      val source: ScreenSection?
    ) : PropertiesEvent(
      "UiPersonFeed",
      titleId,
      source,
      "personID" to personId,
      "position" to personRole
    ) {
      override fun toString(): String {
        return "UiPersonFeed(titleId=$titleId, personId=$personId, personRole=$personRole, source=$source)"
      }
    }

    /**
     * Source is fixed to PLAYER_MANAGE_ROW, as in the other subtitle events.
     */
    data class SelectSubtitles(val titleId: String?) : PropertiesEvent(
      "UiSelectSubtitles",
      titleId,
      ScreenSection.PLAYER_MANAGE_ROW
    ) {
      override fun toString(): String {
        return "UiSelectSubtitles(titleId=$titleId)"
      }
    }

    /**
     * A null language is replaced with unknown_language, so this key never holds null. toString
     * still prints the raw, possibly null value.
     */
    data class TurnOnSubtitles(val titleId: String?, val subtitlesLanguage: String?) : PropertiesEvent(
      "UiTurnOnSubtitles",
      titleId,
      ScreenSection.PLAYER_MANAGE_ROW,
      "subtitlesLanguage" to (subtitlesLanguage ?: "unknown_language")
    ) {
      override fun toString(): String {
        return "UiTurnOnSubtitles(titleId=$titleId, subtitlesLanguage=$subtitlesLanguage)"
      }
    }

    data class TurnOffSubtitles(val titleId: String?) : PropertiesEvent(
      "UiTurnOffSubtitles",
      titleId,
      ScreenSection.PLAYER_MANAGE_ROW
    ) {
      override fun toString(): String {
        return "UiTurnOffSubtitles(titleId=$titleId)"
      }
    }
  }

  /**
   * Source is fixed to CONTENT_CARD, and the action key always holds vodAction. The first
   * constructor parameter feeds the titleId key.
   */
  sealed class WatchButtonClicked(titleId: String?, override val eventName: String, vodAction: String) : BaseAnalyticsEvent(eventName, titleId, ScreenSection.CONTENT_CARD) {
    init {
      propertyMap["action"] = vodAction
    }

    /**
     * contentId is passed as the titleId argument, so its value is reported under the titleId key.
     */
    data class StartWatchClicked(val contentId: String?, val vodAction: String) : WatchButtonClicked(
      contentId,
      "UiStartWatchButtonPressed",
      vodAction
    ) {
      override fun toString(): String {
        return "StartWatchClicked(id=$contentId, vodAction=$vodAction)"
      }
    }

    /**
     * Same shape as StartWatchClicked, with only the event name changed. contentId is likewise
     * reported under titleId.
     */
    data class MelneNiaClicked(val contentId: String?, val vodAction: String) : WatchButtonClicked(
      contentId,
      "UiMelneNiaButtonPressed",
      vodAction
    ) {
      override fun toString(): String {
        return "MelneNiaClicked(id=$contentId, vodAction=$vodAction)"
      }
    }
  }
}
