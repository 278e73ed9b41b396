/*
 * Suspending contract that delivers TV guide data as domain models: a channel's programs over a
 * day range with offsets, current and next programs, categories with channels, and single
 * programs.
 */
package com.zenrorio.feature.tvguide.api

import com.zenrorio.tv.categories.Category
import com.zenrorio.tv.model.EpgEvent

interface TvApiInteractor {

    suspend fun getProgramsForChannelId(
        channelId: String,
        daysCount: Int,
        deviationInHours: Int,
        catchUpDeviation: Int
    ): List<EpgEvent>

    suspend fun susLoadCurrentFollowing() : List<EpgEvent>

    suspend fun susloadCurrentFollowingForChannel(channelId : String) : List<EpgEvent>


    suspend fun loadCategoriesIncludeChannels(): List<Category>?

    suspend fun getProgramById(programId: String): EpgEvent
}
