/*
 * A base view model for a details page. It loads the available actions for a content id, turns
 * them into a stream object, and produces error or expiry messages, all exposed as LiveData.
 * loadActions runs in viewModelScope and works in this order: it posts Loading, skips the load if
 * another one holds the atomic flag, and calls the use case with the DRM domain code. It then
 * caches the mapped stream object, which posts it as content, and passes the result to overridable
 * handlers chosen by result type. Errors flow through the error property into errorTextMutable.
 * That LiveData, together with expireMessageMutable, feeds the mediator built by
 * getLayoutErrorObserver.
 */
package com.zenrorio.feature.moreinfo.pages.details

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zenrorio.R
import com.zenrorio.common.SerialError
import com.zenrorio.contentcard.mapping.IError
import com.zenrorio.contentcard.model.Show
import com.zenrorio.feature.connection.OttSignalStatusHelper
import com.zenrorio.feature.drm.DrmInteractor
import com.zenrorio.feature.moreinfo.pages.details.model.DetailsItem
import com.zenrorio.feature.moreinfo.pages.vod.VodStatisticViewModel
import com.zenrorio.feature.moreinfo.pages.vod.model.Back
import com.zenrorio.feature.moreinfo.pages.vod.model.Details
import com.zenrorio.feature.moreinfo.pages.vod.model.MoreInfoVodAction
import com.zenrorio.feature.moreinfo.pages.vod.model.VodStreamObject
import com.zenrorio.feature.statistic.core.StatisticSender
import com.zenrorio.feature.statistic.pages.moreinfo.MoreInfoVodStatistic
import com.zenrorio.feature.vod.model.VodData
import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.kotlinutil.getOrThrow
import com.zenrorio.kotlinutil.model.AppException
import com.zenrorio.serials.contentcard.model.Rating
import com.zenrorio.tools.helpers.ResourcesProvider
import com.zenrorio.tools.utils.postContent
import com.zenrorio.tools.utils.postLoading
import com.zenrorio.util.Logger
import com.zenrorio.util.architecture.State
import com.zenrorio.vod.actions.GetActionsUseCase
import com.zenrorio.vod.actions.mapping.ActionsMapper
import com.zenrorio.vod.actions.model.CommonActions
import com.zenrorio.vod.actions.model.VodActions
import com.zenrorio.vod.actions.model.actionsv2.Action
import com.zenrorio.vod.model.attributes.VodActionsImpl
import com.zenrorio.watch.mapper.ConnectionExceptionToString
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.launch

/**
 * Subclasses must implement getVodObject, which loadActions uses to build the cached stream
 * object, and onActionButtonClicked.
 */
