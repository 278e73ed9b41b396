/*
 * Hosts a grid fragment chosen from the GridTypedPayload carried in the launching intent's extras,
 * and finishes at once when there is none. View model observers send filter clicks to
 * FilterActivity and sort clicks to a sort screen whose result comes back through launcher to the
 * view model as a new order. The release of the back key is reported to the view model, while back
 * presses pop fragments or leave the activity. Channels selected in the grid are handed to the
 * player as live playback.
 */
package com.zenrorio.feature.grid

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import androidx.activity.result.ActivityResultLauncher
import androidx.core.os.BundleCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import app.extensions.launchIntent
import app.extensions.registerActivityResult
import app.player.launch.PlayerLauncher
import by.kirich1409.viewbindingdelegate.viewBinding
import app.epg.model.Channel2
import com.zenrorio.R
import com.zenrorio.databinding.ActivityGridBinding
import com.zenrorio.feature.filters.FilterActivity
import com.zenrorio.feature.main.ActivityMain
import com.zenrorio.feature.router.NotificationReceiverActivity
import app.filter.FilterAction
import com.zenrorio.feature.grid.gridfragments.FilterGridFragmentTyped
import com.zenrorio.feature.grid.gridfragments.WatchHistoryGridFragmentTyped
import listener.ChannelSelectionListener
import notification.NotificationDialogController
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class GridActivityTyped<T> : NotificationReceiverActivity(R.layout.activity_grid), KoinComponent, ChannelSelectionListener {
    companion object {
        /**
         * Stores the payload under the simple class name of GridTypedPayload, the same key
         * getFromExtras reads, so the two must stay in step.
         */
        fun toBundle(payload: GridTypedPayload): Bundle =
            bundleOf(GridTypedPayload::class.java.simpleName to payload)

        /**
         * Returns null when the key is absent, which leads onCreate to finish.
         */
        fun Bundle.getFromExtras(): GridTypedPayload? =
            BundleCompat.getParcelable(
                this,
                GridTypedPayload::class.java.simpleName,
                GridTypedPayload::class.java
            )
    }

    private val binding by viewBinding(ActivityGridBinding::bind, R.id.overlay)

    override val stateController: NotificationDialogController by inject()

    override fun onChannelSelected(channel: Channel2) = showChannel(channel)

    private val viewModel: GridActivityViewModel by viewModel()

    /**
     * Ignores any result whose code is not FilterActivity.resultCode, and any without extras or an
     * order, so only a real sort choice reaches the view model.
     */
    val launcher: ActivityResultLauncher<Intent> = registerActivityResult {
        if (it.resultCode == FilterActivity.resultCode) {
            it.data?.extras?.let { bundle ->
                val order = FilterActivity.getOrderResult(bundle)
                if (order != null) {
                    viewModel.onSortOrderResult(order)
                }
            }
        }
    }

    /**
     * The returned tag is passed to replace, so the fragment can later be found by that tag.
     */
    private fun createFragmentForPayload(payload: GridTypedPayload): Pair<Fragment, String> = when {
        // FILTER or SORT takes precedence over CLEAR_WATCH_HISTORY. A null or empty actionButtonsConfig
        // gives the plain GridFragment.
        FilterAction.FILTER in payload.actionButtonsConfig.orEmpty() ||
                FilterAction.SORT in payload.actionButtonsConfig.orEmpty() ->
            FilterGridFragmentTyped.newInstance<T>(payload) to FilterGridFragmentTyped.TAG

        FilterAction.CLEAR_WATCH_HISTORY in payload.actionButtonsConfig.orEmpty() ->
            WatchHistoryGridFragmentTyped.newInstance<T>(payload) to WatchHistoryGridFragmentTyped.TAG

        else -> GridFragmentTyped.newInstance<T>(payload) to GridFragmentTyped.TAG
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // BACK's release is told to the grid (its statistic) before the event is passed on, so it
        // happens whether back then pops a fragment or closes the activity.
        if (event.keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
            viewModel.rcuBackClicked()
        }
        return super.dispatchKeyEvent(event)
    }

    override fun onBackPressed() {
        // onCreate puts the first grid on the back stack, so a count of 1 means only that grid is
        // left. For example, with a count of 2 the top fragment is popped and the grid remains;
        // with 1 the activity itself is left.
        if (supportFragmentManager.backStackEntryCount > 1) {
            supportFragmentManager.popBackStack()
        } else if (isTaskRoot) {
            // As task root, finishing alone would end the task, so ActivityMain is started before
            // this activity finishes.
            startActivity(Intent(this, ActivityMain::class.java))
            finishAfterTransition()
        } else {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Finishes when the intent has no extras or no payload under the expected key.
        intent.extras?.getFromExtras()?.let { payload ->
            if (savedInstanceState == null) supportFragmentManager.commit {
                addToBackStack(null)
                createFragmentForPayload(payload).let { (fragment, tag) ->
                    replace(android.R.id.content, fragment, tag)
                }
            }
        } ?: finish()

        // The !! throws if the view model emits a null payload.
        viewModel.filtersClickedObserver.observe(this) { payload -> startFilterActivity(payload!!) }
        viewModel.sortClickedObserver.observe(this) { initSortOrder: String? ->
            launchSortFilter(initSortOrder, viewModel.getGridTypedPayload())
        }
        viewModel.mdsConnectionStateObserver.observe(this) { handleConnectionState(it!!) }

    }

    // Launchers

    private fun showChannel(channel: Channel2) {
        PlayerLauncher(this).playLiveChannel(channel)
    }

    private fun startFilterActivity(payload: GridTypedPayload) {
        startActivity(FilterActivity.createFilterIntent(this, payload))
    }

    private fun launchSortFilter(initSortOrder: String?, gridTypedPayload: GridTypedPayload?) {
        launchIntent(FilterActivity.createSortIntent(this, initSortOrder, gridTypedPayload), launcher)
    }
}
