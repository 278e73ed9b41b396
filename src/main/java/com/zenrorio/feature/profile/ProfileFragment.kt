/*
 * Shows a profile screen as a Leanback list of up to two card rows, with an exit button and logout
 * dialogs, all driven by an injected view model. onViewCreated sets up the outer rows adapter, the
 * dialog-result listener and the LiveData observers that feed cards, navigation and the
 * exit-button state into this fragment. First-row updates reuse one card adapter, while second-row
 * updates rebuild theirs only when the list changes. Each row goes in at a fixed index, deferred
 * until the grid is attached. The back handler is attached on resume and removed on pause, and
 * each resume also asks the view model to reload.
 */
package com.zenrorio.feature.profile

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.leanback.app.RowsSupportFragment
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.OnItemViewClickedListener
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import com.zenrorio.R
import com.zenrorio.databinding.ProfileFragmentBinding
import com.zenrorio.feature.dialog.BasicDialogFragment
import com.zenrorio.feature.dialog.BasicDialogFragment.Companion.ButtonsConfig
import com.zenrorio.feature.dialog.BasicDialogPayload
import com.zenrorio.feature.grid.GridActivityTyped
import com.zenrorio.feature.grid.GridTypedPayload
import com.zenrorio.feature.main.IActivityMain
import com.zenrorio.feature.profile.model.ExitButtonState
import com.zenrorio.feature.profile.model.ProfileCardItem
import com.zenrorio.feature.profile.presenter.AccountCardPresenter
import com.zenrorio.feature.profile.presenter.ProfileCommonCardPresenter
import com.zenrorio.feature.profile.presenter.ProfileLargeCardPresenter
import com.zenrorio.feature.router.Pages
import com.zenrorio.tools.helpers.BackPressedFragment
import com.zenrorio.tools.helpers.ResourceHelper
import com.zenrorio.tools.utils.setExist
import com.zenrorio.ui.CustomClassPresenterSelector
import com.zenrorio.ui.presenters.row.BaseListRowPresenter
import com.zenrorio.util.Logger

class ProfileFragment : RowsSupportFragment(), KoinComponent, BackPressedFragment {
    private val logger: Logger by inject()

    private val viewModel: ProfileViewModel by inject()

    private lateinit var binding: ProfileFragmentBinding

    /**
     * Card adapters of the two rows, null until that row's first list arrives; the first one is
     * kept and updated in place afterwards.
     */
    private var firstPriorityCardItemsAdapter: ArrayObjectAdapter? = null
    private var secondPriorityCardItemsAdapter: ArrayObjectAdapter? = null

