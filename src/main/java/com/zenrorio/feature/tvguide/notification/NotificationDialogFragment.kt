/*
 * Shows a dialog listing notifications and passes events between a view object and a view model.
 * NotificationDialogViewImpl builds the layout and reports button presses and a "no more
 * notifications" event. The fragment forwards button presses to the view model and feeds the view
 * model's notification list and removals back into the view. When the view model names a channel
 * to watch, the fragment sends it to the caller as a fragment result and closes. onCreateView must
 * create dialogView before onViewCreated attaches the observers.
 */
package com.zenrorio.feature.tvguide.notification

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult
import com.zenrorio.database.models.EntityNotification
import com.zenrorio.feature.tvguide.notification.view.NotificationDialogView
import com.zenrorio.feature.tvguide.notification.view.NotificationDialogViewImpl
import com.zenrorio.feature.tvguide.notification.viewmodel.NotificationDialogViewModel
import com.zenrorio.feature.tvguide.notification.viewmodel.NotificationDialogViewModelImpl
import com.zenrorio.tv.model.Channel
import com.zenrorio.util.Logger
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class NotificationDialogFragment : DialogFragment() {

    /**
     * Assigned in onCreateView, so onViewCreated and onDestroy rely on that call having run first.
     */
    private lateinit var dialogView: NotificationDialogView

    private val logger: Logger by inject()
    private val dialogViewModel: NotificationDialogViewModel by viewModel<NotificationDialogViewModelImpl>()


    private fun onNegativeButton(notification: EntityNotification) {
        logger.d(TAG, "onNegativeButton() called with: event = $notification")
        dialogViewModel.onNegativeButton(notification)
    }

    /**
     * Cancels rather than dismisses, so the dialog's cancel handling runs before it closes; the
     * call does nothing if no dialog exists.
     */
    private fun onNoMoreNotifications() {
        logger.d(TAG, "onNoMoreNotifications() called")
        dialog?.cancel()
    }

    private fun onNotifications(notifications: List<EntityNotification>?) {
        // A null list closes the dialog instead of updating the view.
        if (notifications != null) {
            dialogView.addNotifications(notifications)
        } else {
            dismiss()
        }
    }

    private fun onPositiveButton(notification: EntityNotification) {
        logger.d(TAG, "onPositiveButton() called with: notification = $notification")
        dialogViewModel.onPositiveButton(notification)
    }

    private fun onRemoveNotification(notification: EntityNotification) {
        dialogView.removeNotification(notification)
    }

    private fun onWatchChannel(channel: Channel?) {
        // The channel may be null and is put in the bundle unchanged, so the receiver must handle
        // a missing channel.
        setFragmentResult(REQUEST_KEY, bundleOf(BUNDLE_KEY to channel))
        dismiss()
    }

    companion object {

        private const val TAG = "NotificationDialogFragment"
        /**
         * The caller registers a result listener with REQUEST_KEY and reads the channel from the
         * bundle under BUNDLE_KEY.
         */
        const val REQUEST_KEY = "com.zenrorio.feature.tvguide.notification.NotificationDialogFragment.REQUEST_KEY"
        const val BUNDLE_KEY = "com.zenrorio.feature.tvguide.notification.NotificationDialogFragment.BUNDLE_KEY"

        fun newInstance(
        ) = NotificationDialogFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        dialogView = NotificationDialogViewImpl(inflater)
        return dialogView.rootView
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after the base class teardown so the view object can release its own resources.
        dialogView.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The observers are bound to viewLifecycleOwner, so they stop when the view is destroyed,
        // even if the fragment instance lives on.
        dialogView.negativeButton.observe(viewLifecycleOwner, ::onNegativeButton)
        dialogView.positiveButton.observe(viewLifecycleOwner, ::onPositiveButton)
        dialogView.noMoreNotifications.observe(viewLifecycleOwner) { onNoMoreNotifications() }
        dialogViewModel.notifications.observe(viewLifecycleOwner, ::onNotifications)
        // Null removal values are ignored.
        dialogViewModel.notificationToRemove.observe(viewLifecycleOwner) { it?.let(::onRemoveNotification) }
        dialogViewModel.channelToWatch.observe(viewLifecycleOwner, ::onWatchChannel)
        super.onViewCreated(view, savedInstanceState)
    }
}
