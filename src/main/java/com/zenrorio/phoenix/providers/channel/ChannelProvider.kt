/*
 * Keeps an in-memory channel directory in step with a server catalogue, a local database and DRM
 * content statuses, and answers lookups against that directory. loadChannels fetches categories,
 * retrying after every error, and tags each channel with its category id. compareLists then checks
 * the result against the stored copy, and only on a difference writes it and calls
 * restoreChannels. restoreChannels rebuilds the directory from the database, emits on the
 * channels-changed subject and reapplies DRM statuses. init must run first so that auth and
 * content-status changes reapply statuses; startIntervalFullChannelsUpdate repeats the load on
 * each interval tick.
 */
package com.zenrorio.phoenix.providers.channel

import android.util.Log
import com.zenrorio.core.mds.models.Category
import com.zenrorio.core.room.CategoryWithChannels
import com.zenrorio.drminteractorlib.ContentDesc
import com.zenrorio.phoenix.App
import com.zenrorio.phoenix.Channel
import com.zenrorio.phoenix.tv.utils.IntervalUpdateUtils
import com.zenrorio.phoenix.util.DisposableManager
import com.zenrorio.phoenix.util.logd
import com.zenrorio.phoenix.util.loge
import com.zenrorio.phoenix.util.unsubscribeOnDestroyExt
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import java.util.LinkedHashMap
import java.util.concurrent.TimeUnit

/**
 * A singleton, so the directory, the subjects and the synchronized status update are shared by
 * every caller in the process.
 */
object ChannelProvider : IChannelsProvider {


    val TAG = ChannelProvider::class.java.simpleName

    override fun getCategoryName(id: String): String? {
        return App.channelDirectory.getCategoriesIdToCategoryMap()[id]?.name
    }

    override fun getContentStatusChangedSubject(): BehaviorSubject<ChangeContentSubjects.SubjectValues> {
        return ChangeContentSubjects.contentStatusChangedSubject
    }

    override fun getChannelsChangedObservable(): BehaviorSubject<ChangeContentSubjects.SubjectValues> {
        "getChannelsChangedObservable".logd(TAG)
        return ChangeContentSubjects.channelsChangedSubject

    }

    override fun getCategories(): List<String> {
        return App.channelDirectory.getCategoriesIdToCategoryMap().keys.toList()
    }

    /**
     * toList returns a copy of the category's channel list; an unknown category id gives null, not
     * an empty list.
     */
    override fun getChannels(categoryId: String): List<Channel>? =
        App.channelDirectory.getCategoriesIdToChannelsMap()[categoryId]?.toList()

    override fun getCategoryIdForChannel(channel: Channel): Single<String> {
        channel.serviceID.let {
            val channelMdsIdByServiceId = getChannelMdsIdByServiceId(it)
            // A service id with no mds id mapping skips the database and resolves to the
            // all-category key. Otherwise the lookup runs on a new thread with the all-category
            // key as its second argument. toInt() throws NumberFormatException if the stored mds
            // id is not numeric.
            return if (channelMdsIdByServiceId != null) App.appDatabase.getCategoryForChannel(
                channelMdsIdByServiceId.toInt(),
                getAllCategoryKey()
            )
                .subscribeOn(Schedulers.newThread())
                .map { id -> id.toString() }
            else Single.just(getAllCategoryKey())
        }
    }

    /**
     * Reverse lookup by a linear scan of the service-id-to-mds-id map, comparing
     * case-insensitively; the first matching entry's key is returned, or null if none matches.
     */
    override fun getChannelServiceIdByMdsId(channelId: String): String? =
        App.channelDirectory.getServiceIdToMdsIdMap().asSequence().find(
            fun(
                it
            ): Boolean {
                return channelId.equals(it.value, true)
            }
        )?.key

    override fun getChannelMdsIdByServiceId(serviceId: String): String? =
        App.channelDirectory.getServiceIdToMdsIdMap()[serviceId]

    override fun getChannel(serviceId: String): Channel? = App.channelDirectory.getServiceIdToChannelMap()[serviceId]

    override fun getCategoryKey(pattern: String): String {
        // Matches the pattern as a case-insensitive substring of the category name and takes the
        // first hit. With no hit it falls back to the first category key, and to an empty string
        // when there are no categories.
        return App.channelDirectory.getCategoriesIdToCategoryMap().asSequence().find {
            it.value.name.contains(pattern, true)
        }?.key ?: getCategories().firstOrNull() ?: ""
    }

    override fun getAllCategoryKey(): String {
        // Uses a fixed name pattern, so the result inherits getCategoryKey's fallbacks when no
        // category name contains it.
        return getCategoryKey("Все")
    }

    /**
     * Only logs; the subscriptions made in init are handed to DisposableManager and are not
     * disposed here.
     */
    override fun finishSubscriptions() {
        "finishSubscriptions".logd(TAG)
    }

