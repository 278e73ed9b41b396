/*
 * Drives the profile screen: it builds two lists of profile cards from the authorization state,
 * publishes them and the exit button state through LiveData, and turns card clicks into an
 * activity class or a grid payload for the view to open. loadData is the entry point. When the
 * user is authorized, it also fetches registration data on the IO dispatcher and, if a phone
 * number comes back, posts a replacement for the account card at index 0. Logout disables the exit
 * button and calls the interactor, while logout outcomes are handled from the result flow
 * collected in init.
 */
package com.zenrorio.feature.profile

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.zenrorio.R
import com.zenrorio.android.payment.interactor.PaymentInteractor
import com.zenrorio.android.payment.model.billing.RegistrationItem
import com.zenrorio.common.serialization.meta.PaginationImpl
import com.zenrorio.feature.ralnora.pages.ActivityRalnoRa
import com.zenrorio.feature.drm.DrmInteractor
import com.zenrorio.feature.grid.GridTypedPayload
import com.zenrorio.feature.profile.model.ExitButtonState
import com.zenrorio.feature.profile.model.ProfileCardAction
import com.zenrorio.feature.profile.model.ProfileCardItem
import com.zenrorio.feature.profile.pages.account.ActivityAccount
import com.zenrorio.feature.profile.pages.cardactivator.ScratchCardActivity
import com.zenrorio.feature.profile.pages.mymovie.ActivityMyMovie
import com.zenrorio.feature.profile.pages.settings.ActivitySettings
import com.zenrorio.feature.profile.pages.support.SupportActivity
import com.zenrorio.feature.services.SubscriptionActivity
import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.registration.model.DrmResult
import com.zenrorio.tools.helpers.ResourcesProvider
import com.zenrorio.util.Logger

