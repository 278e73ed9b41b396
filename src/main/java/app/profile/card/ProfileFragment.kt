/*
 * Builds a TV profile screen from Leanback rows: the rows fragment's own view is placed inside an
 * inflated layout that also holds an exit button, and up to two card rows are filled from the view
 * model's LiveData streams. Card clicks go to the view model, and its streams come back as
 * activity launches, a purchase grid, the parental PIN flow, dialogs, toasts and loading state.
 * Row 0 holds first-priority cards and row 1 second-priority cards. The back-press callback is
 * added in onResume and removed in onPause. The exit dialog's OK result comes back through a child
 * fragment result listener that calls logout.
 */
package app.profile.card

import com.zenrorio.R
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.os.BundleCompat
import androidx.leanback.app.RowsSupportFragment
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ListRowView
import androidx.leanback.widget.OnItemViewClickedListener
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import app.extensions.registerForResult
import app.extensions.launchIntent
import app.leanback2.ParcelableArgHolder
import com.zenrorio.tools.utils.setVisible
import app.ui.binding.ProfileExitBinding
import app.analytics.events3.AnalyticsEvent
import app.cards2.InfoCardPresenter
import app.cards2.ImageCardPresenter
import app.cards2.DetailedCardPresenter
import app.tv.presenter2.CustomListRowPresenter
import app.dialog2.DialogBuilder
import app.dialog2.MessageDialog
import app.ui.widgets.KClassPresenterSelector as PresenterSelector
import com.zenrorio.feature.main.IActivityMain
import statistics.StatisticSender
import com.zenrorio.feature.profile.model.ProfileCardItem
import state.VisibilityState
import com.zenrorio.feature.ralnora.pages.ActivityRalnoRa
import com.zenrorio.feature.dialog.BasicDialogFragment
import com.zenrorio.feature.dialog.BasicDialogFragment.Companion.ButtonsConfig
import com.zenrorio.feature.dialog.BasicDialogPayload
import com.zenrorio.feature.grid.GridActivityTyped
import com.zenrorio.feature.grid.GridTypedPayload
import com.zenrorio.feature.profile.ProfilePayload
import com.zenrorio.feature.profile.pages.parentalcontrol.ActivityParentalControl
import com.zenrorio.feature.profile.pages.parentalcontrol.model.ParentalControlRequest
import com.zenrorio.feature.profile.pages.parentalcontrol.model.ParentalControlResult
import com.zenrorio.feature.router.Pages
import java.util.Locale

/**
 * Arguments set by newInstance are optional; when they carry an action, the first enabled card
 * with that action gets focus after the row is laid out.
 */
class ProfileFragment : RowsSupportFragment(), KoinComponent {

    private val viewModel: ProfileViewModel by viewModel()
    private val analytics: StatisticSender by inject()
    private val toaster: DialogBuilder = MessageDialog()
    /**
     * Null until the first emission; after that the row 0 adapter is kept and updated in place.
     */
    private var firstPriorityAdapter: ArrayObjectAdapter? = null
    /**
     * Replaced by a new adapter each time a different second-priority list arrives.
     */
    private var secondPriorityAdapter: ArrayObjectAdapter? = null

    /**
     * Set in onCreateView, so it must not be read before the view exists.
     */
    private lateinit var binding: ProfileExitBinding

