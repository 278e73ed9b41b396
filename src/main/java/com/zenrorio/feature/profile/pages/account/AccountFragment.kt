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
import events.TariffOpenEvent
import extensions.ActivityResultHelper
import app.tv.presenter2.CustomListRowPresenter
import profile.payment.BalancePresenter
import profile.payment.CardPresenter
import profile.payment.PlaceholderPresenter
import profile.payment.ProfileCardPresenter
import app.profile.contact.ProfileInfoItem
import app.browse.rows.RowState
import app.ui.widgets.PresenterSelector
import com.zenrorio.settings.SettingsRepository
import sources.EventSource
import statistics.StatisticSender
import app.payment.items.AccountCardsViewModel
import org.koin.android.ext.android.getKoinScope

class AccountFragment : RowsSupportFragment(), org.koin.core.component.KoinComponent {

    // Resolved through Koin in this fragment's scope, using its view model store
    private val accountViewModel: AccountCardsViewModel by lazy(LazyThreadSafetyMode.NONE) {
        org.koin.androidx.viewmodel.resolveViewModel(
            AccountCardsViewModel::class,
            i(),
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

    private lateinit var accountRegCardsAdapter: ArrayObjectAdapter
    private lateinit var accountPayMethodsCardsAdapter: ArrayObjectAdapter

    private var binding: ButtonFrameBinding3? = null

    private val stateController = ErrorView()

    /**
     * BalancePresenter takes cardsRepository in a property initializer, so that lazy value is
     * resolved from Koin while the fragment is being constructed, not on first use.
     */
    private val presenter = PresenterSelector()
        .addPresenter(ProfileInfoItem::class, ProfileCardPresenter())
        .addPresenter(PaymentMethodItem.PaymentCardItem::class, CardPresenter())
        .addPresenter(PaymentMethodItem.TariffItem::class, BalancePresenter(cardsRepository))
        .addPresenter(PaymentMethodItem.Placeholder::class, PlaceholderPresenter())

    private val cardManageLauncher = ActivityResultHelper.register(this) {
        // Returning from card management, card adding or the tariff screen refreshes cards.
        // Returning from the add-email screen reloads only the registration item.
        accountViewModel.refreshCards()
    }

    private val webAddCardLauncher = ActivityResultHelper.register(this) {
        accountViewModel.refreshCards()
    }

    private val addEmailLauncher = ActivityResultHelper.register(this) {
        accountViewModel.loadRegistrationItem()
    }

    private val tariffLauncher = ActivityResultHelper.register(this) {
        accountViewModel.refreshCards()
    }

    private val itemClickedListener = OnItemViewClickedListener { _, item, _, _ ->
        onItemClicked(item!!)
    }

    /**
     * This is lazy, so referring to contentPresenter, which is declared further down, is fine.
     */
    private val presenterSelector: PresenterSelector by lazy {
        PresenterSelector().apply { addPresenter(ListRow::class, contentPresenter) }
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
                    // The listener removes itself before running the action, so the action runs at
                    // most once even if the view is detached and attached again. Detach events are
                    // ignored, so a view that is never attached never runs the action.
                    view.removeOnAttachStateChangeListener(this)
                    action(attached)
                }

                override fun onViewDetachedFromWindow(detached: View) {}
            })
        }
    }

    private fun addRows(rowStates: List<RowState>) {
        val rows = rowStates.map { createRow(it) }
        s2()?.let { view ->
            runWhenAttached(view) { attached ->
                if (p2() != null) {
                    skeletonController.s(skeletonController.n(), rows)
                } else {
                    skeletonController.s(0, rows)
                    v2(skeletonController)
                }
                attached.requestFocus()
            }
        }
    }

    private fun createRow(rowState: RowState): ListRow {
        val adapter = ArrayObjectAdapter(presenter)
        adapter.s(0, rowState.items)
        if (rowState.items.isNotEmpty()) {
            // Only the type of the first item decides which adapter field is set, and a later row
            // of the same type overwrites it. An empty row sets neither field. Until a matching
            // row has been created, replaceRegItem and replaceBalanceItem throw
            // UninitializedPropertyAccessException.
            when (rowState.items[0]) {
                is ProfileInfoItem -> accountRegCardsAdapter = adapter
                is PaymentMethodItem -> accountPayMethodsCardsAdapter = adapter
            }
        }
        return ListRow(rowState.header, adapter)
    }

    private fun showDeleteAccountWarning() {
        val manager = requireActivity().supportFragmentManager
        val transaction = manager.beginTransaction()
        transaction.h("WarningDeleteAccountFragment")
        transaction.q(2131427860, WarningDeleteAccountFragment.newInstance())
        transaction.i()
    }

    private fun replaceBalanceItem(cardItem: PaymentMethodItem.TariffItem) {
        replaceItem(cardItem, accountPayMethodsCardsAdapter)
    }

    /** Replaces the first item of the same class as [item] in [adapter]. */
    private fun replaceItem(item: Any, adapter: ArrayObjectAdapter): Any? =
        adapter.A<Any>().firstOrNull { it.javaClass == item.javaClass }?.let { found ->
            val index = adapter.u(found)
            if (index == -1) {
                Log.e(TAG, "cannot find item to replace")
            } else {
                adapter.y(index, item)
            }
        }

    private fun replaceRegItem(cardItem: ProfileInfoItem) {
        replaceItem(cardItem, accountRegCardsAdapter)
    }

    private fun replaceRow(rowState: RowState, position: Int) {
        val row = createRow(rowState)
        // The row index is one past the given position, and the same offset appears when
        // replaceAllRows starts inserting at 1 on its first pass. If the index is out of range,
        // the guard on the next check skips the replacement without adding a row.
        val index = position + 1
        s2()?.let { view ->
            runWhenAttached(view) { attached ->
                val adapter = p2()
                if (adapter != null && adapter.n() > index) {
                    skeletonController.y(index, row)
                }
                attached.requestFocus()
            }
        }
    }

    private fun replaceAllRows(rowStates: List<RowState>) {
        val rows = rowStates.map { createRow(it) }
        s2()?.let { view ->
            runWhenAttached(view) { attached ->
                if (p2() != null) {
                    // On later passes t() runs before the new rows are inserted. In the first pass
                    // nothing runs before insertion.
                    skeletonController.t()
                    skeletonController.s(skeletonController.n(), rows)
                } else {
                    skeletonController.s(1, rows)
                    v2(skeletonController)
                }
                attached.requestFocus()
            }
        }
    }

    private fun showError(error: Throwable?) {
        if (error != null) {
            // An empty list still goes through addRows, so on the first pass v2 is called and
            // focus is requested even though no rows are added.
            addRows(emptyList())
            // The string resource is used when the error message is null or empty.
            val message = if (!error.message.isNullOrEmpty()) error.message!! else getString(2131952575)
            stateController.show(message, true)
        } else {
            stateController.hide()
        }
    }

    private fun showLoading(isLoading: Boolean) {
        binding?.progressBar?.visibility = if (isLoading) View.VISIBLE else View.GONE
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = ButtonFrameBinding3.inflate(inflater, container, false)
        binding?.container?.let { frame ->
            frame.addView(super.onCreateView(inflater, frame, savedInstanceState))
            frame.setBackgroundColor(androidx.core.content.ContextCompat.getColor(frame.context, 2131099689))
        }
        binding?.button?.setOnClickListener { accountViewModel.onButtonClicked() }
        // The error view is attached only when a container is given. With a null container, show
        // and hide act on an unattached ErrorView.
        if (container != null) {
            stateController.attach(container)
        }
        return binding?.root
    }

    override fun W0() {
        // The binding is cleared before super runs. After this, showLoading becomes a no-op
        // through the safe calls.
        binding = null
        super.W0()
    }

    fun onItemClicked(item: Any) {
        when (item) {
            is PaymentMethodItem.Placeholder -> {
                accountViewModel.onAddCardClicked()
                webAddCardLauncher.a(Intent(activity, ActivityAddCard::class.java))
            }
            is PaymentMethodItem.PaymentCardItem -> {
                accountViewModel.onCardClicked(item)
                // A card without an id only notifies the view model, and no screen opens.
                if (item.id != null) {
                    val intent = Intent(context, ActivityCardManage::class.java)
                    val bundle = Bundle()
                    bundle.putParcelable("PAYMENT_CARD_ITEM_KEY_EXTRA", item as Parcelable)
                    intent.putExtras(bundle)
                    cardManageLauncher.a(intent)
                }
            }
            is PaymentMethodItem.TariffItem -> {
                analytics.send(TariffOpenEvent(EventSource.PROFILE_ACCOUNT))
                val intent = TariffActivity.newIntent(requireContext())
                activity?.overridePendingTransition(0, 0)
                tariffLauncher.a(intent)
            }
            is ProfileInfoItem.Name -> {
                val intent = Intent(activity, ActivityInfoScreen::class.java)
                intent.putExtras(ActivityInfoScreen.createArguments(InfoScreen.NAME, item.value))
                startActivity(intent)
            }
            is ProfileInfoItem.TricolorId -> {
                val intent = Intent(activity, ActivityInfoScreen::class.java)
                intent.putExtras(ActivityInfoScreen.createArguments(InfoScreen.TRICOLOR_ID, item.value))
                startActivity(intent)
            }
            is ProfileInfoItem.Phone -> {
                val intent = Intent(activity, ActivityInfoScreen::class.java)
                intent.putExtras(ActivityInfoScreen.createArguments(InfoScreen.PHONE, item.value))
                startActivity(intent)
            }
            is ProfileInfoItem.Email -> {
                // Only the add-email path uses a launcher whose result reloads the registration
                // item. Info screens are started without waiting for a result.
                if (item.isEmpty) {
                    addEmailLauncher.a(Intent(activity, ActivityAddEmail::class.java))
                } else {
                    val intent = Intent(activity, ActivityInfoScreen::class.java)
                    intent.putExtras(ActivityInfoScreen.createArguments(InfoScreen.EMAIL, item.value))
                    startActivity(intent)
                }
            }
        }
    }

    override fun k1() {
        super.k1()
        accountViewModel.onResumed()
        // On resume, t() runs before loadData only once the first pass has happened.
        if (p2() != null) {
            skeletonController.t()
        }
        accountViewModel.loadData()
    }

    override fun n1() {
        super.n1()
        accountViewModel.onStopped()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        B2(itemClickedListener)
        accountViewModel.rowsState.i(viewLifecycleOwner) { state ->
            state.data?.let { addRows(it) }
            showLoading(state.isLoading)
            showError(state.error)
        }
        accountViewModel.allRows.i(viewLifecycleOwner) { rows ->
            rows?.let { replaceAllRows(it) }
        }
        accountViewModel.replacedRow.i(viewLifecycleOwner) { pair ->
            replaceRow(pair.first, pair.second)
        }
        accountViewModel.regItem.i(viewLifecycleOwner) { item ->
            item?.let { replaceRegItem(it) }
        }
        accountViewModel.tariffItem.i(viewLifecycleOwner) { item ->
            item?.let { replaceBalanceItem(it) }
        }
        accountViewModel.showDeleteWarning.i(viewLifecycleOwner) {
            showDeleteAccountWarning()
        }
        accountViewModel.loadData()
    }

    companion object {
        val TAG: String = AccountFragment::class.java.simpleName

        fun newInstance(): AccountFragment = AccountFragment()
    }
}
