/*
 * Backs the profile screen. It builds two card lists through the card factory, derives how the
 * cards are shown from the session state, and turns card clicks into navigation targets or a
 * purchase payload for the view. Everything reaches the view through LiveData, and
 * parental-control messages go through a SingleLiveEvent. loadData is the entry point. For an
 * authorized session it chains into loadRegistrationItem, which may later publish a replacement
 * account card on domainCard for index 0. The init collector routes session results through
 * handleLogoutResult, so a logout result rebuilds the lists through loadData.
 */
package app.profile.card

import com.zenrorio.R
import app.auth.result.AuthOutcome
import app.auth.session.SessionService
import app.common.android.ResourceHelper
import app.parentalcontrol2.ParentalControlAction
import app.payment.PaymentApi
import app.result.Result
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zenrorio.android.payment.model.billing.RegistrationItem
import com.zenrorio.common.serialization.meta.PaginationImpl
import com.zenrorio.feature.ralnora.pages.ActivityRalnoRa
import com.zenrorio.feature.grid.GridTypedPayload
import com.zenrorio.feature.profile.pages.account.ActivityAccount
import com.zenrorio.feature.profile.pages.cardactivator.ScratchCardActivity
import com.zenrorio.feature.profile.pages.mymovie.ActivityMyMovie
import com.zenrorio.feature.profile.pages.settings.ActivitySettings
import com.zenrorio.feature.profile.pages.support.SupportActivity
import com.zenrorio.feature.services.SubscriptionActivity
import com.zenrorio.parentalcontrol.ParentalControlActionResult
import com.zenrorio.util.architecture.SingleLiveEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.zenrorio.settings.SettingsRepository
import com.zenrorio.feature.profile.ProfileCardItemFactory
import com.zenrorio.feature.profile.model.ProfileCardAction
import com.zenrorio.feature.profile.model.ProfileCardItem
import state.VisibilityState
import timber.log.Timber
import java.util.concurrent.CancellationException

