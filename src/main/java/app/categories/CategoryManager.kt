/*
 * Keeps the category and channel directory in step with the server list and holds a per-content
 * status map that other screens query. loadCategories fetches categories on IO, sorts them by
 * position and, if the list changed, rebuilds the channel store, refreshes statuses and notifies
 * the channels-update subject. start launches three collectors: auth changes, device lists and
 * connection state, each of which feeds updateContentStatuses. That method swaps in a new status
 * map, pushes it to the store and posts to the status LiveData. An update made while offline is
 * flagged and repeated once the connection turns ONLINE.
 */
package app.categories

import kotlinx.coroutines.Dispatchers
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.auth.session.SessionService
import app.category.Category
import com.zenrorio.util.AppConfig
import app.connectivity.OttSignalStatusHelper
import dispatcher.DispatcherProvider
import app.database.AppDatabase
import app.epg.model.Channel2
import app.epg2.EpgRepository
import app.result.Result
import app.result.getOrNull
import com.zenrorio.tools.helpers.constant.SubjectValues as ChannelsUpdate
import com.zenrorio.tools.helpers.constant.MdsConnectionState as ConnectionState
import app.util2.cancelJob
import com.zenrorio.feature.tvguide.model.CategoryItem
import com.zenrorio.tv.channels.ChannelItem
import com.zenrorio.tv.categories.type.CategoryType
import com.zenrorio.walle.ContentDescription
import com.zenrorio.walle.ContentStatus
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import tvguide2.CategoryModel

