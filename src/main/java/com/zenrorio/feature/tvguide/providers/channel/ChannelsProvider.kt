/*
 * Declares the channel provider contract, extending ChannelsRepository and ChannelsApi with
 * category lookups, per-channel content status queries and change notifications. Changes arrive
 * through BehaviorSubjects, which replay their latest SubjectValues to new subscribers, or through
 * a SingleLiveEvent, and the category id for a channel comes back as an Rx Single.
 */
package com.zenrorio.feature.tvguide.providers.channel

import com.zenrorio.showcase.api.ChannelsApi
import com.zenrorio.tools.helpers.constant.SubjectValues
import com.zenrorio.tv.categories.Category
import com.zenrorio.tv.categories.type.CategoryType
import com.zenrorio.tv.channels.ChannelItem
import com.zenrorio.tv.channels.repo.ChannelsRepository
import com.zenrorio.tv.model.Channel
import com.zenrorio.util.architecture.SingleLiveEvent
import com.zenrorio.walle.ContentDescription

import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject

interface ChannelsProvider: ChannelsRepository, ChannelsApi {
    fun fetchCategoriesWithChannels()
    fun getInfoChannelLcn(): Int
    fun getFavoritePosition(): Int
    fun getCategoryName(id: String): String?
    fun getCategoryType(id: String): CategoryType?
    fun getAllCategoryKey(): String
    /**
     * Nullable, unlike getCategoryKey and getAllCategoryKey, which return a non-null string.
     */
    fun getFirstCategoryKey(): String?
    fun getCategoryKey(pattern: String): String
    fun getCategories(): List<Category>
    fun getCategoriesWithFavorites(): List<Category>
    fun getChannelsChangedObservable(): BehaviorSubject<SubjectValues>
    fun getContentStatusChangedSubject(): BehaviorSubject<SubjectValues>
    /**
     * Takes a nullable content id but promises a non-null description.
     */
    fun getContentStatusForChannel(contentId: String?): ChannelContentDescription
    fun getContentStatusLiveData(): SingleLiveEvent<SubjectValues>
    fun getChannel(serviceId: String): Channel?
    fun getChannelMdsIdByServiceId(serviceId: String): String?
    fun getChannelServiceIdByMdsId(channelId: String): String?
    fun getChannelsForCategory(categoryId: String): List<ChannelItem>?
    fun getStatusesForOneChannel(contentId: String): ContentDescription?
    fun init()

    companion object {
        const val INFO_CHANNEL_LCN = 0
        val TAG = "ChannelsProvider"
    }

    fun getCategoryIdForChannel(channel: Channel): Single<String>
}
