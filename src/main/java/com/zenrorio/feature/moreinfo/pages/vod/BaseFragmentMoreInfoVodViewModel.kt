/*
 * Base view model for a video-on-demand more-info screen, built on DetailsPresenterViewModel,
 * whose inherited state (cached stream object, vod data, error, user action) it reads and writes.
 * Screen state goes out through LiveData: progress, recommendations, persons, error dialogs and
 * auth prompts. Action buttons pass through onActionButtonClicked, which sends a statistic and
 * then calls an abstract hook that a subclass implements. Favorite toggling runs in
 * viewModelScope. It checks authorization, then adds or removes based on the cached isFavorite
 * flag, writes the new flag back into the cache and routes failures either into the error state or
 * into a dialog.
 */
package com.zenrorio.feature.moreinfo.pages.vod

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zenrorio.R
import com.zenrorio.common.SerialError
import com.zenrorio.feature.connection.OttSignalStatusHelper
import com.zenrorio.feature.drm.DrmInteractor
import com.zenrorio.feature.moreinfo.model.IMoreInfoObjectVod
import com.zenrorio.feature.moreinfo.pages.details.DetailsPresenterViewModel
import com.zenrorio.feature.moreinfo.pages.vod.model.MoreInfoVodAction
import com.zenrorio.feature.statistic.core.StatisticSender
import com.zenrorio.feature.statistic.pages.moreinfo.MoreInfoVodStatistic
import com.zenrorio.feature.vod.model.VodData
import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.kotlinutil.model.AppException
import com.zenrorio.persons.model.Person
import com.zenrorio.proto.ButtonPlace
import com.zenrorio.tools.helpers.ResourcesProvider
import com.zenrorio.util.Logger
import com.zenrorio.util.architecture.SingleLiveEvent
import com.zenrorio.vod.actions.GetActionsUseCase
import com.zenrorio.vod.actions.model.actionsv2.Action
import com.zenrorio.vod.actions.model.actionsv2.InAppTvodAction
import com.zenrorio.vod.actions.model.actionsv2.TvodAction
import com.zenrorio.vod.model.VodItems
import com.zenrorio.watch.favorite.AddFavoritesUseCase
import com.zenrorio.watch.favorite.RemoveFavoritesUseCase
import com.zenrorio.watch.mapper.ConnectionExceptionToString
import kotlinx.coroutines.launch