    // RalnoRa Launcher
    private val ralnoRaLauncher = registerForResult { result ->
        when (result.resultCode) {
            // Only a successful auth result re-checks authorization; any other result code is
            // ignored.
            Activity.RESULT_OK -> {
                viewModel.checkAuthorization()
            }
        }
    }
    /**
     * Created enabled; handleOnBackPressed can disable it, so onResume enables it again.
     */
    private val backPressCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // A selectedPosition of 0 or -1 with no focused view means the user is already at the
            // top. The callback then disables itself before re-dispatching, so the dispatcher does
            // not call it again and the next handler runs.
            if (verticalGridView.selectedPosition <= 0 && requireView().findFocus() == null) {
                isEnabled = false
                requireActivity().onBackPressedDispatcher.onBackPressed()
            } else {
                // Otherwise the first back press only returns to row 0 and asks the main activity,
                // if it has that type, to show the Settings tab.
                verticalGridView.setSelectedPosition(0)
                (activity as? IActivityMain)?.setCurrentTab(Pages.Settings())
            }
        }
    }
    private val itemClickListener = OnItemViewClickedListener { _, item, _, _ ->
        if (item is ProfileCardItem) {
            onProfileCardItemClicked(item)
        }
    }
    /**
     * Registered as a property initializer so the launcher exists before the fragment is created,
     * which the Activity Result API requires.
     */
    private val activityForResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            onActivityResult(result)
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = ProfileExitBinding.inflate(inflater, container, false)

        binding.panel.run {
            // super.onCreateView builds the rows grid, which is added to the panel, while the
            // binding root is what gets returned.
            addView(super.onCreateView(inflater, this, savedInstanceState))
            setBackgroundColor(ContextCompat.getColor(context, R.color.background))
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs before the observers so the outer adapter exists when the first card list reaches
        // bindRow.
        setupRowPresenter()
        // Uses viewLifecycleOwner, so it can only be called once the view exists.
        registerResultListener()
        onItemViewClickedListener = itemClickListener

        binding.exitButton.setOnClickListener(::onExitButtonClicked)

        viewModel.run {
            // Null entries are dropped before the cards reach the adapter.
            cards.observe(viewLifecycleOwner) { applyFirstPriorityCards(it.filterNotNull()) }
            filteredCards.observe(viewLifecycleOwner) { applySecondPriorityCards(it.filterNotNull()) }
            domainCard.observe(viewLifecycleOwner, ::replaceFirstPriorityItem)
            navigation.observe(viewLifecycleOwner, ::openActivity)
            purchase.observe(viewLifecycleOwner, ::openGrid)
            cardsVisibility.observe(viewLifecycleOwner, ::applyExitButtonState)
            logoutMessage.observe(viewLifecycleOwner, ::onErrorMessage)
            parentalState.observe(viewLifecycleOwner, ::showParentalControl)
            loading.observe(viewLifecycleOwner, ::setProgressVisible)
            parentalMessage.observe(viewLifecycleOwner, ::showToast)
        }
    }

    override fun onResume() {
        super.onResume()
        analytics.send(AnalyticsEvent.UiProfileScreenShownEvent)
        // Data is reloaded on every resume, so returning from a launched activity refreshes the
        // cards.
        viewModel.loadData()
        backPressCallback.isEnabled = true
        registerBackPressCallback()
    }

    override fun onPause() {
        super.onPause()
        removeBackPressCallback()
    }

    /**
     * The callback is added without a lifecycle owner, so it stays registered until
     * removeBackPressCallback is called in onPause.
     */
    fun registerBackPressCallback() =
        requireActivity().onBackPressedDispatcher.addCallback(getBackPressCallback())

    private fun setupRowPresenter() {
        // The guard keeps an existing outer adapter when the view is created again.
        if (adapter == null) {
            adapter = ArrayObjectAdapter()
            adapter.setPresenterSelector(createGridPresenters())
        }
    }

    /**
     * Each card subclass gets its own presenter; an item of an unregistered type has no presenter
     * here.
     */
    private fun createCardPresenters(): PresenterSelector = PresenterSelector().apply {
        register(ProfileCardItem.AccountProfileCardItem::class, InfoCardPresenter(resources))
        register(ProfileCardItem.CommonProfileCardItem::class, ImageCardPresenter())
        register(ProfileCardItem.LargeProfileCardItem::class, DetailedCardPresenter())
    }

    private fun createGridPresenters(): PresenterSelector = PresenterSelector().apply {
        // The outer adapter only holds ListRow objects.
        register(ListRow::class, CustomListRowPresenter(resources, null))
    }

    /**
     * Fills the given row adapter, wraps it in a ListRow and puts it at itemIndex of the outer
     * adapter. Binding waits until the grid is attached to a window.
     */
    private fun bindRow(
        rowAdapter: ArrayObjectAdapter,
        list: List<ProfileCardItem>,
        itemIndex: Int,
    ) {
        // Items are inserted at the front, so the adapter passed in is expected to be empty.
        rowAdapter.addAll(0, list)

        val rowHeader = ListRow(rowAdapter)
        val view = verticalGridView

        fun bind() {
            val adapter = adapter as? ArrayObjectAdapter
            adapter?.apply {
                // With 0 rows present and itemIndex 0, the row is added. With 2 rows present and
                // itemIndex 1, the existing row 1 is replaced.
                if (adapter.size() <= itemIndex) {
                    adapter.add(itemIndex, rowHeader)
                } else {
                    adapter.replace(itemIndex, rowHeader)
                }
            }

            // Focus the enabled card whose action was requested in the arguments
            val selectedAction = arguments?.unpack()?.action
            // The match is by action name and only enabled cards count; it is -1 when there are no
            // arguments, no action or no enabled match.
            val selectedItemIndex = if (selectedAction != null) {
                list.indexOfFirst { it.actionOnClick.name == selectedAction.name && it.isEnabled }
            } else {
                -1
            }
            if (selectedItemIndex >= 0) {
                // The card views exist only after the next layout pass, so focus is requested from
                // a layout listener.
                verticalGridView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        v: View,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int,
                    ) {
                        // Removed first so the focus request runs once, not on every later layout.
                        v.removeOnLayoutChangeListener(this)

                        // If that child is not a ListRowView, or the card has no child view yet,
                        // nothing gets focus.
                        verticalGridView.getChildAt(itemIndex)
                            .let { it as? ListRowView }
                            ?.gridView
                            ?.getChildAt(selectedItemIndex)
                            ?.requestFocus()
                    }
                })
            }
        }

        // When the grid is not attached yet, binding is deferred until attach; the listener
        // removes itself so bind runs once.
        if (view.isAttachedToWindow) {
            bind()
        } else {
            view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    view.removeOnAttachStateChangeListener(this)
                    bind()
                }

                override fun onViewDetachedFromWindow(v: View) = Unit
            })
        }
    }

    fun removeBackPressCallback() = getBackPressCallback().remove()

    fun getBackPressCallback(): OnBackPressedCallback = backPressCallback

    /**
     * The tap is sent to analytics before the confirmation dialog opens; logout itself only
     * happens after OK.
     */
    private fun onExitClicked() {
        analytics.send(AnalyticsEvent.UiLogoutButtonPressedEvent)
        showExitDialog()
    }

    private fun applyExitButtonState(state: VisibilityState) {
        with(binding.exitButton) {
            when (state) {
                VisibilityState.INVISIBLE -> setVisible(false)
                // While the view model reports this state, the button shows loading, ignores
                // clicks, and selection moves to row 0.
                VisibilityState.DISABLED_VISIBLE -> {
                    showLoading()
                    isEnabled = false
                    setVisible(true)
                    verticalGridView.setSelectedPosition(0)
                }

                VisibilityState.ENABLED_VISIBLE -> {
                    hideLoading()
                    isEnabled = true
                    setVisible(true)
                }
            }
        }
    }

    /**
     * The first emission creates the row 0 adapter and binds it; later emissions swap the items
     * inside the same adapter.
     */
    private fun applyFirstPriorityCards(list: List<ProfileCardItem>) {
        val adapter = firstPriorityAdapter

        if (adapter == null) {
            firstPriorityAdapter = ArrayObjectAdapter(createCardPresenters())
            bindRow(firstPriorityAdapter!!, list, 0)
        } else {
            // Read before setItems, because afterwards the adapter already holds the new list.
            val oldItemsDisabled = adapter.unmodifiableList<ProfileCardItem>().any { !it.isEnabled }
            val newItemsDisabled = list.any { !it.isEnabled }

            // No DiffCallback is passed, so the items are replaced as a whole rather than diffed.
            adapter.setItems(list, null)

            // Row 0 is re-bound only when it is selected and the cards go from all enabled to at
            // least one disabled. Example: old cards all enabled and one new card disabled gives a
            // refresh; if an old card was already disabled, there is none.
            if (verticalGridView.selectedPosition == 0 && !oldItemsDisabled && newItemsDisabled) {
                (this.adapter as? ArrayObjectAdapter)?.notifyItemRangeChanged(0, 1)
            }
        }
    }

    private fun onProfileCardItemClicked(item: ProfileCardItem) {
        viewModel.onProfileItemCardClicked(item)
    }

    private fun handleParentalControlResult(result: ParentalControlResult) {
        if (result is ParentalControlResult.Error) {
            showToast(getString(R.string.parental_control_error))
        }
    }

    private fun applySecondPriorityCards(list: List<ProfileCardItem>) {
        // If no adapter exists, the list never equals null, so the first emission always builds
        // row 1. An equal list leaves the row untouched.
        if (list != secondPriorityAdapter?.unmodifiableList<ProfileCardItem>()) {
            secondPriorityAdapter = ArrayObjectAdapter(createCardPresenters())
            bindRow(secondPriorityAdapter!!, list, 1)
        }
    }

    /**
     * The clicked view is not needed; every click leads to the same exit flow.
     */
    private fun onExitButtonClicked(@Suppress("UNUSED_PARAMETER") view: View?) = onExitClicked()

    /**
     * Auth/registration goes through ralnoRaLauncher so that RESULT_OK triggers
     * checkAuthorization. Other activities are started without a result.
     */
    private fun openActivity(activityClass: Class<*>) =
        if (activityClass == ActivityRalnoRa::class.java) {
            val intent = Intent(activity, activityClass)
            activity?.launchIntent(intent, ralnoRaLauncher)
        } else {
            val intent = Intent(activity, activityClass)
            activity?.startActivity(intent)
        }

    private fun openGrid(gridPayload: GridTypedPayload) {
        val intent = Intent(activity, GridActivityTyped::class.java).apply {
            // The payload goes into the intent as extras through GridActivityTyped.toBundle.
            val extras = GridActivityTyped.toBundle(gridPayload)
            putExtras(extras)
        }
        startActivity(intent)
    }

    /**
     * Both the exit dialog and the error dialog use this request key, so results from either
     * arrive here.
     */
    private fun registerResultListener() =
        childFragmentManager.setFragmentResultListener(
            "PROFILE_FRAGMENT_REQUEST_KEY",
            viewLifecycleOwner,
        ) { requestKey, result: Bundle ->
            onProfileDialogResult(requestKey, result)
        }

    private fun onProfileDialogResult(requestKey: String, result: Bundle) {
        // Only the exit dialog's OK key triggers logout; the empty keys on "No" and on the error
        // dialog's button fall through.
        when (BasicDialogFragment.getResultKey(result)) {
            "EXIT_DIALOG_REQUEST_KEY_OK" -> viewModel.logout()
        }
    }


    /**
     * pair.first is an index within row 0; nothing happens before that row's adapter exists.
     */
    private fun replaceFirstPriorityItem(pair: Pair<Int, ProfileCardItem>) {
        firstPriorityAdapter?.replace(pair.first, pair.second)
    }

    private fun showParentalControl(show: Boolean) {
        // A false value is ignored; only true starts the PIN flow.
        if (show) {
            // The outcome comes back through activityForResultLauncher into onActivityResult.
            ActivityParentalControl.launch(
                requireActivity(),
                activityForResultLauncher,
                ParentalControlRequest.AuthSetPin,
            )
        }
    }

    /**
     * The content panel's visibility follows the loading flag directly.
     */
    private fun setProgressVisible(isVisible: Boolean) =
        binding.contentPanel.setVisible(isVisible)

    /**
     * Button labels are uppercased with Locale.ROOT, so the casing does not depend on the device
     * locale.
     */
    private fun showExitDialog() =
        BasicDialogFragment.newInstance(
            title = null,
            description = getString(R.string.profile_exit_dialog_title),
            requestKey = "PROFILE_FRAGMENT_REQUEST_KEY",
            buttonsConfig = listOf(
                ButtonsConfig(
                    getString(R.string.yes).uppercase(Locale.ROOT),
                    "EXIT_DIALOG_REQUEST_KEY_OK",
                ),
                ButtonsConfig(
                    getString(R.string.no).uppercase(Locale.ROOT),
                    "",
                ),
            ),
        ).showWithPriority(childFragmentManager)

    private fun showErrorDialog(message: String) =
        BasicDialogFragment.newInstance(
            title = getString(R.string.error_dialog_title),
            description = message,
            requestKey = "PROFILE_FRAGMENT_REQUEST_KEY",
            buttonsConfig = listOf(
                ButtonsConfig(resources.getString(R.string.yes), "", true),
            ),
        ).showWithPriority(childFragmentManager, BasicDialogPayload.Priority.HIGH)


    private fun showToast(message: String) = toaster.show(message, requireContext())

    private fun onErrorMessage(message: String) = showErrorDialog(message)

    private fun onActivityResult(activityResult: ActivityResult) {
        // Results with any other code are ignored.
        if (activityResult.resultCode == ParentalControlResult.resultCode) {
            val result = activityResult.data?.extras?.let {
                BundleCompat.getParcelable(
                    it,
                    "ParentalControlResult.KEY",
                    ParentalControlResult::class.java,
                )
            }

            // A missing or unreadable parcelable in the extras is handled the same way as an
            // explicit Error, which shows the error toast.
            if (result == null) {
                handleParentalControlResult(ParentalControlResult.Error)
            } else {
                handleParentalControlResult(result)
            }
        }
    }

    /**
     * Packs ProfilePayload into the fragment's arguments; bindRow reads it back through unpack to
     * find the action to focus.
     */
    companion object : ParcelableArgHolder<ProfilePayload>(ProfilePayload::class.java) {

        fun newInstance(payload: ProfilePayload): ProfileFragment =
            ProfileFragment().apply {
                arguments = pack(payload)
            }
    }
}