abstract class DetailsPresenterViewModel(
    ottSignalStatusHelper: OttSignalStatusHelper,
    statisticSender: StatisticSender,
    val getActionsUseCase: GetActionsUseCase,
    val drmInteractor: DrmInteractor,
    private val resourcesProvider: ResourcesProvider,
    internal val connectionExceptionToString: ConnectionExceptionToString,
    private val logger: Logger
) : VodStatisticViewModel(statisticSender, ottSignalStatusHelper) {

    /**
     * The setter posts only when the new value differs from the stored one, so repeating the same
     * error sends nothing. Setting null posts null, and the layout error mediator ignores that.
     */
    protected var error: AppException? = null
        set(value) {
            if (field != value) {
                field = value
                errorTextMutable.postValue(value)
            }
        }

    protected val errorTextMutable = MutableLiveData<AppException?>()
    protected val actionErrorMutable = MutableLiveData<Throwable>()

    val actionErrorObserver = actionErrorMutable as LiveData<Throwable>

    protected val vodDataMutable = MutableLiveData<VodData>()
    protected val showMutable = MutableLiveData<Show>()
    protected val ratingsMutable = MutableLiveData<List<Rating>>()

    protected val vodStreamObjectMutable =
        MutableLiveData<State<VodStreamObject>>()
    val vodStreamObjectObserver =
        vodStreamObjectMutable as LiveData<State<VodStreamObject>>

    /**
     * Any value is stored, but only a non-null one is posted as Content. Assigning null clears the
     * cache without notifying observers.
     */
    protected var cacheVodStreamObject = null as VodStreamObject?
        set(value) {
            field = value
            if (value != null) vodStreamObjectMutable.postContent(value)
        }

    protected val expireMessageMutable = MutableLiveData<String>()
    /**
     * Set by the loadActions coroutine that wins the compareAndSet, and cleared in its completion
     * handler.
     */
    private val isActionsRefreshing = AtomicBoolean(false)

    val ratingsObserver = ratingsMutable as LiveData<List<Rating>>

    val show = showMutable as LiveData<Show>

    protected val userActionMutable =
        MutableLiveData<MoreInfoVodAction>()

    /**
     * Only reacts when the action carries an error. An expire message, if present, is posted
     * instead of the error. Because the error is non-null, convertToAppError always yields an
     * HttpException here.
     */
    protected open fun onActionsReceived(action: CommonActions) {
        logger.d(TAG, "onActionsReceived: $action")
        if (action.error != null) {
            action.expireMessage?.let { message ->
                expireMessageMutable.postValue(message)
            } ?: run {
                convertToAppError(action.error)?.let {
                    actionErrorMutable.postValue(it)
                }
            }
        }
    }

    protected open fun onActionTextReceived(action: CommonActions, text: String) {
        logger.d(TAG, "onActionTextReceived: $action, text: $text")
        convertToAppError(action.error, text)?.let {
            actionErrorMutable.postValue(it)
        }
    }

    /**
     * The code passed in takes precedence over the error's own code when the HttpException is
     * built.
     */
    protected open fun onActionErrorWithCodeReceived(code: Int, action: CommonActions, text: String) {
        logger.d(TAG, "onActionErrorWithCodeReceived: $action, text: $text, code: $code")
        convertToAppError(action.error, text, code)?.let {
            actionErrorMutable.postValue(it)
        }
    }

    protected open fun onActionNotAuthorized(action: CommonActions) {
        logger.d(TAG, "onActionNotAuthorized: $action")
        convertToAppError(action.error)?.let {
            actionErrorMutable.postValue(it)
        }
    }

    /**
     * Dispatches on the result subtype. ActionNone with a null text calls no handler at all.
     */
    private fun onActionsResultReceived(actionsResult: ActionsMapper.ActionsResult) = when (actionsResult) {
        is ActionsMapper.ActionsResult.Success.ActionNotAuthorized -> {
            onActionNotAuthorized(actionsResult.action)
        }
        is ActionsMapper.ActionsResult.Success.Action -> {
            onActionsReceived(actionsResult.action)
        }
        is ActionsMapper.ActionsResult.Success.ActionNone -> {
            actionsResult.text?.let {
                onActionTextReceived(actionsResult.action, it)
            }
        }
        is ActionsMapper.ActionsResult.ErrorCode -> {
            onActionErrorWithCodeReceived(actionsResult.code, actionsResult.action, actionsResult.text)
        }
        is ActionsMapper.ActionsResult.Text -> {
            onActionTextReceived(actionsResult.action, actionsResult.text)
        }
    }

    /**
     * convertToAppError(null) returns null, so this clears any previous error. Observers only see
     * the null if an error was set before.
     */
    protected open fun doOnSuccessActions(actionsResult: ActionsMapper.ActionsResult) {
        logger.d(TAG, "doOnSuccessActions: ${actionsResult.action}")
        error = convertToAppError(null)
    }

    /**
     * acquired is captured by both the coroutine and its completion handler. Only the coroutine
     * that took the flag releases it, so a skipped call cannot clear another load's guard.
     */
    protected fun loadActions(id: String) {
        var acquired = false
        viewModelScope.launch {
            // Loading is posted before the guard check, so a call that is then skipped still posts
            // Loading.
            showActionsLoading()
            // Atomic check-and-set: if a load is already running, this coroutine returns without
            // calling the use case.
            if (!isActionsRefreshing.compareAndSet(false, true)) return@launch
            acquired = true
            val result: CoroutineResult<ActionsMapper.ActionsResult> = try {
                val useCaseResult = getActionsUseCase(
                    GetActionsUseCase.Param(id = id, domainCode = drmInteractor.getDomainCode())
                )
                logger.d(TAG, "loadActions result is $useCaseResult")
                val actionsResult = useCaseResult.getOrThrow()
                // If the action is not VodActions, an empty VodActions whose text is
                // error_target_action is used. Assigning the cache posts the stream object before
                // any handler runs.
                cacheVodStreamObject = getVodObject(actionsResult.action as? VodActions ?: getEmptyVodActions())
                CoroutineResult.Success(actionsResult)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                CoroutineResult.Failure(e)
            }
            when (result) {
                is CoroutineResult.Failure -> {
                    val value = result.value
                    // A Throwable that is not an AppException becomes an HttpException titled with
                    // unexpected_error, built through convertToAppError from a SerialError.
                    if (value is AppException) {
                        error = value
                    } else {
                        error = convertToAppError(
                            SerialError(title = resourcesProvider.getString(R.string.unexpected_error))
                        )
                    }
                }
                is CoroutineResult.Success -> {
                    // The error is cleared first, so any error a handler posts afterwards is not
                    // overwritten by the clearing.
                    doOnSuccessActions(result.value)
                    onActionsResultReceived(result.value)
                }
            }
        }.also {
            it.invokeOnCompletion {
                // Clears the guard, if this coroutine took it, however it ends: completed, failed or cancelled.
                if (acquired) isActionsRefreshing.set(false)
            }
        }
    }

    abstract fun onActionButtonClicked(action: Action)

    abstract fun getVodObject(action: VodActions): VodStreamObject

    /**
     * False when nothing is cached or the cached object has no error. True only for error code
     * 1001.
     */
    protected val isNeedAuthOnBuy: Boolean get() = cacheVodStreamObject?.error?.code == 1001

    protected fun getEmptyVodActions(): VodActions =
        VodActionsImpl.createEmpty().copy(text = resourcesProvider.getString(R.string.error_target_action))

    /**
     * Trailer URL and show id come from the current vodDataMutable value and become empty strings
     * if no VodData is set yet. A null minPrice becomes 0.0.
     */
    protected open fun mapToVodObject(
        action: VodActions,
        melneNia: Int? = null,
        viewingStarted: Boolean? = false,
        melneNiaString: String? = null,
        shouldSetInitialFocusOnButtons: Boolean = true
    ): VodStreamObject = VodStreamObject(
        vodDataMutable.value?.trailerUrl.orEmpty(),
        action.streamUrl,
        action.contentId,
        action,
        vodDataMutable.value?.showId.orEmpty(),
        action.text,
        action.error,
        action.minPrice ?: 0.0,
        action.isFavorite,
        melneNia,
        viewingStarted,
        melneNiaString,
        shouldSetInitialFocusOnButtons
    )

    /**
     * The code argument wins over error.code, and -1 is the fallback. For example, error.code 7
     * with code 9 gives 9, error.code 7 with no code gives 7, and neither gives -1. A null title
     * uses unexpected_error. With no error, a text "x" gives NotMappedException("x"). With
     * neither, the result is null.
     */
    protected fun convertToAppError(error: IError?, text: String? = null, code: Int? = null): AppException? {
        return when {
            error != null -> {
                AppException.InAppError.HttpException(
                    code ?: error.code ?: -1,
                    error.title ?: resourcesProvider.getString(R.string.unexpected_error),
                    null
                )
            }
            text != null -> {
                AppException.NotMappedException(reason = text)
            }
            else -> {
                null
            }
        }
    }

    /**
     * Sends the Back statistic before posting the navigation action.
     */
    fun onBackClicked() {
        sendStatistic(MoreInfoVodStatistic.Back)
        userActionMutable.postValue(Back())
    }

    /**
     * The posted DetailsItem takes whatever show and ratings values are current, which may still
     * be null before they are loaded.
     */
    fun onDescriptionClicked() {
        checkConnection {
            userActionMutable.postValue(
                Details(
                    DetailsItem(
                        showMutable.value,
                        ratingsMutable.value
                    )
                )
            )
        }
    }

    /**
     * Each call builds a new mediator, so callers should observe one instance. As a
     * MediatorLiveData, it listens to its sources only while it has an active observer. Null
     * errors are skipped, and expire messages are wrapped as NotMappedException before mapping to
     * text.
     */
    fun getLayoutErrorObserver(): LiveData<String> {
        return MediatorLiveData<String>().apply {
            addSource(errorTextMutable) {
                it?.let { error -> postValue(connectionExceptionToString.map(error)) }
            }
            addSource(expireMessageMutable) {
                postValue(connectionExceptionToString.map(AppException.NotMappedException(reason = it)))
            }
        }
    }

    /**
     * Replaces the stream object state with Loading until the cache setter posts content.
     */
    private fun showActionsLoading() {
        vodStreamObjectMutable.postLoading()
    }

    companion object {
        private const val TAG = "DetailsPresenterViewModel"
    }
}
