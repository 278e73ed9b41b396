/*
 * Base view model for the info card. It keeps loading, section, action-item and error state in
 * LiveData that views read through getters, while subclasses supply ids, playback data and click
 * handlers. onActionButtonClicked sends a statistic that matches the action type, then calls the
 * subclass hook for it. A favorite toggle calls the add or remove use case; the result rewrites
 * isFavorite on the current VOD object, and a failure becomes a dialog error. observeDetails keeps
 * at most one collection of the DRM state flow at a time.
 */
package feature.vodinfo

import com.zenrorio.R
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.actions.GetActionsUseCase
import app.analytics4.BaseAnalyticsEvent
import app.auth.session.SessionService
import app.auth.result.observeDrmState
import app.common.android.ResourceHelper
import app.connectivity.OttSignalStatusHelper
import errors.ConnectionErrorMessageProvider
import com.zenrorio.vod.model.VodItems as ExtraInfo
import com.zenrorio.util.architecture.SingleLiveEvent
import app.person.Person
import app.tv.types.ScreenSection
import com.zenrorio.vod.actions.model.actionsv2.InAppTvodAction as ExtendedTvodAction
import com.zenrorio.vod.actions.model.actionsv2.Action as VodActionType
import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.feature.moreinfo.model.IMoreInfoObjectVod
import com.zenrorio.feature.moreinfo.pages.vod.model.MoreInfoVodAction
import com.zenrorio.tools.helpers.util.LoggerImpl as Logger
import app.vod.player.VodActionViewModel
import app.vod2.VodData
import com.zenrorio.kotlinutil.model.AppException
import com.zenrorio.vod.actions.model.actionsv2.TvodAction
import com.zenrorio.watch.favorite.AddFavoritesUseCase
import com.zenrorio.watch.favorite.RemoveFavoritesUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import statistics.StatisticSender
import uiaction.UiAction

