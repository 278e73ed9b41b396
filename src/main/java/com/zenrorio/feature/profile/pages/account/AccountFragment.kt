/*
 * Shows an account screen as TV rows. Each RowState from the view model becomes a ListRow whose
 * items get a presenter chosen by their class. The main state LiveData appends rows, toggles the
 * loading frame and shows or hides the error view. Other LiveData replace all rows, one row by
 * position, or a single profile or payment item in place. Rows reach the screen only through
 * skeletonController, which becomes the fragment adapter on first insertion, and every row edit
 * waits until the grid view is attached. Item clicks open info, email, card, add-card or tariff
 * screens, and result callbacks from the launched screens ask the view model to reload.
 */
package com.zenrorio.feature.profile.pages.account

import app.leanback.PositionSortedAdapter
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.leanback.app.RowsSupportFragment
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.leanback.widget.ArrayObjectAdapter
import com.zenrorio.feature.pay.pages.addcard.ActivityAddCard
import com.zenrorio.feature.pay.pages.lk.TariffActivity
import com.zenrorio.feature.profile.pages.account.model.PaymentMethodItem
import com.zenrorio.feature.profile.pages.addemail.ActivityAddEmail
import com.zenrorio.feature.profile.pages.cardmanage.ActivityCardManage
import com.zenrorio.feature.profile.pages.infoscreen.ActivityInfoScreen
import com.zenrorio.feature.profile.pages.infoscreen.model.InfoScreen
import app.ui.binding.ButtonFrameBinding3
import account.delete.AccountDeletionFragment as WarningDeleteAccountFragment
import app.ui.presenter.HideEmptyPresenter
import errorview.ErrorView
import app.analytics2.PersonalAccountPressedEvent
import app.extensions.registerForResult
import app.tv.presenter2.CustomListRowPresenter
import profile.payment.BalancePresenter
import profile.payment.CardPresenter
import profile.payment.PlaceholderPresenter
import profile.payment.ProfileCardPresenter
import app.profile.contact.ProfileInfoItem
import app.browse.rows.RowState
import app.ui.widgets.KClassPresenterSelector as PresenterSelector
import com.zenrorio.settings.SettingsRepository
import app.tv.types.SubscriptionScreenType
import com.zenrorio.util.architecture.State
import androidx.lifecycle.LiveData
import statistics.StatisticSender
import app.payment.items.AccountCardsViewModel
import org.koin.android.ext.android.getKoinScope

@OptIn(org.koin.core.annotation.KoinInternalApi::class)
class AccountFragment : RowsSupportFragment(), org.koin.core.component.KoinComponent {

    // Resolved through Koin in this fragment's scope, using its view model store
    private val accountViewModel: AccountCardsViewModel by lazy(LazyThreadSafetyMode.NONE) {
        // The lazy mode is NONE, so the first access must not race across threads; every access
        // shown here runs on fragment lifecycle or UI callbacks.
        org.koin.androidx.viewmodel.resolveViewModel(
            AccountCardsViewModel::class,
            viewModelStore,
            null,
            defaultViewModelCreationExtras,
            null,
            this.getKoinScope(),
            null
        )
    }

    // Resolved from the root Koin scope
    private val cardsRepository: SettingsRepository by lazy(org.koin.mp.KoinPlatformTools.defaultLazyMode()) {
        getKoin().scopeRegistry.rootScope.get<SettingsRepository>(SettingsRepository::class, null, null)
    }
    private val analytics: StatisticSender by lazy(org.koin.mp.KoinPlatformTools.defaultLazyMode()) {
        getKoin().scopeRegistry.rootScope.get<StatisticSender>(StatisticSender::class, null, null)
    }

    /**
     * Assigned by createRow when a row's first item is a ProfileInfoItem; replaceRegItem reads it,
     * so it throws UninitializedPropertyAccessException if no such row was built yet.
     */
    private lateinit var accountRegCardsAdapter: ArrayObjectAdapter
    /**
     * Assigned by createRow when a row's first item is a PaymentMethodItem; replaceBalanceItem
     * depends on it in the same way.
     */
    private lateinit var accountPayMethodsCardsAdapter: ArrayObjectAdapter

