/*
 * Loads playback actions for a VOD item and routes watch requests through parental-control checks.
 * loadActions calls GetActionsUseCase and keeps the returned error code. It has the subclass build
 * a VodStreamObject, publishes it through actionEvent, and then passes the result to
 * onActionResult. checkAgeRatingAndWatch either posts the watch action at once or parks it in
 * pendingWatchAction and asks for a PIN dialog. handleParentalResult later releases or drops that
 * parked action. actionError and currentVodObject are shared state read by the PIN and
 * parental-lock checks, and an atomic guard lets only one load run at a time.
 */
package app.vod.player

import kotlinx.coroutines.Dispatchers
import app.actions.GetActionsUseCase
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.zenrorio.R
import com.zenrorio.feature.profile.pages.parentalcontrol.ParentalControlCheckHelper
import com.zenrorio.feature.profile.pages.parentalcontrol.model.ParentalControlRequest
import com.zenrorio.feature.profile.pages.parentalcontrol.model.ParentalControlResult
import com.zenrorio.vod.model.attributes.VodActionsImpl
import app.common.android.ResourceHelper
import errors.ConnectionErrorMessageProvider
import app.connectivity.OttSignalStatusHelper
import com.zenrorio.feature.moreinfo.pages.vod.model.Watch as ContentRequest
import com.zenrorio.feature.moreinfo.pages.vod.model.Details as DetailsAction
import com.zenrorio.feature.moreinfo.pages.vod.model.MoreInfoVodAction
import domain.parental.VodStreamObject
import com.zenrorio.feature.moreinfo.pages.details.model.DetailsItem
import com.zenrorio.serials.contentcard.model.Rating
import app.error.ErrorInfo
import com.zenrorio.util.architecture.SingleLiveEvent
import app.ui.ext.setLoading
import app.ui.ext.setSuccess
import com.zenrorio.util.architecture.State
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.launch
import com.zenrorio.contentcard.model.Show as ItemMetadata
import app.tornetro.pricing.ChannelActionMapper.ChannelAction
import app.result.Result
import app.result.getOrThrow
import app.auth.session.SessionService
import statistics.StatisticSender
import app.vod2.VodData
import com.zenrorio.vod.actions.model.VodActions as VodItem
import feature.vodinfo.ContentCardStatisticViewModel

/**
 * Subclasses must supply createVodObject and may override onActionResult and mapToVodObject;
 * observers see only the read-only LiveData views declared below.
 */
