/*
 * Extends the shared typed grid fragment for watch history, adding a single clear-history button
 * to the title. Clicking it shows a confirmation dialog on the child fragment manager under a
 * request key. A result listener registered on that same key clears history through the view model
 * on the positive answer. The listener is registered in initTitleView during onViewCreated, only
 * when the button is added, and is tied to the view lifecycle.
 */
package com.zenrorio.feature.grid.gridfragments

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentResultListener
import com.zenrorio.R
import com.zenrorio.feature.dialog.BasicDialogFragment
import com.zenrorio.feature.dialog.BasicDialogFragment.Companion.ButtonsConfig
import com.zenrorio.feature.grid.GridFragmentTyped
import com.zenrorio.feature.grid.GridTypedPayload
import app.filter.FilterAction as GridAction
import com.zenrorio.feature.grid.view.ActionGridTitle
import com.zenrorio.feature.grid.viewmodels.WatchHistoryGridViewModel
import com.zenrorio.ui.buttons.ButtonView

class WatchHistoryGridFragmentTyped<T> : GridFragmentTyped<T>() {

    companion object {
        val TAG: String = WatchHistoryGridFragmentTyped::class.java.simpleName

        fun <T> newInstance(payload: GridTypedPayload) =
            WatchHistoryGridFragmentTyped<T>().apply {
            arguments = bundleOf("GridTypedPayload" to payload)
        }
    }

    override val viewModel: WatchHistoryGridViewModel<T>? by lazy { super.viewModel as WatchHistoryGridViewModel<T>? }

    private fun createClearWatchHistoryButtonView() =
        ButtonView
            .title(R.string.watched_delete_message_header)
            .onClickListener { showClearAllDialog() }

    private fun initTitleView() {
        val actionButtonsConfig = payload?.actionButtonsConfig
        // The button appears only when no adapter is set and the config holds exactly one action,
        // CLEAR_WATCH_HISTORY. For example, [CLEAR_WATCH_HISTORY, FILTER] shows nothing, and a
        // null config fails because null size is not 1.
        if (adapter == null && actionButtonsConfig?.size == 1 && actionButtonsConfig.contains(GridAction.CLEAR_WATCH_HISTORY)) {
            // The key must match the one showClearAllDialog passes to the dialog. Binding the
            // listener to viewLifecycleOwner drops it when the view is destroyed.
            childFragmentManager.setFragmentResultListener("GridTypedPayload.SettingItem.WatchHistory", viewLifecycleOwner, fragmentResultListener)
            (titleView as ActionGridTitle).initButtonActions(listOf(createClearWatchHistoryButtonView()))
        }
    }

    /**
     * Built lazily so one listener instance is reused. It reads the pressed button's key from the
     * result bundle rather than the request key argument.
     */
    private val fragmentResultListener by lazy {
        FragmentResultListener { _, result ->
            val requestKey = BasicDialogFragment.getResultKey(result)
            // Only the positive key clears history. The cancel key or a missing key does nothing.
            if (requestKey != null && requestKey == "POSITIVE_REQUEST_KEY") {
                viewModel?.clearHistory()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initTitleView()
    }

    private fun showClearAllDialog() {

        // The third argument is the request key heard by fragmentResultListener. The button keys
        // are what getResultKey later returns.
        BasicDialogFragment.newInstance(
            getString(R.string.watched_delete_message_header),
            getString(R.string.watched_delete_message),
            "GridTypedPayload.SettingItem.WatchHistory",
            buttonsConfig = listOf(
                ButtonsConfig(
                    getString(R.string.action_cancel),
                    "NEGATIVE_REQUEST_KEY"
                ),
                ButtonsConfig(
                    getString(R.string.delete_history),
                    "POSITIVE_REQUEST_KEY"
                )
            )
        ).showWithPriority(childFragmentManager)
    }
}