    /**
     * Cleared in onDestroyView, so every use goes through a safe call.
     */
    private var binding: ButtonFrameBinding3? = null

    /**
     * Inflated into the container in onCreateView, only when a container is given.
     */
    private val stateController = ErrorView()

    /**
     * Built during construction, so BalancePresenter forces the lazy cardsRepository lookup as
     * soon as the fragment is instantiated. Lookup is by exact item class.
     */
    private val presenter = PresenterSelector()
        .register(ProfileInfoItem::class, ProfileCardPresenter())
        .register(PaymentMethodItem.PaymentCardItem::class, CardPresenter())
        .register(PaymentMethodItem.LKItem::class, BalancePresenter(cardsRepository))
        .register(PaymentMethodItem.Placeholder::class, PlaceholderPresenter())

    private val cardManageLauncher = registerForResult {
        accountViewModel.refreshCards()
    }

    private val webAddCardLauncher = registerForResult {
        accountViewModel.refreshCards()
    }

    private val addEmailLauncher = registerForResult {
        accountViewModel.loadRegistrationItem()
    }

    private val tariffLauncher = registerForResult {
        accountViewModel.refreshCards()
    }

    /**
     * The item is asserted non-null, so a click that reports no item throws here.
     */
    private val itemClickedListener = OnItemViewClickedListener { _, item, _, _ ->
        onItemClicked(item!!)
    }

    /**
     * Only ListRow is registered, so every row object given to skeletonController must be a
     * ListRow; contentPresenter is lazy, so its later declaration is fine.
     */
    private val presenterSelector: PresenterSelector by lazy {
        PresenterSelector().apply { register(ListRow::class, contentPresenter) }
    }

    private val skeletonController: PositionSortedAdapter by lazy { PositionSortedAdapter(presenterSelector) }

    private val contentPresenter: ListRowPresenter by lazy { CustomListRowPresenter(resources, HideEmptyPresenter()) }