abstract class VodActionViewModel(
    ottSignalStatusHelper: OttSignalStatusHelper,
    statisticSender: StatisticSender,
    val getActionsUseCase: GetActionsUseCase,
    val drmInteractor: SessionService,
    private val resourcesProvider: ResourceHelper,
    private val connectionExceptionToString: ConnectionErrorMessageProvider
) : ContentCardStatisticViewModel(statisticSender, ottSignalStatusHelper) {

    /**
     * Error from the last load that reached it; it is compared with the companion codes for PIN
     * and parental-lock handling, and it keeps its previous value when getOrThrow throws first.
     */
    private var actionError: ErrorInfo? = null
    /**
     * Last object passed to setCurrentVodObject; subclasses can read it, but only this class
     * assigns it.
     */
    protected var currentVodObject: VodStreamObject? = null
        private set

    private val errorMessage = MutableLiveData<String>()
    protected val actionState = MutableLiveData<VodData>()
    protected val actionsResult = MutableLiveData<ItemMetadata>()
    protected val actionsList = MutableLiveData<List<Rating>>()
    private val actionEvent = MutableLiveData<State<VodStreamObject>>()
    private val loadingState = MutableLiveData<Any>()
    protected val watchActionEvent = MutableLiveData<MoreInfoVodAction>()
    protected val pinCodeEvent = MutableLiveData<Unit>()
    private val parentalRequest = MutableLiveData<ParentalControlRequest>()
    private val playerEvent = MutableLiveData<Boolean>()
    protected val closeEvent: MutableLiveData<Unit> = SingleLiveEvent()

    val parentalRequestState: LiveData<ParentalControlRequest> = parentalRequest
    val errorMessageState: LiveData<String> = errorMessage
    val actionEventState: LiveData<State<VodStreamObject>> = actionEvent
    val actionsListState: LiveData<List<Rating>> = actionsList
    val actionsResultState: LiveData<ItemMetadata> = actionsResult
    val closeEventState: LiveData<Unit> = closeEvent
    val pinCodeState: LiveData<Unit> = pinCodeEvent

    private val playerEventState: LiveData<Boolean> = playerEvent

    /**
     * Watch request held while a parental PIN dialog is open; navigateToPlayer consumes it and
     * clearPendingWatchAction drops it.
     */
    private var pendingWatchAction: ContentRequest? = null
    /**
     * Claimed by the first loadActions coroutine and released when that job completes, so
     * overlapping calls return early instead of fetching at the same time.
     */
    private val loadInProgress = AtomicBoolean(false)

    fun requestClose() {
        closeEvent.postValue(Unit)
    }

    private fun clearActionEvent() {
        actionEvent.setLoading()
    }

    /**
     * Wraps the current metadata and rating list, either of which may still be null, into a
     * Details action; the post happens only if the inherited runWhenOnline runs the block.
     */
    fun postPlayerConfiguration() {
        runWhenOnline {
            watchActionEvent.postValue(DetailsAction(DetailsItem(actionsResult.value, actionsList.value)))
        }
    }

    fun clearPendingWatchAction() {
        pendingWatchAction = null
    }

    /**
     * A successful PIN verify or set sends the parked watch action to the player, and a cancel or
     * an error discards it.
     */
    fun handleParentalResult(result: ParentalControlResult) {
        when (result) {
            is ParentalControlResult.VerifySuccess,
            is ParentalControlResult.SetSuccess -> navigateToPlayer()
            is ParentalControlResult.Cancel,
            ParentalControlResult.Error -> clearPendingWatchAction()
            is ParentalControlResult.DisableSuccess,
            ParentalControlResult.DropAndLogoutSuccess -> {
                IllegalStateException()
            }
        }
    }

    protected fun onMetadataLoadFailed(error: Throwable? = null) {
        // Every failure posts the same error_info_is_in_devs string to errorMessageState.
        errorMessage.postValue(resourcesProvider.getStringValue(R.string.error_info_is_in_devs))
    }

    /**
     * Records the content id with ParentalControlCheckHelper before posting the parked action;
     * with no parked action it only resets the field.
     */
    private fun navigateToPlayer() {
        pendingWatchAction?.let {
            "Pin code success. Route user to player. StreamUrl: ${pendingWatchAction?.playerConfiguration?.streamUrl}"
            ParentalControlCheckHelper.setLastContentId(it.playerConfiguration.contentId)
            watchActionEvent.postValue(it)
        }
        pendingWatchAction = null
    }

    /**
     * When the last load's error code is 1001, this fires pinCodeEvent and returns true; otherwise
     * it posts nothing and returns false.
     */
    protected fun requirePinIfNeeded(): Boolean {
        if (actionError?.code == PIN_REQUIRED_ERROR_CODE) {
            pinCodeEvent.postValue(Unit)
            return true
        }
        return false
    }

    /**
     * Hook that loadActions calls with the unwrapped result after a successful load; this base
     * version does nothing.
     */
    protected open fun onActionResult(
        action: ChannelAction
    ) {
    }

    /**
     * A null vod clears currentVodObject but leaves actionEvent untouched.
     */
    protected fun setCurrentVodObject(vod: VodStreamObject?) {
        currentVodObject = vod
        vod?.let { actionEvent.setSuccess(it) }
    }

    protected fun checkAgeRatingAndWatch(watchAction: ContentRequest) {
        // This runs on Dispatchers.IO, so every result leaves through postValue rather than
        // setValue.
        viewModelScope.launch(Dispatchers.IO) {
            try {
                "checkAgeRatingAndWatch rating: ${watchAction.playerConfiguration.ageRating}"
                // A null rating takes the parental path like 18 or above: 16 plays directly, while
                // 18 or null goes to the checks.
                val ageRating = watchAction.playerConfiguration.ageRating
                // Content rated below 18 is played without a PIN check
                if (ageRating != null && ageRating < 18) {
                    ParentalControlCheckHelper.resetRestrictionState()
                    pendingWatchAction = null
                    watchActionEvent.postValue(watchAction)
                } else {
                    // Stored first so that navigateToPlayer can release it once the PIN dialog
                    // reports success.
                    pendingWatchAction = watchAction
                    "saved watch action to property. StreamUrl: ${pendingWatchAction?.playerConfiguration?.streamUrl}"
                    // Checks run in order: an inactive session asks to set a PIN, a restricted
                    // film asks to verify one, no required PIN asks to set one, and otherwise the
                    // action plays without a dialog.
                    if (!drmInteractor.isActive) {
                        parentalRequest.postValue(ParentalControlRequest.Content18SetPin(watchAction.playerConfiguration))
                    } else if (ParentalControlCheckHelper.isFilmRestricted(watchAction.playerConfiguration.ageRating, watchAction.playerConfiguration.contentId)) {
                        parentalRequest.postValue(ParentalControlRequest.VerifyPin(watchAction.playerConfiguration))
                    } else if (!ParentalControlCheckHelper.isPinCodeRequired()) {
                        parentalRequest.postValue(ParentalControlRequest.Content18SetPin(watchAction.playerConfiguration))
                    } else {
                        watchActionEvent.postValue(watchAction)
                    }
                }
            } catch (e: CancellationException) {
                // Rethrown so that the Throwable catch below does not swallow coroutine
                // cancellation.
                throw e
            } catch (e: Throwable) {
                // If any check fails, the code falls back to asking for PIN verification and keeps
                // the action parked.
                pendingWatchAction = watchAction
                parentalRequest.postValue(ParentalControlRequest.VerifyPin(watchAction.playerConfiguration))
            }
        }
    }

    /**
     * errorText is the joined error lines from a load, or the connection error string when the
     * load failed.
     */
    abstract fun createVodObject(
        vodItem: VodItem,
        errorText: String?
    ): VodStreamObject

    protected fun isPinRequiredError(): Boolean {
        // Reads the error carried by the published object, whereas requirePinIfNeeded reads
        // actionError.
        return currentVodObject?.error?.code == PIN_REQUIRED_ERROR_CODE
    }

    protected fun isParentalBlocked(): Boolean {
        // True for code 1003 or 1002; mapToVodObject copies the result into
        // isWatchRestrictedByError.
        return actionError?.code == PARENTAL_LOCK_ERROR_CODE ||
            actionError?.code == PARENTAL_LOCK_18_ERROR_CODE
    }

    /**
     * Trailer URL and show id come from actionState and fall back to empty strings when it has no
     * value; a missing minPrice becomes 0.0.
     */
    protected open fun mapToVodObject(
        action: VodItem,
        duration: Int? = null,
        isContentViewingStarted: Boolean? = false,
        melneNiaString: String? = null,
        shouldSetInitialFocusOnButtons: Boolean = true,
        warningTextToShow: String? = null
    ): VodStreamObject = VodStreamObject(
        trailerUrl = actionState.value?.trailerUrl.orEmpty(),
        streamUrl = action.streamUrl,
        contentId = action.contentId,
        actions = action,
        showId = actionState.value?.showId.orEmpty(),
        text = action.text,
        error = action.error,
        minPrice = action.minPrice ?: 0.0,
        startWatchSecond = duration,
        isViewingStarted = isContentViewingStarted,
        melneNiaString = melneNiaString,
        shouldSetInitialFocusOnButtons = shouldSetInitialFocusOnButtons,
        warningTextToShow = warningTextToShow,
        isWatchRestrictedByError = isParentalBlocked(),
    )

    protected fun loadActions(id: String) {
        // Per-call flag captured by both lambdas, so a call that returned early never releases a
        // guard held by another call.
        var ownsGuard = false
        viewModelScope.launch {
            // Runs before the guard check, so even a skipped call puts actionEvent back into
            // loading.
            clearActionEvent()

            if (!loadInProgress.compareAndSet(false, true)) {
                return@launch
            }
            ownsGuard = true
            val loadedActions = try {
                @Suppress("UNCHECKED_CAST")
                val number = getActionsUseCase.execute(
                    GetActionsUseCase.Param(id, drmInteractor.deviceName)
                ) as Result<ChannelAction>
                "loadActions result is $number, drmCode: ${drmInteractor.deviceName}"
                // getOrThrow throws on a failed Result, and the Throwable catch turns that into
                // null, which leads to the connection-error branch.
                val actionsState = number.getOrThrow()
                val channelActionError = actionsState.errorCode
                // Overwritten on each load that gets this far, with null when the result has no
                // error code.
                actionError = channelActionError?.error
                "loadActions: actionError = $actionError"
                // A null error code, or one that is not a VodItem, falls back to
                // VodActionsImpl.createEmpty().
                val vodItem = channelActionError as? VodItem
                    ?: VodActionsImpl.createEmpty()
                // The error text joins the result message with the error title: text "A" and title
                // "B" give "A\nB", and two nulls give an empty string.
                setCurrentVodObject(
                    createVodObject(
                        vodItem,
                        joinLines(
                            getActionResultErrorText(actionsState),
                            channelActionError?.title
                        )
                    )
                )
                // This becomes the try block's value, while the catch yields null to mark a failed
                // load.
                actionsState
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                null
            }
            // A failed load publishes an empty actions object with the connection error string and
            // does not call onActionResult.
            if (loadedActions == null) {
                setCurrentVodObject(
                    createVodObject(
                        VodActionsImpl.createEmpty(),
                        resourcesProvider.getStringValue(R.string.connection_exception_to_string)
                    )
                )
            } else {
                onActionResult(loadedActions)
            }
        }.invokeOnCompletion {
            // Releases the load guard once the job that took it finishes
            if (ownsGuard) loadInProgress.set(false)
        }
    }

    /**
     * Chooses the message by result subtype: forced and flagged results have none, numbered and
     * label results use text, and payload results use payload.
     */
    private fun getActionResultErrorText(actionsResult: ChannelAction): String? {
        "getActionResultErrorText() called with: actionsResult = $actionsResult \n ${actionsResult.errorCode}"
        val message = when (actionsResult) {
            is ChannelAction.ChannelActionBase.ChannelActionForced,
            is ChannelAction.ChannelActionBase.ChannelActionWithFlag -> null
            is ChannelAction.NumberedChannelAction -> actionsResult.text
            is ChannelAction.ChannelActionLabel -> actionsResult.text
            is ChannelAction.ChannelActionBase.ChannelActionWithPayload -> actionsResult.payload
        }
        return message
    }
    private fun joinLines(vararg lines: String?): String {
        // Drops null lines and joins the rest with newlines, so all-null input yields an empty
        // string.
        return lines.filterNotNull().joinToString(separator = "\n")
    }
    /**
     * Error codes matched against actionError and against the published object's error.
     */
    companion object {
        private const val PARENTAL_LOCK_18_ERROR_CODE = 1002
        private const val PARENTAL_LOCK_ERROR_CODE = 1003
        private const val PIN_REQUIRED_ERROR_CODE = 1001
    }
}