    override fun getAllChannels(): Map<String, Channel> {
        return App.channelDirectory.getServiceIdToChannelMap()
    }

    override fun getInfoChannelLcn(): Int {
        return IChannelsProvider.INFO_CHANNEL_LCN
    }

    /**
     * Each call adds a new set of three subscriptions, each registered under TAG for disposal on
     * destroy.
     */
    override fun init() {
        "init".logd(TAG)
        DisposableManager.unsubscribeOnDestroy(getChannelsChangedSubscribe(), TAG)
        DisposableManager.unsubscribeOnDestroy(getAuthStatusChangedSubscribe(), TAG)
        DisposableManager.unsubscribeOnDestroy(getContentStatusChangedSubscribe(), TAG)
    }

    private fun getContentStatusChangedSubscribe() =
        ChangeContentSubjects.contentStatusesChangedBehaviorSubject
            .doOnNext { "contentStatusChangedSubscribe ${it.size}".logd(TAG) }
            .filter { it.isNotEmpty() }
            .subscribe(
                { updateContentStatuses(it) },
                { Log.e(TAG, "init: ${it.message}") }
            )

    /**
     * Any auth change reapplies statuses through the default argument, so they are reread from the
     * DRM interactor; no error handler is passed to subscribe.
     */
    private fun getAuthStatusChangedSubscribe() = ChangeContentSubjects.authStatusChangedBehaviorSubject
        .subscribeOn(Schedulers.newThread())
        .doOnNext { "authStatusChangedSubscribe: $it".logd(TAG) }
        .subscribe { updateContentStatuses() }

    private fun updateExpireTime() = App.appDatabase.updateExpireTime()

    private fun contentIdToContentDescMap(contentDescs: Array<ContentDesc>) =
        contentDescs.map {
            Pair(it.contentId, it)
        }.toMap()

    /**
     * Synchronized on the object, so runs from the auth thread and the content-status subscription
     * do not interleave while mutating channels.
     */
    @Synchronized
    fun updateContentStatuses(
        contentDescs: Array<ContentDesc> = App.drmInteractor.contentStatuses
    ) {
        App.logger.d(
            TAG,
            "updateContentStatuses: ${contentDescs.takeIf { it.isNotEmpty() }?.get(0)?.toString() ?: "EMPTY"}"
        )
        // toMap keeps the last ContentDesc when two share a content id.
        val tempContentDescMap = contentIdToContentDescMap(contentDescs)

        val channelsCollection = App.channelDirectory.getCategoriesIdToChannelsMap().values
        // With an empty directory nothing happens: no channel is touched, nothing is emitted and
        // the expire time is not updated.
        if (channelsCollection.isNotEmpty()) {
            channelsCollection.forEach { channels -> contentStatusToChannels(channels, tempContentDescMap) }
            "updateContentStatuses updateExpireTime run contentStatusChangedSubject".logd(TAG)
            // Emitted only after every channel has been updated, so observers read the new
            // statuses; the database expire-time update comes after the emission.
            getContentStatusChangedSubject().onNext(ChangeContentSubjects.SubjectValues.EMPTY_SUBJECT)
            "updateContentStatuses run updateExpireTime".logd(TAG)
            updateExpireTime()
        }
    }

    private fun contentStatusToChannels(
        channels: List<Channel>,
        tempContentDescMap: Map<String, ContentDesc>
    ) {
        channels
            .filter { it.contentId != null }
            .forEach(contentStatusToChannel(tempContentDescMap))
    }

    private fun contentStatusToChannel(tempContentDescMap: Map<String, ContentDesc>): (Channel) -> Unit {
        // Computed once per call, so every channel in one pass that falls back gets the same
        // status: UNKNOWN when authorized, UNPAID when not.
        val status =
            if (App.drmInteractor.isAuthorized) ContentDesc.ContentStatus.UNKNOWN
            else ContentDesc.ContentStatus.UNPAID
        return { channel: Channel ->
            val contentId = channel.contentId.replace("-", "")
            // Full statuses are copied only when the user is authorized and the DRM map knows the
            // id. Otherwise the content, catch-up and start-over statuses all get the fallback
            // status.
            if (tempContentDescMap.containsKey(contentId) && App.drmInteractor.isAuthorized) {
                tempContentDescMap[contentId]?.let {
                    channel.setStatuses(it)
                }
            } else {
                channel.lcn
                App.instance.channelsProvider.getInfoChannelLcn()
                channel.setContentStatus(status)
                channel.setCatchupStatus(status)
                channel.setStartOverStatus(status)
            }
        }
    }

    private fun getChannelsChangedSubscribe() =
        ChangeContentSubjects.channelsChangedSubject.subscribe(
            { "init: channels was changed".logd(TAG) },
            { "init: channels was changed crashed".loge(TAG, it) }
        )