    /** Runs [action] now if [view] is attached, otherwise once it gets attached. */
    private inline fun runWhenAttached(view: View, crossinline action: (View) -> Unit) {
        if (view.isAttachedToWindow) {
            action(view)
        } else {
            view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(attached: View) {
                    // The listener removes itself first, so the action runs once per call even if
                    // the view is attached again later.
                    view.removeOnAttachStateChangeListener(this)
                    action(attached)
                }

                override fun onViewDetachedFromWindow(detached: View) {}
            })
        }
    }

    private fun addRows(rowStates: List<RowState>) {
        // Rows are built before attachment, so createRow updates the item adapters even if the
        // grid never attaches or is already gone.
        val rows = rowStates.map { createRow(it) }
        verticalGridView?.let { view ->
            runWhenAttached(view) { attached ->
                if (adapter != null) {
                    // Appends after the existing rows: with 3 rows present, 2 new rows go to
                    // positions 3 and 4.
                    skeletonController.addAll(skeletonController.size(), rows)
                } else {
                    skeletonController.addAll(0, rows)
                    adapter = skeletonController
                }
                attached.requestFocus()
            }
        }
    }

    private fun createRow(rowState: RowState): ListRow {
        val adapter = ArrayObjectAdapter(presenter)
        adapter.addAll(0, rowState.rowItems)
        if (rowState.rowItems.isNotEmpty()) {
            // Only the first item decides; an empty row updates neither adapter, and a later row
            // of the same kind overwrites the earlier one.
            when (rowState.rowItems[0]) {
                is ProfileInfoItem -> accountRegCardsAdapter = adapter
                is PaymentMethodItem -> accountPayMethodsCardsAdapter = adapter
            }
        }
        return ListRow(rowState.header, adapter)
    }

    private fun showDeleteAccountWarning() {
        val manager = requireActivity().supportFragmentManager
        val transaction = manager.beginTransaction()
        // Added to the back stack, so Back returns to this screen instead of leaving the activity.
        transaction.addToBackStack("WarningDeleteAccountFragment")
        transaction.replace(2131427860, WarningDeleteAccountFragment.newInstance())
        transaction.commit()
    }

    private fun replaceBalanceItem(cardItem: PaymentMethodItem.LKItem) {
        replaceItem(cardItem, accountPayMethodsCardsAdapter)
    }

    /** Replaces the first item of the same class as [item] in [adapter]. */
    private fun replaceItem(item: Any, adapter: ArrayObjectAdapter): Any? =
        adapter.unmodifiableList<Any>().firstOrNull { it.javaClass == item.javaClass }?.let { found ->
            val index = adapter.indexOf(found)
            if (index == -1) {
                Log.e(TAG, "cannot find item to replace")
            } else {
                adapter.replace(index, item)
            }
        }

    private fun replaceRegItem(cardItem: ProfileInfoItem) {
        replaceItem(cardItem, accountRegCardsAdapter)
    }

    private fun replaceRow(rowState: RowState, position: Int) {
        val row = createRow(rowState)
        // Row positions from the view model are shifted by one: position 2 replaces row 3, and
        // only if the adapter already holds at least 4 rows; otherwise the update is dropped.
        val index = position + 1
        verticalGridView?.let { view ->
            runWhenAttached(view) { attached ->
                val adapter = getAdapter()
                if (adapter != null && adapter.size() > index) {
                    skeletonController.replace(index, row)
                }
                attached.requestFocus()
            }
        }
    }

    private fun replaceAllRows(rowStates: List<RowState>) {
        val rows = rowStates.map { createRow(it) }
        verticalGridView?.let { view ->
            runWhenAttached(view) { attached ->
                if (adapter != null) {
                    // On later passes clear() runs before the new rows are inserted. In the first pass
                    // nothing runs before insertion.
                    skeletonController.clear()
                    // After clear() the size is 0, so the new rows start at position 0.
                    skeletonController.addAll(skeletonController.size(), rows)
                } else {
                    skeletonController.addAll(1, rows)
                    adapter = skeletonController
                }
                attached.requestFocus()
            }
        }
    }

    /**
     * Called for every state emission, so any state without an error hides the error view.
     */
    private fun showError(error: Throwable?) {
        if (error != null) {
            // An empty list still goes through addRows, so on the first pass the adapter is set and
            // focus is requested even though no rows are added.
            addRows(emptyList())
            // Falls back to a string resource when the error has no message or an empty one.
            val message = if (!error.message.isNullOrEmpty()) error.message!! else getString(2131952575)
            stateController.showError(message, true)
        } else {
            stateController.hide()
        }
    }

    private fun showLoading(isLoading: Boolean) {
        binding?.hangFrame?.visibility = if (isLoading) View.VISIBLE else View.GONE
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = ButtonFrameBinding3.inflate(inflater, container, false)
        // The base RowsSupportFragment view is nested inside validateFrame, which gets the
        // background colour.
        binding?.validateFrame?.let { frame ->
            frame.addView(super.onCreateView(inflater, frame, savedInstanceState))
            frame.setBackgroundColor(androidx.core.content.ContextCompat.getColor(frame.context, 2131099689))
        }
        // The action button only asks the view model for an update; results come back through the
        // observers.
        binding?.actionButton?.setOnClickListener { accountViewModel.triggerUpdate() }
        if (container != null) {
            stateController.inflate(container)
        }
        // Returns the binding root, not the base view, so the wrapper frames belong to the
        // fragment view.
        return binding?.root
    }

    override fun onDestroyView() {
        // Cleared before super so no later callback reaches views of a destroyed layout.
        binding = null
        super.onDestroyView()
    }

    fun onItemClicked(item: Any) {
        when (item) {
            is PaymentMethodItem.Placeholder -> {
                accountViewModel.openProfile()
                // The add-card screen's result triggers refreshCards through webAddCardLauncher.
                webAddCardLauncher.launch(Intent(activity, ActivityAddCard::class.java))
            }
            is PaymentMethodItem.PaymentCardItem -> {
                accountViewModel.openCard(item)
                // openCard is reported for every card, but the manage screen opens only for cards
                // with a bindingId.
                if (item.bindingId != null) {
                    val intent = Intent(context, ActivityCardManage::class.java)
                    val bundle = Bundle()
                    // The item is cast to Parcelable, so a PaymentCardItem that does not implement
                    // it throws ClassCastException.
                    bundle.putParcelable("PAYMENT_CARD_ITEM_KEY_EXTRA", item as Parcelable)
                    intent.putExtras(bundle)
                    cardManageLauncher.launch(intent)
                }
            }
            is PaymentMethodItem.LKItem -> {
                analytics.send(PersonalAccountPressedEvent(SubscriptionScreenType.PROFILE_ACCOUNT))
                val intent = TariffActivity.createIntent(requireContext())
                // Disables the activity transition animation before the tariff screen starts.
                activity?.overridePendingTransition(0, 0)
                tariffLauncher.launch(intent)
            }
            is ProfileInfoItem.NameItem -> {
                val intent = Intent(activity, ActivityInfoScreen::class.java)
                intent.putExtras(ActivityInfoScreen.createArguments(InfoScreen.NAME, item.value))
                startActivity(intent)
            }
            is ProfileInfoItem.TricolorIdItem -> {
                val intent = Intent(activity, ActivityInfoScreen::class.java)
                intent.putExtras(ActivityInfoScreen.createArguments(InfoScreen.TRICOLOR_ID, item.value))
                startActivity(intent)
            }
            is ProfileInfoItem.PhoneItem -> {
                val intent = Intent(activity, ActivityInfoScreen::class.java)
                intent.putExtras(ActivityInfoScreen.createArguments(InfoScreen.PHONE, item.value))
                startActivity(intent)
            }
            is ProfileInfoItem.EmailItem -> {
                if (item.addEmailOnClick) {
                    // The add-email result reloads only the registration item, not the cards.
                    addEmailLauncher.launch(Intent(activity, ActivityAddEmail::class.java))
                } else {
                    val intent = Intent(activity, ActivityInfoScreen::class.java)
                    intent.putExtras(ActivityInfoScreen.createArguments(InfoScreen.EMAIL, item.value))
                    startActivity(intent)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        accountViewModel.openAddCard()
        // On resume, clear() runs before loadCards only once the first pass has happened.
        if (adapter != null) {
            // Clears the rows once an adapter is set, so the next content emission appends into an
            // empty adapter at position 0.
            skeletonController.clear()
        }
        accountViewModel.loadCards()
    }

    override fun onStop() {
        super.onStop()
        // Pending loads are cancelled while stopped; onResume starts a new load.
        accountViewModel.cancelLoad()
    }

    @Suppress("UNCHECKED_CAST")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setOnItemViewClickedListener(itemClickedListener)
        (accountViewModel.liveData as LiveData<State<List<RowState>>>).observe(viewLifecycleOwner) { state ->
            state.content?.let { addRows(it) }
            showLoading(state.loading)
            showError(state.error)
        }
        accountViewModel.getTariffLiveDataFlow().observe(viewLifecycleOwner) { rows ->
            (rows as List<RowState>?)?.let { replaceAllRows(it) }
        }
        accountViewModel.getBalanceLiveDataFlow().observe(viewLifecycleOwner) { pair ->
            (pair as Pair<RowState, Int>).let { replaceRow(it.first, it.second) }
        }
        accountViewModel.getCardsLiveDataFlow().observe(viewLifecycleOwner) { item ->
            (item as ProfileInfoItem?)?.let { replaceRegItem(it) }
        }
        accountViewModel.getBindingsLiveData().observe(viewLifecycleOwner) { item ->
            (item as PaymentMethodItem.LKItem?)?.let { replaceBalanceItem(it) }
        }
        // Any emission, whatever its value, opens the account deletion warning.
        accountViewModel.getUpdatesLiveData().observe(viewLifecycleOwner) {
            showDeleteAccountWarning()
        }
        accountViewModel.loadCards()
    }

    companion object {
        /**
         * Used as the log tag in replaceItem.
         */
        val TAG: String = AccountFragment::class.java.simpleName

        fun newInstance(): AccountFragment = AccountFragment()
    }
}