import java.util.concurrent.CancellationException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ProfileViewModel(
    private val logger: Logger,
    private val drmInteractor: DrmInteractor,
    private val profileCardItemFactory: ProfileCardItemFactory,
    private val paymentInteractor: PaymentInteractor,
    private val resourcesProvider: ResourcesProvider
) : ViewModel() {

    private val firstPriorityCardsMutable = MutableLiveData<List<ProfileCardItem>>()
    val firstPriorityCards: LiveData<List<ProfileCardItem>> = firstPriorityCardsMutable

    private val secondPriorityCardsMutable = MutableLiveData<List<ProfileCardItem>>()
    val secondPriorityCards: LiveData<List<ProfileCardItem>> = secondPriorityCardsMutable

    /**
     * Carries an (index, card) pair so the view can swap one card without rebuilding the list;
     * only index 0 is ever posted, from updateAccountCardWithRegData.
     */
    private val replaceFirstPriorityItemMutable = MutableLiveData<Pair<Int, ProfileCardItem>>()
    val replaceFirstPriorityItem: LiveData<Pair<Int, ProfileCardItem>> = replaceFirstPriorityItemMutable

    private val exitButtonStateMutable = MutableLiveData<ExitButtonState>()
    val exitButtonState: LiveData<ExitButtonState> = exitButtonStateMutable

    /**
     * Navigation targets set from onProfileItemCardClicked; as LiveData it keeps the last class,
     * which is delivered to each new observer.
     */
    private val activityClassToOpenMutable = MutableLiveData<Class<*>>()
    val activityClassToOpen: LiveData<Class<*>> = activityClassToOpenMutable

    /**
     * Used instead of activityClassToOpen only for the purchases card, which opens as a grid
     * rather than as its own activity.
     */
    private val gridToOpenMutable = MutableLiveData<GridTypedPayload>()
    val gridToOpen: LiveData<GridTypedPayload> = gridToOpenMutable

    private val logoutErrorMutable = MutableLiveData<String>()
    val logoutError: LiveData<String> = logoutErrorMutable

    /**
     * The collection lives as long as viewModelScope and stops when the ViewModel is cleared.
     */
    init {
        viewModelScope.launch {
            drmInteractor.getLogoutResultFlow()
                .collect {
                    onLogoutResult(it)
                }
        }
    }

    /**
     * listOfNotNull drops any card the factory returns as null, so the list can hold fewer than
     * three items; when present, the account card comes first, which updateAccountCardWithRegData
     * checks for.
     */
    private fun getFirstPriorityList(isAuthorized: Boolean): List<ProfileCardItem> = listOfNotNull(
        profileCardItemFactory.createAccountCard(isAuthorized, drmInteractor.getDomainCode()),
        profileCardItemFactory.createSubscriptionsCard(),
        profileCardItemFactory.createMyMoviesOrPurchasesCard(isAuthorized),
    )

    private fun getSecondPriorityList(isAuthorized: Boolean): List<ProfileCardItem> = listOfNotNull(
        profileCardItemFactory.createCodeActivationCard(isAuthorized),
        profileCardItemFactory.createSettingsCard(),
        profileCardItemFactory.createSupportCard()
    )

    /**
     * Runs two calls in sequence on IO: the token from the personal office info is the input for
     * getUserRegInfo.
     */
    private fun loadAccountData() {
        viewModelScope.launch(Dispatchers.IO) {
            // Cancellation is rethrown, any other error becomes a failure result
            val accResult = try {
                val token = drmInteractor.getPersonalOfficeInfo().token
                val item: RegistrationItem = paymentInteractor.getUserRegInfo(token)
                CoroutineResult.Success(item)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                CoroutineResult.Failure(e)
            }

            // A failure is only logged, so the account card stays as loadData built it.
            when (accResult) {
                is CoroutineResult.Failure -> {
                    logger.e(TAG, "Failed to get registration data", accResult.value)
                }

                is CoroutineResult.Success -> {
                    logger.d(TAG, "Received account reg data ${accResult.value.data}")
                    val phone = accResult.value.data.mobilePhoneFormatted
                    // A null or empty phone leaves the card unchanged rather than rebuilding it
                    // without a number.
                    if (!phone.isNullOrEmpty()) {
                        updateAccountCardWithRegData(phone)
                    }
                }
            }
        }
    }

    /**
     * Uses postValue throughout, so it can run off the main thread.
     */
    internal fun onLogoutResult(result: DrmResult.Logout) {
        when (result) {
            is DrmResult.Logout.Failed -> {
                // The interactor's own message is preferred; the localized string is used only
                // when it is null.
                val error = result.originalErrorMessage ?: resourcesProvider.getString(R.string.err_auth_trouble)
                logoutErrorMutable.postValue(error)
                // Re-enables the button that logout disabled, so the user can retry.
                exitButtonStateMutable.postValue(ExitButtonState.ENABLED_VISIBLE)
            }

            is DrmResult.Logout.Success -> loadData()
        }
    }

    /**
     * Called from the IO coroutine, so the update is posted rather than set.
     */
    private fun updateAccountCardWithRegData(mobilePhone: String) {
        val accountCard = profileCardItemFactory.createAccountCard(
            isAuthorized = drmInteractor.isAuthorized(),
            domainCode = drmInteractor.getDomainCode(),
            mobilePhone = mobilePhone
        )

        val cards = firstPriorityCardsMutable.value
        // The replacement is sent only if the current list is non-empty, starts with an account
        // card and the factory returned a card; otherwise the new card is discarded.
        if (!cards.isNullOrEmpty() && cards[0] is ProfileCardItem.AccountProfileCardItem && accountCard != null) {
            replaceFirstPriorityItemMutable.postValue(0 to accountCard)
        }
    }

    /**
     * Uses setValue, so it must be called on the main thread; onLogoutResult also calls it after a
     * successful logout to rebuild the cards.
     */
    fun loadData() {
        val isAuthorized = drmInteractor.isAuthorized()

        logger.d(TAG, "loadData() called isAuthorized = $isAuthorized")

        firstPriorityCardsMutable.value = getFirstPriorityList(isAuthorized)
        secondPriorityCardsMutable.value = getSecondPriorityList(isAuthorized)
        // A running logout takes precedence: an authorized user with isLogoutProcess true gets
        // DISABLED_VISIBLE, not ENABLED_VISIBLE.
        exitButtonStateMutable.value = when {
            drmInteractor.isLogoutProcess -> ExitButtonState.DISABLED_VISIBLE
            !isAuthorized -> ExitButtonState.INVISIBLE
            else -> ExitButtonState.ENABLED_VISIBLE
        }

        if (isAuthorized) {
            loadAccountData()
        }
    }

    fun logout() {
        // Set synchronously before the coroutine starts, so the button is disabled before the
        // logout call begins.
        exitButtonStateMutable.value = ExitButtonState.DISABLED_VISIBLE
        viewModelScope.launch(Dispatchers.IO) {
            val startTime = System.currentTimeMillis()

            // The returned result is only logged here; button and card updates come from the
            // collector in init.
            val result = drmInteractor.logout()

            val endTime = System.currentTimeMillis()
            // Wall-clock milliseconds from System.currentTimeMillis, for example 1200 when the
            // call ended 1.2 s after it started.
            val timeTaken = endTime - startTime
            logger.d(TAG, "Logout took $timeTaken ms, result is $result")
        }
    }

    fun onProfileItemCardClicked(item: ProfileCardItem) {
        logger.d(TAG, "onProfileItemCardClicked() called with: item = $item")
        when (item.actionOnClick) {
            ProfileCardAction.LOG_IN_OR_REGISTRATION -> {
                activityClassToOpenMutable.value = ActivityRalnoRa::class.java
            }

            ProfileCardAction.OPEN_ACCOUNT_SCREEN -> {
                activityClassToOpenMutable.value = ActivityAccount::class.java
            }

            ProfileCardAction.OPEN_SUBSCRIPTIONS_SCREEN -> {
                activityClassToOpenMutable.value = SubscriptionActivity::class.java
            }

            ProfileCardAction.OPEN_MY_MOVIE_SCREEN -> {
                activityClassToOpenMutable.value = ActivityMyMovie::class.java
            }

            ProfileCardAction.OPEN_PURCHASES_SCREEN -> {
                // Built with a pagination count of 0, the localized purchases title and the
                // current DRM token.
                val payload = GridTypedPayload.SettingItem.Purchase(
                    pagination = PaginationImpl(
                        count = 0
                    ),
                    title = resourcesProvider.getString(R.string.settings_purchases),
                    drmToken = drmInteractor.getToken()
                )
                gridToOpenMutable.value = payload
            }

            ProfileCardAction.OPEN_CODE_ACTIVATION_SCREEN -> {
                activityClassToOpenMutable.value = ScratchCardActivity::class.java
            }

            ProfileCardAction.OPEN_SETTINGS_SCREEN -> {
                activityClassToOpenMutable.value = ActivitySettings::class.java
            }

            ProfileCardAction.OPEN_SUPPORT_SCREEN -> {
                activityClassToOpenMutable.value = SupportActivity::class.java
            }

            else -> {}
        }
    }

    /**
     * TAG tags every log line from this ViewModel.
     */
    companion object {
        private const val TAG = "ProfileViewModel"
    }
}
