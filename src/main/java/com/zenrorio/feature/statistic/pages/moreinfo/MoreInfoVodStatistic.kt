/*
 * Describes the statistic events for the VOD more-info screen as a sealed hierarchy. The
 * data-class cases compare by their fields, and most ids are nullable, so consumers must handle
 * absent ids while the objects carry nothing.
 */
package com.zenrorio.feature.statistic.pages.moreinfo

import com.zenrorio.proto.ButtonPlace

sealed class MoreInfoVodStatistic {
    data class ScreenOpened(val id: String?) : MoreInfoVodStatistic()
    data class Trailer(val id: String?) : MoreInfoVodStatistic()
    object BtnMore : MoreInfoVodStatistic()
    /**
     * Unlike the nullable-id cases, every field here is a required string.
     */
    data class UiBtnAction(
        val action: String,
        val showName: String,
        val metadataId: String,
        val contentId: String,
    ) : MoreInfoVodStatistic()
    data class UiPersonFeed(
        val personId: String?,
        val personRole: String?,
        val titleId: String?,
        val source: ButtonPlace,
    ) : MoreInfoVodStatistic()
    data class MelneNia(val id: String?, val action: String) : MoreInfoVodStatistic()
    data class StartWatch(val id: String?) : MoreInfoVodStatistic()
    data class UiPersonScreenShown(val personId: String?) : MoreInfoVodStatistic()
    data class SimilarItem(val id: String?) : MoreInfoVodStatistic()
    object Back : MoreInfoVodStatistic()
    /**
     * Unlike Back, this case carries a non-null metadata id.
     */
    data class RcuBack(val metadataId: String) : MoreInfoVodStatistic()
}
