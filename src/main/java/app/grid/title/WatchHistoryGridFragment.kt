/*
 * Adds a single clear-history button to the grid title, but only when the payload asks for that
 * action alone and no title is set. The button opens a two-button confirmation dialog in the child
 * fragment manager. The dialog and the result listener share one request key. The listener is
 * registered in initTitleView before the button exists, so a dialog result always has a receiver.
 * A positive result sends an analytics event and refetches the payload through the view model.
 */
package app.grid.title

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentResultListener
import app.R
import app.analytics4.BaseAnalyticsEvent
import com.zenrorio.feature.filters.data.FilterAction
import app.grid3.GridPayloadViewModel
import com.zenrorio.feature.dialog.BasicDialogFragment
import com.zenrorio.feature.grid.GridFragment
import com.zenrorio.feature.grid.GridTypedPayload
import com.zenrorio.feature.grid.view.ActionGridTitle
import com.zenrorio.ui.buttons.ButtonItem
import org.koin.android.ext.android.inject
import statistics.StatisticSender

class WatchHistoryGridFragment<T> : GridFragment<T>() {

    companion object {
        val TAG: String = WatchHistoryGridFragment::class.java.simpleName

        fun <T> newInstance(
            payload: GridTypedPayload,
        ) = WatchHistoryGridFragment<T>().apply {
            arguments = bundleOf(GridTypedPayload::class.java.simpleName to payload)
        }
    }

    private val dialogService: StatisticSender by inject()

    /**
     * Same lazy narrowing as the base view model: a null stays null, and a different type makes
     * the cast throw.
     */
    private val presenter by lazy {
        super.getViewModel() as GridPayloadViewModel?
    }

    override fun getViewModel(): GridPayloadViewModel? = presenter

    /**
     * Only the positive result key acts. Cancel and any other key fall through the when and do
     * nothing.
     */
    private val dialogResultListener by lazy {
        FragmentResultListener { _, result ->
            when (BasicDialogFragment.getResultKey(result)) {
                "POSITIVE_REQUEST_KEY" -> {
                    dialogService.send(BaseAnalyticsEvent.RemoveHistoryButtonPressed)
                    getViewModel()?.fetchPayload()
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initTitleView()
    }

    private fun createClearButton() = ButtonItem.builder(R.string.watch_history_menu_clear_confirm_title)
        .withOnClickListener { showConfirmDialog() }

    private fun initTitleView() {
        val buttons = payload?.actionButtons ?: return
        // For example, [CLEAR_WATCH_HISTORY] with a null title gets the button, while
        // [CLEAR_WATCH_HISTORY, SORT] or any non-null title leaves the title bar unchanged.
        if (getTitle() == null && buttons.size == 1 && buttons.contains(FilterAction.CLEAR_WATCH_HISTORY)) {
            // Bound to viewLifecycleOwner, so the listener is removed with the view. The request
            // key must match the one passed to the dialog in showConfirmDialog.
            childFragmentManager.setFragmentResultListener(
                "GridTypedPayload.SettingItem.WatchHistory",
                viewLifecycleOwner,
                dialogResultListener
            )
            (requireView() as ActionGridTitle).apply {
                setActions(listOf(createClearButton()))
            }
        }
    }

    private fun showConfirmDialog() {
        // Cancel is listed first and OK second. Each button carries the result key that
        // dialogResultListener checks.
        val dialog = BasicDialogFragment.newInstance(
            getString(R.string.watch_history_menu_clear_confirm_title),
            getString(R.string.watch_history_menu_clear_confirm_desc),
            "GridTypedPayload.SettingItem.WatchHistory",
            buttonsConfig = listOf(
                BasicDialogFragment.Companion.ButtonsConfig(
                    getString(R.string.base_cancel),
                    "NEGATIVE_REQUEST_KEY"
                ),
                BasicDialogFragment.Companion.ButtonsConfig(
                    getString(R.string.base_ok),
                    "POSITIVE_REQUEST_KEY"
                )
            )
        )
        // Shown on childFragmentManager, the same manager the result listener is registered on, so
        // the result reaches this fragment.
        dialog.show(childFragmentManager)
    }
}