class ProfileViewModel(
  private val drmInteractor: SessionService,
  private val profileCardItemFactory: ProfileCardItemFactory,
  private val paymentInteractor: PaymentApi,
  private val settingsRepository: SettingsRepository,
  private val resourcesProvider: ResourceHelper, private val getParentalControlUseCase: ParentalControlAction
) : ViewModel() {

  /**
   * _cards holds the account section and _filteredCards the support section. Entries are null
   * where the factory left a feature out.
   */
  private val _cards = MutableLiveData<List<ProfileCardItem?>>()
  private val _filteredCards = MutableLiveData<List<ProfileCardItem?>>()
  /**
   * This pairs a position in _cards with the card that should replace the one there. Only index 0
   * is ever published.
   */
  private val _domainCard = MutableLiveData<Pair<Int, ProfileCardItem>>()
  private val _cardsVisibility = MutableLiveData<VisibilityState>()
  /**
   * This carries an Activity class for the view to start. It is filled from click handling with
   * postValue.
   */
  private val _navigation = MutableLiveData<Class<*>>()
  private val _purchase = MutableLiveData<GridTypedPayload.SettingItem.Purchase>()
  private val _logoutMessage = MutableLiveData<String>()
  private val _loading = MutableLiveData(false)
  private val _parentalState = MutableLiveData(false)
  private val _parentalMessage = SingleLiveEvent<String>()

  val cards: LiveData<List<ProfileCardItem?>> get() = _cards
  val filteredCards: LiveData<List<ProfileCardItem?>> get() = _filteredCards
  val domainCard: LiveData<Pair<Int, ProfileCardItem>> get() = _domainCard
  val cardsVisibility: LiveData<VisibilityState> get() = _cardsVisibility
  val navigation: LiveData<Class<*>> get() = _navigation
  val purchase: LiveData<GridTypedPayload.SettingItem.Purchase> get() = _purchase
  val logoutMessage: LiveData<String> get() = _logoutMessage
  val loading: LiveData<Boolean> get() = _loading
  val parentalState: LiveData<Boolean> get() = _parentalState
  val parentalMessage: LiveData<String> get() = _parentalMessage

  init {
    // The collector runs for the ViewModel's lifetime in viewModelScope. Each emitted result goes
    // through handleLogoutResult, the same path that logout() feeds.
    viewModelScope.launch {
      drmInteractor.getCurrentProfile().collect { result ->
        handleLogoutResult(result as AuthOutcome.LogoutOutcome)
      }
    }
  }

  private fun loadRegistrationItem() {
    // Loading is set before launching so it stays up for the whole round trip. The success and
    // failure branches below each clear it again.
    _loading.value = true

    viewModelScope.launch {
      // Cancellation is rethrown, any other error becomes a failure result
      val runCatching: Result<RegistrationItem> = try {
        // The session status supplies the token that the payment call takes, so these two calls
        // must run in this order.
        val tokenKey = drmInteractor.checkStatus()
        val bindingStatus = paymentInteractor.getBindingStatus(tokenKey.token) as RegistrationItem
        Result.Success(bindingStatus)
      } catch (e: CancellationException) {
        throw e
      } catch (e: Throwable) {
        Result.Failure(e)
      }
      // A missing or empty phone leaves the account card untouched, but loading is still
      // cleared.
      if (runCatching is Result.Success) {
        val phone = runCatching.value.data.mobilePhoneFormatted
        if (!phone.isNullOrEmpty()) {
          updateDomainCard(phone)
        }
        _loading.value = false
      }
      runCatching.exceptionOrNull()?.let {
        _loading.value = false
      }
    }
  }

  private fun checkParentalControl() {
    // The parental check runs only when no PIN is stored. With a PIN present, parentalState is
    // simply set to false.
    if (settingsRepository.currentPin == null) {
      _loading.value = true
      viewModelScope.launch {
        runParentalUseCase(ParentalControlAction.ParentalControlActionBase.EnableAction) {
          onGetParentalState(it as ParentalControlActionResult.StateResult)
        }
      }.invokeOnCompletion {
        _loading.value = false
      }
    } else {
      _parentalState.value = false
    }
  }

  private fun createProfileCards(isAuthorized: Boolean): List<ProfileCardItem?> {
    // updateDomainCard looks for the account card at index 0, so the account card must stay first
    // in this list.
    return listOf(
      profileCardItemFactory.createAccountCard(isAuthorized, drmInteractor.getDeviceName()),
      profileCardItemFactory.createSubscriptionsCard(),
      profileCardItemFactory.createMyMoviesOrPurchasesCard(isAuthorized)
    )
  }

  private fun createSupportCards(isAuthorized: Boolean): List<ProfileCardItem?> {
    // These are the support-section cards in display order, each null when its flag is off.
    return listOf(
      profileCardItemFactory.createCodeActivationCard(isAuthorized),
      profileCardItemFactory.createSettingsCard(),
      profileCardItemFactory.createSupportCard(),
    )
  }

  private fun onGetParentalState(state: ParentalControlActionResult.StateResult) {
    // Only a state that is neither set nor marked don't-ask raises parentalState to true.
    // Otherwise the current value is left as it was.
    when {
      state.isSet || state.isDontAsk -> {
      }

      else -> {
        _parentalState.value = true
      }
    }
  }

  private fun handleLogoutResult(result: AuthOutcome.LogoutOutcome) {
    Timber.d("Logout result is $result")
    when (result) {
      is AuthOutcome.LogoutOutcome.LogoutError -> {
        // A localized text is used when the error carries no message. The cards that logout()
        // disabled are re-enabled so the user can try again.
        _logoutMessage.value = result.originalErrorMessage
          ?: resourcesProvider.getStringValue(R.string.logout_failed_unknown)
        _cardsVisibility.value = VisibilityState.ENABLED_VISIBLE
      }

      is AuthOutcome.LogoutOutcome.LogoutResult -> {
        // Both lists are rebuilt from the session state as it stands after the logout.
        loadData()
      }
    }
  }

  private fun handleParentalResult(
    result: ParentalControlActionResult,
    func: (ParentalControlActionResult) -> Unit
  ) {
    // func receives only StateResult values. An ErrorResult posts its detail or a fallback text,
    // and EmptyResult does nothing.
    when (result) {
      is ParentalControlActionResult.StateResult -> {
        func(result)
      }

      is ParentalControlActionResult.ErrorResult -> {
        _parentalMessage.value = result.detail
          ?: resourcesProvider.getStringValue(R.string.parental_control_service_error)
      }

      ParentalControlActionResult.EmptyResult -> {}
    }
  }

  private suspend fun runParentalUseCase(
    msg: ParentalControlAction.ParentalControlActionBase,
    func: (ParentalControlActionResult) -> Unit
  ) {
    // Failure can arrive two ways. A Result.Failure here means execute itself failed, while a
    // Success may still wrap an ErrorResult that handleParentalResult handles. Both cases end in
    // _parentalMessage.
    when (val result = getParentalControlUseCase.execute(msg)) {
      is Result.Failure -> {
        val error = result.exception
        Timber.e("Failure parentalControlUseCase with an exception: $error")
        _parentalMessage.value =
          error.message ?: resourcesProvider.getStringValue(R.string.parental_control_service_error)
      }

      is Result.Success -> {
        val value = result.value
        Timber.d("Success parentalControlUseCase $value")
        handleParentalResult(value, func)
      }
    }
  }

  // Replaces the account card at the top of the list once the phone is known
  private fun updateDomainCard(local: String) {
    // Authorization is read again here instead of being passed in, so it reflects the session at
    // the moment the phone arrives.
    val card = profileCardItemFactory.createAccountCard(drmInteractor.isActive(), drmInteractor.getDeviceName(), local)
    val currentCards = _cards.value
    // The card is published only if the list is non-empty, its first entry is an account card, and
    // the factory returned a card. When the account feature is off, the factory returns null and
    // domainCard stays unchanged.
    if (!currentCards.isNullOrEmpty() && currentCards[0] is ProfileCardItem.AccountProfileCardItem && card != null) {
      _domainCard.value = Pair(0, card)
    }
  }

  fun loadData() {
    val isAuthorized = drmInteractor.isActive()
    Timber.d("loadData() called isAuthorized = $isAuthorized")
    // Both lists are assigned with value, so loadData must be called on the main thread.
    _cards.value = createProfileCards(isAuthorized)
    _filteredCards.value = createSupportCards(isAuthorized)
    val isLoggedIn = drmInteractor.isLoggedIn()
    // isLoggedIn is checked before isAuthorized, so a logged-in session shows the cards disabled
    // even when authorized. Example: isLoggedIn=false and isAuthorized=true gives ENABLED_VISIBLE,
    // and both false gives INVISIBLE.
    _cardsVisibility.value = if (isLoggedIn) {
      VisibilityState.DISABLED_VISIBLE
    } else if (isAuthorized) {
      VisibilityState.ENABLED_VISIBLE
    } else {
      VisibilityState.INVISIBLE
    }
    if (isAuthorized) {
      // Registration data, and with it any updated account card, is fetched only for an authorized
      // session.
      loadRegistrationItem()
    }
  }

  fun logout() {
    // postValue allows the cards to be disabled from any thread. They stay disabled until
    // handleLogoutResult reports an error or loadData recomputes the visibility.
    _cardsVisibility.postValue(VisibilityState.DISABLED_VISIBLE)
    // Walle reports a success on its own thread: the outcome goes to the LiveData on the main thread.
    drmInteractor.logout(true) { viewModelScope.launch { handleLogoutResult(it) } }
  }

  fun checkAuthorization() {
    if (drmInteractor.isActive()) {
      checkParentalControl()
    }
  }

  fun onProfileItemCardClicked(item: ProfileCardItem) {
    Timber.d("onProfileItemCardClicked() called with: item = $item")
    // Each screen action except purchases posts an Activity class to navigation. Purchases instead
    // posts a payload with fresh pagination and the device name as drmToken. Any other action is
    // ignored.
    when (item.actionOnClick) {
      ProfileCardAction.LOG_IN_OR_REGISTRATION -> _navigation.postValue(ActivityRalnoRa::class.java)
      ProfileCardAction.OPEN_ACCOUNT_SCREEN -> _navigation.postValue(ActivityAccount::class.java)
      ProfileCardAction.OPEN_SUBSCRIPTIONS_SCREEN -> _navigation.postValue(SubscriptionActivity::class.java)
      ProfileCardAction.OPEN_MY_MOVIE_SCREEN -> _navigation.postValue(ActivityMyMovie::class.java)
      ProfileCardAction.OPEN_PURCHASES_SCREEN -> _purchase.postValue(
        GridTypedPayload.SettingItem.Purchase(
          pagination = PaginationImpl(),
          title = resourcesProvider.getStringValue(R.string.profile_purchases),
          drmToken = drmInteractor.getDeviceName(),
        )
      )
      ProfileCardAction.OPEN_CODE_ACTIVATION_SCREEN -> _navigation.postValue(ScratchCardActivity::class.java)
      ProfileCardAction.OPEN_SETTINGS_SCREEN -> _navigation.postValue(ActivitySettings::class.java)
      ProfileCardAction.OPEN_SUPPORT_SCREEN -> _navigation.postValue(SupportActivity::class.java)
      else -> {}
    }
  }

  companion object
}