internal class CategoryManager(

    private val drmInteractor: SessionService,
    private val tvApiInteractor: EpgRepository,
    private val channelDirectory: CategoryChannelStore,
    private val ottSignalStatusHelper: OttSignalStatusHelper,
    private val appDatabase: AppDatabase,
    private val dispatcherProvider: DispatcherProvider
) : ChannelsProvider, KoinComponent {

    /**
     * SupervisorJob keeps one failing collector from cancelling the others. The scope has no
     * dispatcher, so each launch names its own.
     */
    private val scope = CoroutineScope(SupervisorJob())

    private var categoriesJob: Job? = null
    private var contentStatusJob: Job? = null
    private var connectionJob: Job? = null

    /**
     * Set to true when statuses are rebuilt while offline. The connection collector clears it and
     * reruns the update once online.
     */
    private val statusUpdating = AtomicBoolean(false)

    private val mutableStatus = MutableLiveData<Any>()
    private val status: LiveData<Any> = mutableStatus

    /**
     * Never mutated in place; updateContentStatuses assigns a fully built map, so readers on other
     * threads see either the old map or the new one.
     */
    @Volatile
    private var contentStatuses = HashMap<String, ChannelContentDescription>()

    override fun start() {
        categoriesJob = launchAuthStatusSubscription()
        contentStatusJob = launchContentStatusSubscription()
        // Cancelling first leaves a single connection collector even if start is called twice.
        cancelJob(connectionJob)
        connectionJob = scope.launch(dispatcherProvider.background()) {
            ottSignalStatusHelper.getStateFlow().collect { connectionState ->
                Log.d(TAG, "Received new connectionState = $connectionState")
                if (connectionState == ConnectionState.ONLINE) {
                    // getAndSet clears the flag atomically, so an ONLINE state triggers at most
                    // one refresh for each pending offline update.
                    if (statusUpdating.getAndSet(false)) {
                        Log.d(TAG, "Online! Start status updating of all content")
                        updateContentStatuses(drmInteractor.getDevices().filterIsInstance<ContentDescription>())
                    }
                }
            }
        }
    }

    /**
     * The jobs are cancelled but the scope stays usable, so start can launch them again.
     */
    override fun stop() {
        categoriesJob?.cancel()
        contentStatusJob?.cancel()
        cancelJob(connectionJob)
    }

    override suspend fun findCategoriesWithAvailableChannels(): List<Channel2> {

        val allCategories = getAllCategories()
        val categories = getNonEmptyCategories()
        val allChannels = appDatabase.getChannels()

        // Each database channel is replaced by the first directory channel with the same
        // serviceID. Database channels with no match are dropped.
        val tappedChannels = allChannels.mapNotNull { dbChannel ->
            allCategories.firstOrNull { it.serviceID == dbChannel.serviceID }
        }

        // Keeps a channel only if one of its category ids belongs to a non-empty category. For
        // example, categories [a, b] on a channel with non-empty category ids {b, c} share b, so
        // it is kept.
        return tappedChannels.filter { category ->
            categories.map { it.id }.intersect(category.categories.toSet()).isNotEmpty()
        }
    }

    override fun findChannelById(id: String?): Channel2? {
        if (id == null) return null
        val allChannels = getAllCategories()
        val currentChannel = allChannels.firstOrNull { it.id == id }
        return currentChannel
    }

    override fun findChannelByServiceId(serviceId: String): Channel2? {
        val allChannels = getAllCategories()
        val currentChannel = allChannels.firstOrNull { it.serviceID == serviceId }
        return currentChannel
    }

    /**
     * TV categories take precedence. A channel listed in both a TV category and another category
     * resolves to the TV one.
     */
    override fun findCategoryItemForChannel(channel: Channel2): CategoryItem? {
        val category = getNonEmptyCategories()
        val tvCategory = category.firstOrNull {
            it.type == CategoryType.TV && it.channels?.contains(channel) == true
        }
        if (tvCategory != null) {
            Log.d(
                TAG,
                "findCategoryItemForChannel: found channel $channel in TV category"
            )
            return CategoryItem(tvCategory.id, CategoryType.TV)
        }
        // This second pass scans every non-empty category in stored order, including the TV ones
        // already checked.
        val otherCategory = getNonEmptyCategories().firstOrNull {
            it.channels?.contains(channel) == true
        }
        if (otherCategory != null) {
            Log.d(
                TAG,
                "findCategoryItemForChannel: found channel $channel in $otherCategory"
            )
            return CategoryItem(otherCategory.id, otherCategory.type)
        }
        Log.d(
            TAG,
            "findCategoryItemForChannel: failed to find $channel in any category"
        )
        return null
    }

    override fun getAllCategories() = channelDirectory.getChannels()

    override fun hasRestrictedCategory(categories: MutableList<String>): Boolean {
        val categoriesList = categories.mapNotNull {
            channelDirectory.getCategoryName(it)
        }

        // Matches by substring, so any category name containing the fixed text counts as
        // restricted. Ids with no known name are skipped by mapNotNull.
        val restrictedCategory =
            categoriesList.firstOrNull { it.contains("Эротичес") } //TODO переименовать

        return restrictedCategory != null
    }

    override fun getOrderedCategories(): List<Category> {
        // With favorites enabled, the favorite category is moved to the end. It is taken from all
        // stored categories, so it is appended even when it has no channels. With favorites
        // disabled, FAVORITE categories are removed.
        return if (AppConfig.FAVORITE_IS_ENABLED) {
            val favoriteCategory = findFavoriteCategory()
            if (favoriteCategory != null) {
                getNonEmptyCategories().filter { it != favoriteCategory } + favoriteCategory
            } else {
                getNonEmptyCategories()
            }
        } else {
            getNonEmptyCategories().filter { it.type != CategoryType.FAVORITE }
        }
    }

    override fun getCategoryType(id: String) = channelDirectory.getCategoryType(id)

    /**
     * Unknown ids get a placeholder with every status CS_UNKNOWN and zero catch-up depth and
     * deviation, so callers never receive null.
     */
    override fun getContentStatus(contentId: String): ChannelContentDescription {
        return contentStatuses[contentId] ?: ChannelContentDescriptionImpl(
            contentId = contentId,
            live = ContentStatus.CS_UNKNOWN,
            catchUp = ContentStatus.CS_UNKNOWN,
            startOver = ContentStatus.CS_UNKNOWN,
            _catchUpDepth = 0,
            _catchUpDeviation = 0
        )
    }

    override fun isContentLive(contentId: String): Boolean = getContentStatus(contentId).isLiveAvailable

    override fun isContentCatchUpAvailable(contentId: String): Boolean = getContentStatus(contentId).isCuAvailable

    override fun isContentStartOver(contentId: String): Boolean = getContentStatus(contentId).isSoAvailable

    override fun getStatusLiveData(): LiveData<Any> = status

    override fun getChannelsUpdateSubject() = SubjectProvider.getFirstSubject()

    override fun getChannelsForCategory(categoryId: String): List<Channel2> {
        // The current status map goes to the store with the request, so which channels come back
        // can depend on the latest statuses.
        return channelDirectory.getChannelsForCategory(categoryId, contentStatuses).orEmpty()
    }

    override fun getFirstCategoryId(): String? {
        return channelDirectory.getCategories().firstOrNull()?.id
    }

    override fun loadCategories() {
        scope.launch(Dispatchers.IO) {
            // cancellation is rethrown, any other failure is wrapped into the result
            val result = try {
                Result.Success(tvApiInteractor.getCategories())
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                Log.e(TAG, "loadCategories: failed to load categories", e)
                Result.Failure(e)
            }
            // On failure getOrNull yields null and nothing else happens. The subject fires only
            // when the stored collection was actually replaced.
            result.getOrNull()?.let { categoriesWithChannels ->
                if (createCollectionAndUpdateStatuses(categoriesWithChannels.map { CategoryModel(it.id, it.name, it.position, it.categoryIcon, it.channels, it.categoryType) })) { //TODO из списка категорий создавать список с каналами и держать в ОДНОМ экземпляре
                    getChannelsUpdateSubject()
                        .onNext(ChannelsUpdate.EMPTY_SUBJECT)
                }
            }
        }
    }

    /**
     * Returns true only when the new list is non-empty and, once sorted, differs from the stored
     * one by !=. An empty response never wipes the existing directory.
     */
    private fun createCollectionAndUpdateStatuses(categoriesWithChannels: List<Category>): Boolean {
        Log.d(
            TAG,
            "createCollectionAndUpdateStatuses() called with: categoriesWithChannels = $categoriesWithChannels}"
        )
        val oldCollection = channelDirectory.getCategories()

        // Sorting by position before comparing means the same categories arriving in another order
        // count as unchanged. For example, positions 3, 1, 2 become 1, 2, 3.
        val newCollection = categoriesWithChannels.sortedWith(PositionComparator())

        if (categoriesWithChannels.isNotEmpty() && newCollection != oldCollection) {
            storeCategories(newCollection)
            // Statuses are rebuilt after storing because the store's channel set has just changed.
            updateContentStatuses(drmInteractor.getDevices().filterIsInstance<ContentDescription>())
            return true
        } else {
            return false
        }
    }

    private fun findFavoriteCategory() = channelDirectory.getCategories().firstOrNull { it.type == CategoryType.FAVORITE }

    // region Status Updating
    @Synchronized
    fun updateContentStatuses(currentDevices: List<ContentDescription>) {
        // The update still runs offline; the flag only schedules one more run when the connection
        // returns.
        if (!ottSignalStatusHelper.isOnline()) {
            statusUpdating.set(true)
        }
        Log.d(
            TAG,
            "updateContentStatuses: update with list size: ${currentDevices.size}"
        )

        val newStatuses = HashMap<String, ChannelContentDescription>()
        val originalIds = channelDirectory.getOriginalIds()
        // Content ids found in originalIds are replaced by their mapped id, and others are kept.
        // With devices "a" and "b" and originalIds {a→x}, the keys become x and b. If two ids map
        // to the same key, the later device wins.
        newStatuses.putAll(currentDevices.toContentStatusMap().mapKeys { (key, _) ->
            originalIds[key] ?: key
        })
        contentStatuses = newStatuses

        channelDirectory.setContentStatuses(contentStatuses)

        // Posts rather than sets because callers run on IO and background threads.
        mutableStatus.postValue(ChannelsUpdate.EMPTY_SUBJECT)
    }

    private fun launchAuthStatusSubscription(): Job {
        return scope.launch(Dispatchers.IO) {
            CategoryRepository.authChangedFlow
                .onEach { status ->
                    Log.d(TAG, "authStatusChangedSubscribe: $status")
                }
                .collectLatest {
                    updateContentStatuses(drmInteractor.getDevices().filterIsInstance<ContentDescription>())
                }
        }
    }

    private fun launchContentStatusSubscription(): Job {
        return scope.launch(Dispatchers.IO) {
            CategoryRepository.firstFlow
                .onEach { currentDevices ->
                    Log.d(
                        TAG,
                        "contentStatusChangedSubscribe ${currentDevices.size}"
                    )
                }
                .filter { devices -> devices.isNotEmpty() }
                .catch { error ->
                    Log.d(TAG, "contentStatusChangedError: ${error.message}")
                }
                .collectLatest { currentDevices ->
                    updateContentStatuses(currentDevices)
                }
        }
    }

    private fun storeCategories(categories: List<Category>) {
        // Clearing first drops categories and channels that are absent from the new list.
        channelDirectory.clear()
        categories.forEach {
            channelDirectory.putCategory(it.id, it)
            storeCategoryChannels(it)
        }
    }

    /**
     * A category counts as empty when the store returns no channels for it under the current
     * statuses. The result can therefore change after each status update.
     */
    override fun getNonEmptyCategories(): List<Category> = channelDirectory.getCategories().filter {
        val channels = getChannelsForCategory(it.id)
        channels.isNotEmpty()
    }

    private fun storeCategoryChannels(category: Category) {
        category.channels?.let {
            // Only ChannelItem entries are stored; other channel entries in the category are
            // skipped.
            val channels = it.filterIsInstance<ChannelItem>()
            channelDirectory.putCategoryChannels(category.id, channels)
            channels.forEach { channel ->
                channelDirectory.putChannel(channel)
            }
        }
    }

    private fun List<ContentDescription>.toContentStatusMap(): Map<String, ChannelContentDescription> {
        // associate keeps the last entry for a repeated contentId.
        return associate {
            it.contentId to ChannelContentDescriptionImpl(
                contentId = it.contentId,
                live = it.live,
                catchUp = it.catchUp,
                startOver = it.startOver,
                _catchUpDepth = it.catchUpDepth,
                _catchUpDeviation = it.catchUpDeviation
            )
        }
    }

    companion object {
        private val TAG = CategoryManager::class.java.simpleName
    }

    private class PositionComparator : Comparator<Category> {
        override fun compare(a: Category, b: Category): Int {
            // compareValues gives an ascending order by position.
            return compareValues(a.position, b.position)
        }
    }
}