    /**
     * When back is pressed while a later row is selected or anything inside this view has focus,
     * the selection returns to row 0 and the main activity, if it implements IActivityMain, is
     * asked to switch to the Settings tab.
     */
    override val callBack = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // Example: with row 1 selected, the press resets the selection to 0 and changes tab;
            // only with row 0 selected and no focus inside the view does it reach the else branch.
            if (verticalGridView.selectedPosition > 0 || requireView().findFocus() != null) {
                verticalGridView.selectedPosition = FIRST_ROW_INDEX
                (activity as? IActivityMain)?.setCurrentTab(Pages.Settings())
            } else {
                // The callback is disabled before delegating so the activity's dispatcher does not
                // route the same press back here in a loop. It is enabled again when the callback
                // is attached on the next resume.
                isEnabled = false
                requireActivity().onBackPressed()
            }

        }

    }

    /**
     * Clicks on items that are not ProfileCardItem are ignored.
     */
    private val onItemClickedListener = OnItemViewClickedListener { _, item, _, _ ->
        if (item is ProfileCardItem) {
            onProfileCardItemClicked(item)
        }
    }

    /**
     * Maps each ProfileCardItem subclass to its presenter; every card row adapter gets its own
     * fresh selector from here.
     */
    private fun buildCardItemsPresenterSelector(): CustomClassPresenterSelector {
        val cardItemsSelector = CustomClassPresenterSelector()

        cardItemsSelector.addClassPresenter(
            ProfileCardItem.AccountProfileCardItem::class,
            AccountCardPresenter(resources)
        )
        cardItemsSelector.addClassPresenter(
            ProfileCardItem.CommonProfileCardItem::class,
            ProfileCommonCardPresenter()
        )
        cardItemsSelector.addClassPresenter(
            ProfileCardItem.LargeProfileCardItem::class,
            ProfileLargeCardPresenter()
        )

        return cardItemsSelector
    }

    /**
     * The outer adapter holds only ListRow items, all rendered by BaseListRowPresenter.
     */
    private fun buildFragmentPresenterSelector(): CustomClassPresenterSelector {
        val presenterSelector = CustomClassPresenterSelector()
        presenterSelector.addClassPresenter(
            ListRow::class,
            BaseListRowPresenter(resources, null)
        )
        return presenterSelector
    }

    private fun initRowsAdapter() {
        // Keeps an adapter that is already set, so the rows it holds survive a new view instead of
        // being replaced by an empty adapter.
        if (adapter == null) {
            adapter = ArrayObjectAdapter()
            (adapter as ArrayObjectAdapter).presenterSelector = buildFragmentPresenterSelector()
        }
    }

    override fun attachOnBackPressedListener() {
        // Re-enabling is required because the back callback turns itself off before handing the
        // press to the activity.
        callBack.isEnabled = true
        requireActivity().onBackPressedDispatcher.addCallback(callBack)
    }

    override fun detachOnBackPressedListener() {
        callBack.remove()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ProfileFragmentBinding.inflate(inflater, container, false)
        val customContainer = binding.container
        // The Leanback grid built by the superclass is nested inside the binding's container,
        // whose root layout also holds exitButton.
        customContainer.addView(super.onCreateView(inflater, customContainer, savedInstanceState))
        customContainer.setBackgroundColor(
            ContextCompat.getColor(
                customContainer.context,
                R.color.backgroundPrimary
            )
        )
        return binding.root
    }


    override fun onPause() {
        super.onPause()
        detachOnBackPressedListener()
    }

    override fun onResume() {
        super.onResume()
        // Data is requested again on every resume, not only on first creation.
        viewModel.loadData()
        attachOnBackPressedListener()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initRowsAdapter()
        // Registered against viewLifecycleOwner, so this must run after the view exists; the
        // listener goes away with the view.
        registerFragmentResultListener()
        onItemViewClickedListener = onItemClickedListener
        binding.exitButton.setOnClickListener { onExitBtnClicked() }
        viewModel.run {
            firstPriorityCards.observe(viewLifecycleOwner) { onFirstPriorityCardsReceived(it) }
            secondPriorityCards.observe(viewLifecycleOwner) { onSecondPriorityCardsReceived(it) }
            replaceFirstPriorityItem.observe(viewLifecycleOwner) {
                replaceFirstPriorityItem(it.first, it.second)
            }
            activityClassToOpen.observe(viewLifecycleOwner) { openActivity(it) }
            gridToOpen.observe(viewLifecycleOwner) { openGrid(it) }
            exitButtonState.observe(viewLifecycleOwner) {
                onExitButtonStateChanged(it)
            }
            logoutError.observe(viewLifecycleOwner) { showLogoutErrorDialog(it) }
        }
    }

    /**
     * Prepends the cards to the row adapter, wraps it in a ListRow and puts that row at the given
     * index of the outer adapter: added when the outer adapter has no more than index rows,
     * replaced otherwise. Example: index 1 with one row present adds; with two rows present it
     * replaces row 1.
     */
    private fun onCardsRowReceived(
        rowAdapter: ArrayObjectAdapter,
        list: List<ProfileCardItem>,
        position: Int
    ) {
        rowAdapter.addAll(0, list)
        val row = ListRow(rowAdapter)
        val gridView: View = verticalGridView
        if (ViewCompat.isAttachedToWindow(gridView)) {
            (adapter as? ArrayObjectAdapter)?.let {
                if (it.size() <= position) it.add(position, row) else it.replace(position, row)
            }
        } else {
            // Defer adding the row until the grid is attached
            gridView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    gridView.removeOnAttachStateChangeListener(this)
                    (adapter as? ArrayObjectAdapter)?.let {
                        if (it.size() <= position) it.add(position, row) else it.replace(position, row)
                    }
                }

                override fun onViewDetachedFromWindow(v: View) = Unit
            })
        }
    }

    private fun onExitBtnClicked() {
        logger.d(TAG, "onExitBtnClicked: ")
        showLogoutDialog()
    }

    /**
     * ENABLED_VISIBLE hides the loader and enables the button; DISABLED_VISIBLE shows the loader,
     * disables the button and moves the grid selection back to row 0; INVISIBLE hides the button;
     * any other state changes nothing.
     */
    private fun onExitButtonStateChanged(state: ExitButtonState) {
        logger.d(TAG, "onExitButtonStateChanged() called with: state = $state")
        when (state) {
            ExitButtonState.ENABLED_VISIBLE -> binding.exitButton.apply {
                hideLoading()
                isEnabled = true
                setExist(true)
            }

            ExitButtonState.DISABLED_VISIBLE -> {
                binding.exitButton.apply {
                    showLoading()
                    isEnabled = false
                    setExist(true)
                    verticalGridView.selectedPosition = FIRST_ROW_INDEX
                }
            }

            ExitButtonState.INVISIBLE -> binding.exitButton.apply {
                setExist(false)
            }

            else -> Unit
        }
    }

    /**
     * Later lists replace the items of the existing first-row adapter. When row 0 is selected and
     * the update brings the first disabled card (old list had none, new list has one), row 0 is
     * also marked changed in the outer adapter so it is rebound. Example: all cards enabled, then
     * one arrives disabled while row 0 is selected, and the notify fires; if a disabled card was
     * already present, it does not.
     */
    private fun onFirstPriorityCardsReceived(list: List<ProfileCardItem>) {
        logger.d(TAG, "onFirstPriorityCardsReceived() called with: list = $list")
        if (firstPriorityCardItemsAdapter != null) {
            val currentListWithDisabledItem =
                firstPriorityCardItemsAdapter!!.unmodifiableList<ProfileCardItem>()
                    .any { !it.isEnabled }
            val newListWithDisabledItem = list.any { !it.isEnabled }
            firstPriorityCardItemsAdapter!!.setItems(list, null)
            if (verticalGridView.selectedPosition == FIRST_ROW_INDEX &&
                !currentListWithDisabledItem && newListWithDisabledItem
            ) {
                logger.d(TAG, "onFirstPriorityCardsReceived() update focus")
                (adapter as? ArrayObjectAdapter)?.let {
                    it.notifyItemRangeChanged(
                        FIRST_ROW_INDEX,
                        1
                    )
                }
            }
        } else {
            firstPriorityCardItemsAdapter = ArrayObjectAdapter(buildCardItemsPresenterSelector())
            // The first list creates the adapter and inserts the row at index 0.
            onCardsRowReceived(firstPriorityCardItemsAdapter!!, list, FIRST_ROW_INDEX)
        }
    }

    private fun onProfileCardItemClicked(item: ProfileCardItem) {
        logger.d(TAG, "onProfileCardItemClicked() called with: item = $item")
        viewModel.onProfileItemCardClicked(item)
    }

    private fun onSecondPriorityCardsReceived(list: List<ProfileCardItem>) {
        logger.d(TAG, "onSecondPriorityCardsReceived() called with: list = $list")
        // A list equal to the current items is ignored. A null adapter never compares equal, so
        // the first list always builds the row; any change builds a new adapter and replaces row
        // 1.
        if (list != secondPriorityCardItemsAdapter?.unmodifiableList<ProfileCardItem>()) {
            logger.d(TAG, "onSecondPriorityCardsReceived() re-create adapter")
            secondPriorityCardItemsAdapter = ArrayObjectAdapter(buildCardItemsPresenterSelector())
            onCardsRowReceived(secondPriorityCardItemsAdapter!!, list, SECOND_ROW_INDEX)
        }
    }

    private fun openActivity(activityClass: Class<*>) {
        // Starts the class given by the view model with no extras.
        val intent = Intent(activity, activityClass)
        activity?.startActivity(intent)
    }

    private fun openGrid(gridPayload: GridTypedPayload) {
        // The payload is packed into the intent's extras through GridActivityTyped.toBundle.
        startActivity(Intent(activity, GridActivityTyped::class.java).apply {
            putExtras(
                GridActivityTyped.toBundle(gridPayload)
            )
        })
    }

    /**
     * Both dialogs use the same request key, so results of either arrive here; only the OK key of
     * the logout dialog triggers logout, and the empty keys of the other buttons fall through with
     * no effect.
     */
    private fun registerFragmentResultListener() {
        childFragmentManager.setFragmentResultListener(
            PROFILE_FRAGMENT_REQUEST_KEY,
            viewLifecycleOwner
        ) { _: String, result: Bundle ->
            logger.d(TAG, "FragmentResultListener() called with: result = $result")
            when (BasicDialogFragment.getResultKey(result)) {
                LOGOUT_DIALOG_REQUEST_KEY_OK -> viewModel.logout()
            }
        }
    }

    private fun replaceFirstPriorityItem(index: Int, cardItem: ProfileCardItem) {
        logger.d(TAG, "replaceFirstPriorityItem() called with: index = $index, cardItem = $cardItem")
        // The index is a position inside the first row; nothing happens if that row has not been
        // built yet.
        firstPriorityCardItemsAdapter?.replace(index, cardItem)
    }

    private fun showLogoutDialog() {
        // The OK button carries the logout result key, the cancel button an empty key; both labels
        // are uppercased.
        BasicDialogFragment.newInstance(
            title = null,
            description = getString(R.string.msg_profile_quit),
            requestKey = PROFILE_FRAGMENT_REQUEST_KEY,
            buttonsConfig = listOf(
                ButtonsConfig(
                    getString(R.string.action_ok).uppercase(),
                    LOGOUT_DIALOG_REQUEST_KEY_OK
                ),
                ButtonsConfig(getString(R.string.action_cancel).uppercase(), "")
            )
        ).showWithPriority(childFragmentManager)
    }

    private fun showLogoutErrorDialog(message: String) {
        // Shown with HIGH priority; its single OK button returns an empty key, so closing it
        // starts nothing.
        BasicDialogFragment.newInstance(
            title = getString(R.string.msg_general_error),
            description = message,
            requestKey = PROFILE_FRAGMENT_REQUEST_KEY,
            buttonsConfig = listOf(
                ButtonsConfig(ResourceHelper.getString(R.string.action_ok), "", true)
            )
        ).showWithPriority(childFragmentManager, BasicDialogPayload.Priority.HIGH)
    }

    companion object {
        private const val PROFILE_FRAGMENT_REQUEST_KEY = "PROFILE_FRAGMENT_REQUEST_KEY"
        private const val TAG = "ProfileFragment"
        /**
         * Fixed positions of the two card rows within the outer adapter.
         */
        private const val FIRST_ROW_INDEX = 0
        private const val SECOND_ROW_INDEX = 1

        /**
         * Must match between showLogoutDialog and the result listener, which compare it as a plain
         * string.
         */
        private const val LOGOUT_DIALOG_REQUEST_KEY_OK = "EXIT_DIALOG_REQUEST_KEY_OK"
    }
}