abstract class MoreInfoPresenter(
    private val addFavoritesUseCase: AddFavoritesUseCase,
    private val removeFavoritesUseCase: RemoveFavoritesUseCase,
    private val resourcesProvider: ResourceHelper,
    ottSignalStatusHelper: OttSignalStatusHelper,
    statisticSender: StatisticSender,
    drmInteractor: SessionService,
    getActionsUseCase: GetActionsUseCase,
    connectionExceptionToString: ConnectionErrorMessageProvider
) : VodActionViewModel(
    ottSignalStatusHelper, statisticSender, getActionsUseCase,
    drmInteractor, resourcesProvider, connectionExceptionToString
) {

    abstract val logTag: String
    abstract fun onTrailerClicked()

    /**
     * Holds the current DRM-state collection; observeDetails cancels it and replaces it.
     */
    private var collectJob: Job? = null

    /**
     * Starts as true, so the loading state shows until a subclass calls hideLoading.
     */
    private val loadingState: MutableLiveData<Boolean> = MutableLiveData(true)
    private val actionItemsState: MutableLiveData<Pair<String, ExtraInfo>> = MutableLiveData()
    /**
     * Single-shot event, so an error dialog is delivered once rather than replayed to new
     * observers.
     */
    private val dialogErrorState: SingleLiveEvent<String> = SingleLiveEvent()
    private val sectionsState: MutableLiveData<Pair<String, List<Any>>> = MutableLiveData()

    protected fun getCollectJob(): Job? {
        return collectJob
    }

    abstract fun getContentId(): String?
    abstract fun resolveFavoriteId(): String?

    fun getFavoriteId(): String? {
        return resolveFavoriteId()
    }

    abstract val playbackData: LiveData<out IMoreInfoObjectVod?>

    //view binds
    fun getDialogError(): LiveData<String> = dialogError
    fun getLoadingLiveData(): LiveData<Boolean> = loading
    fun getSectionsLiveData(): LiveData<Pair<String, List<Any>>> = sections
    fun getActionsLiveData(): LiveData<Pair<String, ExtraInfo>> = actionItems
    fun getFavoriteState(): LiveData<out MoreInfoVodAction?> = favoriteState
    /**
     * The backing fields are declared below their getters. This works because each getter reads
     * its field only when called, after construction.
     */
    private val dialogError: LiveData<String> = dialogErrorState
    private val loading: LiveData<Boolean> = loadingState
    private val sections: LiveData<Pair<String, List<Any>>> = sectionsState
    private val favoriteState: LiveData<out MoreInfoVodAction?> = watchActionEvent
    private val actionItems: LiveData<Pair<String, ExtraInfo>> = actionItemsState

    private fun onFavoriteClicked() {
        viewModelScope.launch {
            // With no active session, no favorite request is made; a close event is sent instead.
            if (!drmInteractor.isActive) {
                notifyUpdated()
            } else {
                val vodAction = currentVodObject
                // Only a current object with isFavorite true is removed. A null object or false
                // leads to an add.
                if (vodAction?.isFavorite == true) {
                    removeFromFavorites()
                } else {
                    addToFavorites()
                }
            }
        }
    }

    private suspend fun addToFavorites() {
        // With no favorite id, neither the statistic nor the request is sent.
        resolveFavoriteId()?.let { favoriteId ->
            statisticSender.send(BaseAnalyticsEvent.PropertiesEvent.AddFavouriteButtonPressed(favoriteId))
            val result = addFavoritesUseCase.invoke(AddFavoritesUseCase.Param(favoriteId))
            onAddFavoriteResult(result)
        }
    }

    private suspend fun removeFromFavorites() {
        resolveFavoriteId()?.let { favoriteId ->
            statisticSender.send(BaseAnalyticsEvent.PropertiesEvent.RemoveFavouriteButtonPressed(favoriteId))
            val buyResult = removeFavoritesUseCase.invoke(
                RemoveFavoritesUseCase.Param(favoriteId)
            )
            onRemoveFavoriteResult(buyResult)
        }
    }

    // Posted, as the sections and action items below: the serial card's loads run in IO coroutines.
    protected fun showLoading() {
        loadingState.postValue(true)
    }

    protected fun hideLoading() {
        loadingState.postValue(false)
    }

    private fun buildActionTarget(action: String): UiAction.UiBtnAction {
        // Any missing value becomes an empty string, so the action is still sent.
        val sectionId = getContentId() ?: ""
        val sectionTitle = (actionState.value as? VodData)?.name ?: ""
        val entityId = currentVodObject?.contentId ?: ""
        return UiAction.UiBtnAction(
            action = action,
            showName = sectionTitle,
            metadataId = sectionId,
            contentId = entityId
        )
    }

    private fun onAddFavoriteResult(result: CoroutineResult<Boolean>) {
        // Success marks the item as a favorite, and failure leaves it marked false.
        updateFavoriteState(
            isFavorite = result.isSuccessful(),
            error = result.exceptionOrNull()
        )
    }

    private fun onRemoveFavoriteResult(buyResult: CoroutineResult<Boolean>) {
        // This is the inverse of adding. A successful removal sets isFavorite to false, and a
        // failed removal keeps it true.
        updateFavoriteState(
            isFavorite = !buyResult.isSuccessful(),
            error = buyResult.exceptionOrNull()
        )
    }

    private fun updateFavoriteState(isFavorite: Boolean, error: Throwable?) {
        // The object is copied with the new flag and set as current. With no current object, only
        // the error is handled.
        currentVodObject?.let {
            val updatedVodObject = it.copy(isFavorite = isFavorite)
            setCurrentVodObject(updatedVodObject)
        }
        error?.let { handleError(it) }
    }

    abstract fun onPlayClicked()
    abstract fun onAvodClicked()

    //region error handling

    protected fun showDialogError(string: String) {
        Logger.d(logTag, "showDialogError() called with: string = $string")
        // Assigns value directly, unlike the posting setters, so this must be called on the main
        // thread.
        dialogErrorState.value = string
    }

    //endregion

    abstract fun onBuyClicked()
    abstract fun onWatchClicked()

    // Restarts collecting session settings; the collector cancels this job once an OK status arrives.
    fun observeDetails() {
        collectJob?.cancel()
        // Runs on Dispatchers.Default. The collector gets this coroutine's own scope, so its
        // cancel ends only this job and leaves viewModelScope running.
        collectJob = viewModelScope.launch(Dispatchers.Default) {
            val flow = drmInteractor.observeDrmState()
            flow.collect(ApiStateCollector(this))
        }
    }

    protected fun postSections(rows: List<Any>?) {
        // Null rows post nothing. Otherwise the genres label is paired with the rows.
        rows?.let {
            val pair = resourcesProvider.getStringValue(R.string.genres_label) to it
            sectionsState.postValue(pair)
        }
    }

    protected fun postActionItems(shortDescription: String?, extraInfo: ExtraInfo) {
        // A null description is replaced by the no_description string before posting.
        val shortDesc = shortDescription ?: resourcesProvider.getStringValue(R.string.no_description)
        actionItemsState.postValue(shortDesc to extraInfo)
    }

    protected fun notifyUpdated() {
        // Direct assignment as well, so this too needs the main thread.
        closeEvent.value = Unit
    }

    open fun sendActionClickEvent(action: String) {
        sendStatistic(
            UiAction.MelneNia(
                getContentId(),
                action
            )
        )
    }

    open fun onActionButtonClicked(action: VodActionType) {
        Logger.d(logTag, "onActionButtonClicked: action: $action")
        // Actions are compared by equality, and any action that matches no branch is ignored.
        when {
            action == TvodAction.NONE -> {
                Logger.d(logTag, "onActionButtonClicked NONE $action")
            }

            // The plain BUY, WATCH and AVOD actions send a button action built by
            // buildActionTarget. The continue and start variants send MelneNia or StartWatch with
            // the content id instead.
            action == TvodAction.BUY -> {
                sendStatistic(buildActionTarget("buy"))
                onBuyClicked()
            }

            // Continuing a purchase is reported as MelneNia with "buy", not as a plain button
            // action.
            action == ExtendedTvodAction.CONTINUE_BUY -> {
                sendStatistic(
                    UiAction.MelneNia(
                        getContentId(),
                        "buy"
                    )
                )
                onBuyClicked()
            }

            action == TvodAction.WATCH -> {
                sendStatistic(buildActionTarget("watch"))
                onWatchClicked()
            }

            action == ExtendedTvodAction.CONTINUE_WATCH -> {
                // Goes through the open sendActionClickEvent, so a subclass that overrides it
                // changes what is reported here.
                sendActionClickEvent("watch")
                onWatchClicked()
            }

            action == ExtendedTvodAction.START_WATCH -> {
                sendStatistic(
                    UiAction.StartWatch(
                        getContentId(),
                        "watch"
                    )
                )
                onWatchClicked()
            }

            action == TvodAction.AVOD -> {
                sendStatistic(buildActionTarget("avod"))
                onAvodClicked()
            }

            action == ExtendedTvodAction.CONTINUE_AVOD -> {
                sendActionClickEvent("avod")
                onAvodClicked()
            }

            action == ExtendedTvodAction.TRAILER -> {
                sendStatistic(
                    UiAction.Trailer(
                        getContentId()
                    )
                )
                onTrailerClicked()
            }

            action == ExtendedTvodAction.FAVORITE -> {
                // No statistic is sent here; addToFavorites and removeFromFavorites send their own
                // events.
                onFavoriteClicked()
            }
        }
    }

    private fun sendPersonCardShown(person: Person, type: String?) {
        sendStatistic(
            UiAction.UiPersonFeed(
                personId = person.id,
                personRole = person.post,
                titleId = type,
                source = ScreenSection.CONTENT_CARD
            )
        )
    }

    private fun sendPersonCardClick(person: Person) {
        sendStatistic(UiAction.UiPersonScreenShown(personId = person.id))
    }

    protected fun getImageUrl(trailer: Boolean, URL: String?): String? {
        // With trailer set, the result is trailerUrl. Otherwise it is URL, falling back to
        // streamUrl when URL is null. If there is no current object, or the chosen value is null,
        // the result is "".
        return currentVodObject?.let {
            if (trailer) it.trailerUrl else URL ?: it.streamUrl
        } ?: ""
    }

    //region private

    private fun handleError(s: Throwable) {
        Logger.d(logTag, "handleError")
        // NoMds maps to no_server_error and NoInternet maps to no_internet_error. Client and
        // server errors keep their own message unless it is empty. Everything else becomes
        // undefined_error.
        var message = s.message
        if (s is AppException.InternetServerException.NoMdsConnectionException) {
            message = resourcesProvider.getStringValue(R.string.no_server_error)
        } else if (s is AppException.InternetServerException.NoInternetConnectionException) {
            message = resourcesProvider.getStringValue(R.string.no_internet_error)
        } else if (s is AppException.InAppError.ClientError
            || s is AppException.InAppError.ServerError
        ) {
            if (message.isNullOrEmpty()) {
                message = resourcesProvider.getStringValue(R.string.undefined_error)
            }
        } else {
            message = resourcesProvider.getStringValue(R.string.undefined_error)
        }
        showDialogError(message)
    }

    fun executeSafely(function: () -> Unit) {
        // Hands the function to the base class's runWhenOnline.
        runWhenOnline(function)
    }

    fun onPersonClicked(person: Person, type: String?) {
        // Sends the feed-shown event before the person-screen event.
        sendPersonCardShown(person, type)
        sendPersonCardClick(person)
    }
}