    override fun restoreChannels(): Completable {
        "restoreChannels".logd(TAG)
        return App.appDatabase.getCategoryesWithChannels()
            .flatMapCompletable { onSuccessGetCategoriesWithChannels(it) }
    }

    /**
     * Clears the directory before refilling it, so a reader during the rebuild can see partial
     * maps. Categories are processed in ascending position.
     */
    fun createChannelsCollection(categories: List<Category>) {
        App.channelDirectory.clearData()
        for (category in categories.sortedBy { it.position }) {
            App.channelDirectory.addInCategoriesIdToCategoryMap(category.id, category)
            val categoryChannelsMap = linkedMapOf<String, Channel>()
            for (channel in category.channels) {
                feelTempContentIdTOChannelMap(channel, categoryChannelsMap)
            }
            // Deduplication happens before sorting, so the kept channel is the first in the input,
            // not the lowest lcn. For example, lcns 7, 3, 5 end up ordered 3, 5, 7.
            val sortedChannelList = categoryChannelsMap
                .values
                .sortedBy {
                    it.lcn
                }
            App.channelDirectory.addInCategoriesIdToChannelsMap(category.id, sortedChannelList)
            for (channel in sortedChannelList) {
                App.channelDirectory.addInServiceIdToChannelMap(channel.serviceID, channel)
            }
        }
        "createChannelsCollection run channelsChangedObservable".logd(TAG)
        // Emitted once, after every category, channel and service-id map entry has been added.
        getChannelsChangedObservable().onNext(ChangeContentSubjects.SubjectValues.EMPTY_SUBJECT)
    }

    // Keeps the first channel per content id; channels without a content id are keyed by SNT
    private fun feelTempContentIdTOChannelMap(
        channel: Channel,
        tempContentIdTOChannelMap: LinkedHashMap<String, Channel>
    ) {
        // Every channel gets an mds-id mapping, including ones later dropped as duplicates.
        App.channelDirectory.addInServiceIdToMdsIdMap(channel.serviceID, channel.id)
        val contentId =
            if (channel.contentId.isNullOrEmpty() || channel.contentId == null) channel.getSNT().toString()
            else channel.contentId
        if (!tempContentIdTOChannelMap.containsKey(contentId)) {
            tempContentIdTOChannelMap[contentId] = channel
        }
    }


    /**
     * An empty list leaves the current directory untouched and emits nothing; the work runs when
     * the Completable is subscribed.
     */
    fun onSuccessGetCategoriesWithChannels(categoriesWithChannels: List<CategoryWithChannels>): CompletableSource =
        Completable.fromAction {
            if (categoriesWithChannels.isNotEmpty()) {
                createChannelsCollection(categoriesWithChannels)
                updateContentStatuses()
            }
        }


    override fun loadChannels(): Completable {
        "loadChannels".logd(TAG)
        return App.mdsInteractor.loadCategoriesWithChannels()
            .retryWhen { errors ->
                errors.flatMap {
                    Observable.timer(
                        10000L,
                        TimeUnit.MILLISECONDS
                    )
                }
            }
            .flatMapIterable { it }
            .doOnNext { category ->
                category.channels.forEach {
                    // The category id is written into each channel before comparison and storage.
                    it.listId = category.id
                }
            }
            .toList()
            .flatMapCompletable { compareLists(it) }
    }


    fun checkChannelsSimilarity(
        categories: List<Category>,
        tempDatabaseChannels: HashSet<TempChannel>,
        tempChannels: HashSet<TempChannel>
    ): SimilarityResult {
        "checkChannelsSimilarity".logd(TAG)
        // The size check plus containsAll amounts to set equality. For example, database {A, B}
        // against loaded {A, C} has equal sizes, but containsAll fails, so it counts as a
        // difference.
        return if (tempChannels.size != tempDatabaseChannels.size || !tempDatabaseChannels.containsAll(
                tempChannels
            )
        ) {
            SimilarityResult(isDiff = true, actualCategories = categories)
        } else {
            // When nothing differs, actualCategories is empty, and compareLists skips the update.
            SimilarityResult(isDiff = false, actualCategories = mutableListOf())
        }
    }

    fun prepareDatabaseChannels(categoryWithChannels: List<CategoryWithChannels>): HashSet<TempChannel> {
        "prepareDatabaseChannels".logd(TAG)
        val tempDatabaseChannels = hashSetOf<TempChannel>()
        categoryWithChannels.forEach { categoryWithChannel ->
            categoryWithChannel.channels.forEach { channel ->
                tempDatabaseChannels.add(
                    TempChannel(
                        channel.id,
                        channel.contentId,
                        channel.streamUrl,
                        channel.name,
                        channel.bannerUrl
                    )
                )
            }
        }

        return tempDatabaseChannels
    }

