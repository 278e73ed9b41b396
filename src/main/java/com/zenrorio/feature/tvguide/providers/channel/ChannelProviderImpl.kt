/*
 * Loads TV categories with their channels from the API, sorts them and rebuilds the shared
 * ChannelDirectory, then works out a status for each channel from the DRM content descriptions.
 * fetchCategoriesWithChannels runs on the IO dispatcher and rebuilds only when the sorted list
 * differs from the stored one; after a rebuild it emits on channelsChangedSubject. init subscribes
 * to the auth and content-status subjects, so statuses are recomputed when either emits. Statuses
 * live in one map that is replaced as a whole and read by the lookup methods. The other read
 * methods delegate to the directory and filter by category and status.
 */
package com.zenrorio.feature.tvguide.providers.channel

import com.zenrorio.database.AppDatabase
import com.zenrorio.feature.drm.DrmInteractor
import com.zenrorio.feature.tvguide.api.TvApiInteractor
import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.kotlinutil.getOrNull
import com.zenrorio.tools.helpers.constant.SubjectValues
import com.zenrorio.tools.helpers.util.DisposableManager
import com.zenrorio.tv.categories.Category
import com.zenrorio.tv.categories.type.CategoryType
import com.zenrorio.tv.model.Channel
import com.zenrorio.util.AppConfig
import com.zenrorio.util.Logger
import com.zenrorio.util.architecture.SingleLiveEvent
import com.zenrorio.walle.ContentDescription
import com.zenrorio.walle.ContentStatus
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import java.util.concurrent.CancellationException