abstract class BaseFragmentMoreInfoVodViewModel(
    private val addFavoritesUseCase: AddFavoritesUseCase,
    private val removeFavoritesUseCase: RemoveFavoritesUseCase,
    private val resourcesProvider: ResourcesProvider,
    private val logger: Logger,
    ottSignalStatusHelper: OttSignalStatusHelper,
    statisticSender: StatisticSender,
    drmInteractor: DrmInteractor,
    getActionsUseCase: GetActionsUseCase,
    connectionExceptionToString: ConnectionExceptionToString
) : DetailsPresenterViewModel(
    ottSignalStatusHelper,
    statisticSender,
    getActionsUseCase,
    drmInteractor,
    resourcesProvider,
    connectionExceptionToString,
    logger
) {
    /**
     * Starts true, so progress shows until a subclass calls hideProgressBar; all writers use
     * postValue, so they can be called from background threads.
     */
    private val isProgressBarVisibleMutable = MutableLiveData<Boolean>(true)

    private val recommendationsMutable = MutableLiveData<Pair<String, VodItems>>()

    /**
     * Both are typed as MutableLiveData so the helpers below can postValue into them, but each
     * instance is a SingleLiveEvent.
     */
    private val dialogErrorMutable: MutableLiveData<String> = SingleLiveEvent<String>()
    private val showAuthMutable: MutableLiveData<Boolean> = SingleLiveEvent<Boolean>()

    /**
     * The first element is the localized actors_creators title; the second is the list passed to
     * onPersons.
     */
    private val personItemsMutable = MutableLiveData<Pair<String, List<Person>>>()

    val dialogErrorObserver: LiveData<String> = dialogErrorMutable
    val showAuth: LiveData<Boolean> = showAuthMutable
    val isProgressBarVisible: LiveData<Boolean> = isProgressBarVisibleMutable
    val personItems: LiveData<Pair<String, List<Person>>> = personItemsMutable
    /**
     * Backed by the inherited userActionMutable, which this class never writes.
     */
    val userAction: LiveData<MoreInfoVodAction> = userActionMutable
    val recommendations: LiveData<Pair<String, VodItems>> = recommendationsMutable

    abstract val vodDataObserver: LiveData<IMoreInfoObjectVod?>

    abstract val logTag: String

    abstract fun loadData()

    abstract fun createTrailerWatchItem()

    abstract fun onActionAdWatchClicked()

    abstract fun onActionWatchClicked()

    abstract fun onActionBuyClicked()

    /**
     * metadataId only tags statistics, while payloadMetadataId is the key sent to the favorites
     * use cases; when it is null, favorite clicks do nothing after the auth check.
     */
    abstract val metadataId: String?

    abstract val payloadMetadataId: String?

    private suspend fun addToFavorite() {
        // When payloadMetadataId is null the block is skipped, so no result handler runs and the
        // cached favorite flag is left unchanged.
        payloadMetadataId?.apply {
            val addFavoritesParams = AddFavoritesUseCase.Param(this)
            val result = addFavoritesUseCase.invoke(addFavoritesParams)
            checkAddFavoritesActionResult(result)
        }
    }

    /**
     * Most branches send their statistic before calling the subclass hook. FAVORITE sends none,
     * NONE only logs an error, and any other action is dropped by the empty else.
     */
    override fun onActionButtonClicked(action: Action) {
        logger.d(logTag, "onActionButtonClicked: ")
        when (action) {
            TvodAction.NONE -> logger.e(logTag, "onActionButtonClicked $action")
            TvodAction.BUY -> {
                sendStatistic(getUiBtnActionEvent("buy"))
                onActionBuyClicked()
            }

            InAppTvodAction.CONTINUE_BUY -> {
                // This sends MelneNia directly, so an override of sendMelneNia does not
                // affect the buy path.
                sendStatistic(MoreInfoVodStatistic.MelneNia(id = metadataId, action = "buy"))
                onActionBuyClicked()
            }

            TvodAction.WATCH -> {
                sendStatistic(getUiBtnActionEvent("watch"))
                onActionWatchClicked()
            }

            // CONTINUE_WATCH and CONTINUE_AVOD go through the open sendMelneNia, so an override
            // changes their events, unlike CONTINUE_BUY.
            InAppTvodAction.CONTINUE_WATCH -> {
                sendMelneNia("watch")
                onActionWatchClicked()
            }

            InAppTvodAction.START_WATCH -> {
                sendStatistic(
                    MoreInfoVodStatistic.StartWatch(
                        metadataId
                    )
                )
                onActionWatchClicked()
            }

            TvodAction.AVOD -> {
                sendStatistic(getUiBtnActionEvent("avod"))
                onActionAdWatchClicked()
            }

            InAppTvodAction.CONTINUE_AVOD -> {
                sendMelneNia("avod")
                onActionAdWatchClicked()
            }

            InAppTvodAction.TRAILER -> {
                sendStatistic(MoreInfoVodStatistic.Trailer(metadataId))
                createTrailerWatchItem()
            }

            InAppTvodAction.FAVORITE -> {
                onActionFavoriteClicked()
            }

            else -> {}
        }
    }

    /**
     * A successful add sets isFavorite to true; a failed add sets it to false.
     */
    private fun checkAddFavoritesActionResult(result: CoroutineResult<Boolean>) {
        onFavoriteActionResult(result.isSuccessful(), result.exceptionOrNull())
    }

    /**
     * An AppException is stored as the inherited error through onConnectionException; any other
     * throwable shows the generic favorites_error dialog instead.
     */
    private fun checkFailure(result: Throwable) {
        if (result is AppException) {
            onConnectionException(result)
        } else {
            showGeneralFavoritesError()
        }
    }

    /**
     * The flag is the inverse of success: a removal that succeeds stores false, and one that fails
     * stores true, so the item stays marked as favorite.
     */
    private fun checkRemoveFavoritesActionResult(result: CoroutineResult<Boolean>) {
        onFavoriteActionResult(!result.isSuccessful(), result.exceptionOrNull())
    }

    /**
     * A missing vod data value, metadata id or cached content id each becomes an empty string, so
     * the event always carries non-null fields.
     */
    private fun getUiBtnActionEvent(action: String) =
        MoreInfoVodStatistic.UiBtnAction(
            action,
            (vodDataMutable.value as VodData?)?.name.orEmpty(),
            metadataId.orEmpty(),
            cacheVodStreamObject?.contentId.orEmpty()
        )

    protected fun hideProgressBar() {
        isProgressBarVisibleMutable.postValue(false)
    }

    /**
     * Runs in viewModelScope, so the suspend favorite calls are cancelled when the view model is
     * cleared. With no cached stream object, isFavorite is not true, so the click adds.
     */
    private fun onActionFavoriteClicked() {
        viewModelScope.launch {
            if (!drmInteractor.isAuthorized()) {
                openAuthPage()
            } else if (cacheVodStreamObject?.isFavorite == true) {
                removeFromFavorite()
            } else {
                addToFavorite()
            }
        }
    }

    /**
     * The cached object is replaced with a copy carrying the new flag; with no cache nothing is
     * stored, but a failure is still reported.
     */
    private fun onFavoriteActionResult(isFavorite: Boolean, exception: Throwable?) {
        cacheVodStreamObject?.run {
            cacheVodStreamObject = copy(isFavorite = isFavorite)
        }
        exception?.run { checkFailure(exception) }
    }

    /**
     * AppException instances are stored as they are; anything else is replaced by an
     * unexpected_error SerialError converted with convertToAppError, and the original throwable is
     * only logged.
     */
    protected fun onConnectionException(error: Throwable) {
        logger.d(logTag, "onConnectionException $error")
        if (error is AppException) {
            this.error = error
        } else {
            this.error = convertToAppError(SerialError(null, resourcesProvider.getString(R.string.unexpected_error), null))
        }
    }

    /**
     * A null list posts nothing and keeps the previous value, while an empty list is still posted.
     */
    protected fun onPersons(persons: List<Person>?) {
        persons?.let {
            personItemsMutable.postValue(
                Pair(
                    resourcesProvider.getString(R.string.actors_creators),
                    it
                )
            )
        }
    }

    /**
     * A null list name falls back to the localized see_also string; an empty name is posted as it
     * is.
     */
    protected fun onRecommendations(recommendationsListName: String?, items: VodItems) {
        recommendationsMutable.postValue(
            Pair(
                recommendationsListName ?: resourcesProvider.getString(R.string.see_also),
                items
            )
        )
    }

    fun checkConnectionOnRecommendationItemClicked(onSuccessCallback: () -> Unit) {
        checkConnection(onSuccessCallback)
    }

    /**
     * Open so subclasses can change the event; the CONTINUE_BUY branch bypasses it.
     */
    open fun sendMelneNia(action: String) {
        sendStatistic(MoreInfoVodStatistic.MelneNia(id = metadataId, action = action))
    }

    private suspend fun removeFromFavorite() {
        payloadMetadataId?.apply {
            val removeFavoritesParams = RemoveFavoritesUseCase.Param(this)
            val result = removeFavoritesUseCase.invoke(removeFavoritesParams)
            checkRemoveFavoritesActionResult(result)
        }
    }

    /**
     * Sends the feed click event first, then the person screen shown event.
     */
    fun sendPersonCardClickedStatistic(person: Person, vodId: String?) {
        sendPersonClickedStatisticEvent(person, vodId)
        sendPersonScreenShownStatisticEvent(person)
    }

    /**
     * The person's postId is reported as the role, and the source is always the content card.
     */
    private fun sendPersonClickedStatisticEvent(person: Person, vodId: String?) {
        sendStatistic(
            MoreInfoVodStatistic.UiPersonFeed(
                personId = person.id,
                personRole = person.postId,
                titleId = vodId,
                source = ButtonPlace.CONTENT_CARD
            )
        )
    }

    private fun sendPersonScreenShownStatisticEvent(person: Person) {
        sendStatistic(MoreInfoVodStatistic.UiPersonScreenShown(personId = person.id))
    }

    protected fun showDialogError(string: String) {
        dialogErrorMutable.postValue(string)
    }

    protected fun openAuthPage() {
        showAuthMutable.postValue(true)
    }

    private fun showGeneralFavoritesError() {
        showDialogError(resourcesProvider.getString(R.string.favorites_error))
    }

    protected fun showProgressBar() {
        isProgressBarVisibleMutable.postValue(true)
    }

    // Trailer URL for trailers, otherwise the given URL or the cached stream URL; empty without a cached stream
    protected fun getStreamUrlFromStreamObject(
        isTrailer: Boolean,
        defaulStreamUrl: String?
    ): String {
        // The elvis applies only in the non-trailer branch: isTrailer true returns trailerUrl, or
        // an empty string if that is null, without falling back to either stream URL. With
        // isTrailer false, a given defaulStreamUrl wins over streamUrl.
        return cacheVodStreamObject
            ?.run { if (isTrailer) trailerUrl else defaulStreamUrl ?: streamUrl }.orEmpty()
    }
}