    fun prepareNewRestChannels(categories: List<Category>): HashSet<TempChannel> {
        "prepareNewRestChannels".logd(TAG)
        val tempRestChannels = hashSetOf<TempChannel>()
        categories.forEach { category ->
            category.channels.forEach { channel ->
                if (channel.streamUrl != null) {
                    tempRestChannels.add(
                        TempChannel(
                            channel.id,
                            channel.contentId,
                            channel.streamUrl,
                            channel.name,
                            channel.bannerUrl
                        )
                    )
                }
            }
        }
        return tempRestChannels
    }

    fun updateDatabaseChannels(categories: List<Category>) {
        ("updateDatabaseChannels: ${categories.size} " +
                    "channels size: ${if (categories.isNotEmpty()) categories[0].channels.size else ""}").logd(TAG)
        // Writes the freshly loaded categories; the in-memory directory changes only when
        // restoreChannels reads them back.
        App.appDatabase.updateCategoriesWithChannels(categories)
    }

    fun compareLists(categories: List<Category>): Completable {
        "compareLists".logd(TAG)
        // The database read is moved to the computation scheduler.
        val singlechannelList =
            App.appDatabase.getCategoryesWithChannels()
                .subscribeOn(Schedulers.computation())


        val checkFun = checkForSimilarity(categories)

        return singlechannelList
            .map(checkFun)
            .flatMapCompletable {
                when {
                    // On a difference, the database is written first and the directory is rebuilt
                    // from the database, not directly from the loaded list. An empty loaded list
                    // yields an empty actualCategories, so nothing is written.
                    it.actualCategories.isNotEmpty() && it.isDiff -> {
                        updateDatabaseChannels(categories)
                        restoreChannels()
                    }
                    else -> Completable.complete()
                }

            }
    }


    private fun checkForSimilarity(categories: List<Category>): (categoryWithChannels: List<CategoryWithChannels>) -> SimilarityResult {
        "checkForSimilarity".logd(TAG)
        return { categoryWithChannels: List<CategoryWithChannels> ->
            when {
                // An empty side, or differing category counts (for example 3 stored against 4
                // loaded), is reported as a difference without comparing channels.
                categoryWithChannels.isNotEmpty() && categories.isNotEmpty() -> {
                    if (categoryWithChannels.size != categories.size) {
                        SimilarityResult(isDiff = true, actualCategories = categories)
                    } else {
                        val tempDatabaseChannels = prepareDatabaseChannels(categoryWithChannels)
                        val tempChannels = prepareNewRestChannels(categories)
                        checkChannelsSimilarity(
                            categories,
                            tempDatabaseChannels,
                            tempChannels
                        )
                    }
                }
                else -> SimilarityResult(isDiff = true, actualCategories = categories)
            }
        }
    }

    override fun startIntervalFullChannelsUpdate() {
        "startIntervalFullChannelsUpdate".logd(TAG)
        val startIntervalUpdateDisposable = getChannelUpdateCompletable()
            .doOnSubscribe { "startIntervalFullChannelsUpdate, started".logd(TAG) }
            .subscribe(
                { App.logger.d(TAG, "startIntervalFullChannelsUpdate: complete") },
                { Log.e(TAG, "startIntervalFullChannelsUpdate: ${it.message}") }
            )
        // Registered so the interval subscription is disposed on destroy.
        startIntervalUpdateDisposable.unsubscribeOnDestroyExt()
    }

    private fun getChannelUpdateCompletable() = IntervalUpdateUtils.getInstance().intervalUpdatePublishSubject
        .flatMapCompletable {
            loadChannels()
        }


    class SimilarityResult(val isDiff: Boolean, val actualCategories: List<Category>)

    /**
     * A comparison key over five channel fields, used only to build the sets compared in
     * checkChannelsSimilarity.
     */
    class TempChannel(
        private val id: String,
        private val contentId: String?,
        private val streamUrl: String?,
        private val channelName: String?,
        private val bannerUrl: String?
    ) {
        override fun hashCode(): Int {
            // Adds the field hashes, using -1 for null fields. Equal objects compare the same five
            // fields, so they get equal hashes.
            var result = id.hashCode()
            result += (contentId?.hashCode() ?: -1)
            result += (streamUrl?.hashCode() ?: -1)
            result += (bannerUrl?.hashCode() ?: -1)
            result += (channelName?.hashCode() ?: -1)
            return result
        }

        override fun equals(other: Any?): Boolean {
            other as TempChannel
            val equals = id == other.id &&
                    this.contentId == other.contentId &&
                    this.streamUrl == other.streamUrl &&
                    this.bannerUrl == other.bannerUrl &&
                    this.channelName == other.channelName
            return equals
        }
    }

}