class ChannelProviderImpl(
    private val drmInteractor: DrmInteractor,
    private val tvApiInteractor: TvApiInteractor,
    private val channelDirectory: ChannelDirectory,
    private val appDatabase: AppDatabase,
    private val logger: Logger
) : ChannelsProvider, KoinComponent {

    /**
     * SupervisorJob keeps one failed launch from cancelling the scope, so later fetches can still
     * run.
     */
    private val coroutineScope = CoroutineScope(SupervisorJob())
    private val contentStatusLiveData = SingleLiveEvent<SubjectValues>()
    @Volatile
    var contentStatuses = HashMap<String, ChannelContentDescription>()

    override fun fetchCategoriesWithChannels() {
        coroutineScope.launch(Dispatchers.IO) {
            // Cancellation is propagated, any other error ends up as a failure
            val result: CoroutineResult<List<Category>?> = try {
                CoroutineResult.Success(tvApiInteractor.loadCategoriesIncludeChannels())
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                logger.e(TAG, "fetchCategoriesWithChannels: ${e.message}", e)
                CoroutineResult.Failure(e)
            }
            // A failed load gives null here, so the directory is left as it was and no change
            // event is sent.
            val newCategoriesWithChannels = result.getOrNull()

            if (newCategoriesWithChannels != null) {
                logger.d(TAG, "fetchCategoriesWithChannels() started")
                if (createCollectionAndUpdateStatuses(newCategoriesWithChannels)) {
                    logger.d(TAG, "fetchCategoriesWithChannels() channel list updated")
                    getChannelsChangedObservable().onNext(SubjectValues.EMPTY_SUBJECT)
                }
            }
        }
    }

    /**
     * If two descriptions share a contentId, toMap keeps the last one.
     */
    private fun contentIdToContentDescMap(contentDescs: List<ContentDescription>) =
        contentDescs.map {
            it.contentId to ChannelContentDescriptionImpl(
                contentId = it.contentId,
                live = it.live,
                catchUp = it.catchUp,
                startOver = it.startOver,
                _catchUpDepth = it.catchUpDepth,
                _catchUpDeviation = it.catchUpDeviation)
        }.toMap()

    private fun createChannelsCollection(sortedCategories: List<Category>) {
        // The directory is cleared first so categories and channels from the previous load do not
        // stay in its maps.
        channelDirectory.clearData()
        sortedCategories.forEachIndexed { _, category ->
            channelDirectory.addInCategoriesIdToCategoryMap(category.id, category)
            updateChannels(category)
        }
        logger.d(TAG, "createChannelsCollection run channelsChangedObservable")
    }

    /**
     * Returns true only when a rebuild happened. An empty result returns false and keeps the
     * existing data instead of wiping it.
     */
    private fun createCollectionAndUpdateStatuses(
        categoriesWithChannels: List<Category>
    ): Boolean {
        logger.d(TAG, "createCollectionAndUpdateStatuses() called with: categoriesWithChannels = $categoriesWithChannels}")
        val categoriesList = channelDirectory.getCategoriesList()
        val sortedCategories = categoriesWithChannels.sortedBy { it.position }
        // Equality uses Category equals on the sorted lists. For example, the same categories
        // received in a new order but with unchanged positions sort to an equal list and cause no
        // rebuild.
        if (categoriesWithChannels.isNotEmpty() && sortedCategories != categoriesList) {
            createChannelsCollection(sortedCategories)
            // Statuses must be recomputed after the rebuild, because updateContentStatuses reads
            // the content-id mapping from the directory that was just refilled.
            updateContentStatuses()
            return true
        } else {
            logger.d(TAG, "createCollectionAndUpdateStatuses() new categories list is empty or equal to the existing one")
            return false
        }
    }

    private fun getAuthStatusChangedSubscribe(): Disposable {
        // A BehaviorSubject replays its latest value on subscribe, so init can trigger a status
        // rebuild at once. Each emission reloads the descriptions through the default argument.
        return ChangeContentSubjects.authStatusChangedBehaviorSubject
            .subscribeOn(Schedulers.newThread())
            .doOnNext { authStatusChanged ->
                logger.d(TAG, "authStatusChangedSubscribe: $authStatusChanged")
            }
            .subscribe {
                updateContentStatuses()
            }
    }

    private fun getContentStatusChangedSubscribe(): Disposable {
        return ChangeContentSubjects.contentStatusesChangedBehaviorSubject
            .doOnNext { contentStatuses: List<ContentDescription> ->
                logger.d(TAG, "contentStatusChangedSubscribe ${contentStatuses.count()}")
            }
            .filter { it.isNotEmpty() }
            .subscribe({ contentStatuses: List<ContentDescription> ->
                updateContentStatuses(contentStatuses)
            }, { throwable ->
                logger.e(TAG, "init: ${throwable.message}", throwable)
            })
    }

    private fun getFavoriteCategory(): Category? =
        channelDirectory.getCategoriesList().firstOrNull { it.categoryType == CategoryType.FAVORITE }

    private fun updateChannels(category: Category) {
        category.channels?.let { channelItemList ->
            // Ordered by lcn, channels with equal lcn keep their id order
            channelItemList
                .asSequence()
                .sortedBy { it.id.toInt() }
                .sortedBy { it.lcn }
                .toList()
                .also {
                    channelDirectory.addInCategoriesIdToChannelsMap(category.id, it)
                    it.forEach { channelItem ->
                        channelDirectory.addInServiceIdToMdsIdMap(
                            serviceId = channelItem.serviceID,
                            mdsId = channelItem.id)
                        channelDirectory.addInServiceIdToChannelMap(
                            serviceId = channelItem.serviceID,
                            channel = channelItem)
                    }
                }
        }
    }

    /**
     * Callers run on the IO dispatcher, on a newThread scheduler and on the status subject's
     * thread. The lock keeps one rebuild from interleaving with another.
     */
    @Synchronized
    private fun updateContentStatuses(
        contentDescs: List<ContentDescription> = drmInteractor.getContentStatuses()
    ) {
        // When called with no argument, the default makes a new drmInteractor.getContentStatuses()
        // call each time.
        logger.d(TAG, "updateContentStatuses: update with list size: ${contentDescs.size}")
        val newStatuses = HashMap<String, ChannelContentDescription>()
        val channelsContentIds = channelDirectory.getChannelsContentIds()
        newStatuses.putAll(
            contentIdToContentDescMap(contentDescs)
                .mapKeys { channelsContentIds[it.key] ?: it.key }
        )
        contentStatuses = newStatuses
        // The directory recomputes its allowed channels from the new map, so getAllChannels
        // reflects these statuses.
        channelDirectory.updateAllowedChannels(contentStatuses)
    }

    override fun getAllCategoryKey(): String = getCategoryKey(ALL_CATEGORY)

    override fun getAllChannels() = channelDirectory.getAllowedChannels()

    /**
     * A category is hidden when getChannelsForCategory, which filters by the current statuses,
     * returns null or an empty list.
     */
    override fun getCategories(): List<Category> = channelDirectory.getCategoriesList()
        .filter { !getChannelsForCategory(it.id).isNullOrEmpty() }

    /**
     * When favorites are disabled, the favorite category is removed. When they are enabled, it is
     * moved to the end. The favorite is looked up in the unfiltered list, so it is appended even
     * if it has no channels.
     */
    override fun getCategoriesWithFavorites() = when {
        !AppConfig.FAVORITE_IS_ENABLED -> getCategories().filter { it.categoryType != CategoryType.FAVORITE }
        else -> getFavoriteCategory()?.let { favorite -> getCategories().filter { it != favorite }.plus(favorite) } ?: getCategories()
    }

    override fun getCategoryIdForChannel(channel: Channel): Single<String> {
        // The path is serviceID to mds id to a database category lookup that excludes the
        // all-channels category. A null serviceID or an unknown mds id falls back to the
        // all-channels key.
        return channel.serviceID?.let(::getChannelMdsIdByServiceId)?.let {
            appDatabase.getCategoryForChannel(
                channelServiceId = it.toInt(),
                excludeCategory = getAllCategoryKey()
            )
                .subscribeOn(Schedulers.newThread())
                .map {
                    // The database result is converted to a String so the return type matches the
                    // fallback key.
                    it.toString()
                }
        }
            ?: Single.just(getAllCategoryKey())
    }

    override fun getCategoryKey(pattern: String) = channelDirectory.getCategoryKey(pattern)

    override fun getCategoryName(id: String) = channelDirectory.getCategoryName(id)

    override fun getCategoryType(id: String) = channelDirectory.getCategoryType(id)

    /**
     * Only allowed channels are searched, so a channel blocked by its status is not found here.
     */
    override fun getChannel(serviceId: String): Channel? = getAllChannels().firstOrNull { it.serviceID == serviceId }

    override fun getChannelByMdsId(mdsId: String?): Channel? =
        mdsId?.let { id -> getAllChannels().firstOrNull { it.id == id } }

    override fun getChannelMdsIdByServiceId(serviceId: String) =
        channelDirectory.getChannelMdsIdByServiceId(serviceId)

    override fun getChannelServiceIdByMdsId(channelId: String) = channelDirectory.getChannelServiceIdByMdsId(channelId)

    override fun getChannelsChangedObservable(): BehaviorSubject<SubjectValues> {
        logger.d(TAG, "getChannelsChangedObservable")
        // This is a shared subject, so every provider and subscriber sees the same events, and new
        // subscribers get the last value.
        return ChangeContentSubjects.channelsChangedSubject
    }

    override fun getChannelsForCategory(categoryId: String) = channelDirectory
        .getChannelsForCategory(categoryId, contentStatuses)

    override fun getContentStatusChangedSubject(): BehaviorSubject<SubjectValues> = ChangeContentSubjects.contentStatusChangedSubject

    override fun getContentStatusForChannel(contentId: String?): ChannelContentDescription {
        // For an unknown or null id, a placeholder with CS_UNKNOWN states and zero depth and
        // deviation is returned. It is not stored in the map.
        return contentStatuses[contentId] ?: run {
            ChannelContentDescriptionImpl(
                contentId = contentId.orEmpty(),
                live = ContentStatus.CS_UNKNOWN,
                catchUp = ContentStatus.CS_UNKNOWN,
                startOver = ContentStatus.CS_UNKNOWN,
                _catchUpDepth = 0,
                _catchUpDeviation = 0
            )
        }
    }

    override fun getContentStatusLiveData() = contentStatusLiveData

    /**
     * Returns -1 when there is no favorite category, because indexOfFirst does.
     */
    override fun getFavoritePosition() = channelDirectory.getCategoriesList().indexOfFirst { it.categoryType == CategoryType.FAVORITE }

    /**
     * Returns null when there are no categories.
     */
    override fun getFirstCategoryKey() = channelDirectory.getCategoriesList().firstOrNull()?.id

    override fun getInfoChannelLcn(): Int = 0

    override suspend fun getPopularChannels(): List<Channel> {
        val channels = getAllChannels()
        val categories = getCategories()
        // Popular entries keep the order they have in the database. An entry is dropped if its
        // serviceID matches no allowed channel, or if the channel belongs to no visible category.
        return appDatabase.getAllPopularsWithChannel()
            .map { popularChannel ->
                channels.firstOrNull { it.serviceID == popularChannel.serviceID }
            }.filterNotNull().filter { channel: Channel ->
                categories
                    .map { category -> category.id }
                    .intersect(channel.categories)
                    .isNotEmpty()
            }
    }

    override fun getStatusesForOneChannel(contentId: String): ContentDescription? =
        drmInteractor.getContentStatuses().firstOrNull { it.contentId == contentId.replace("-", "") }

    /**
     * Nothing updates on auth or DRM changes until this is called. Each call adds another pair of
     * subscriptions, and both are handed to DisposableManager under TAG for disposal.
     */
    override fun init() {
        logger.d(TAG, "init")
        DisposableManager.unsubscribeOnDestroy(getAuthStatusChangedSubscribe(), TAG)
        DisposableManager.unsubscribeOnDestroy(getContentStatusChangedSubscribe(), TAG)
    }

    /**
     * Category ids with no known name are skipped. A category counts as restricted when its name
     * contains EROS_CATEGORY as a substring.
     */
    override fun isCategoryRestricted(categories: List<String>) = categories
        .mapNotNull { channelDirectory.getCategoryName(it) }
        .any { it.contains(EROS_CATEGORY) }

    /**
     * Unknown ids fall back to the CS_UNKNOWN placeholder, so availability is decided from that
     * placeholder.
     */
    override fun isChannelAvailable(contentId: String) = getContentStatusForChannel(contentId).isAvailableForRecommendations()

    override fun isChannelCatchupEnabled(contentId: String): Boolean = getContentStatusForChannel(contentId).isCatchupEnabled()

    companion object {
        private const val TAG = "ChannelProviderImpl"
        const val ALL_CATEGORY = "Все"
        const val RECOM_CATEGORY = "Рекомен"
        const val EROS_CATEGORY = "Эротичес"
    }
}
