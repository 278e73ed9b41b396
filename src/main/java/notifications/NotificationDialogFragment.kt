/*
 * Shows a dialog that lists notifications and passes the dialog view's button events to a view
 * model, then reacts to what the view model publishes. Info and play clicks go to the view model's
 * negative and positive handlers. A negative result hands a notification back to the view. A
 * positive result sends a Channel2 to the parent as a fragment result and closes the dialog. A
 * null notification list, or an empty event from the view, also closes it.
 */
package notifications

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult
import com.zenrorio.database.models.EntityNotification
import app.epg.model.Channel2
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.notifications.NotificationsActions
import app.notifications.NotificationsViewModel
import app.notifications2.NotificationsDialogView
import app.notifications2.NotificationsView

class NotificationDialogFragment : DialogFragment() {

    private lateinit var dialogView: NotificationsDialogView
    /**
     * Typed as NotificationsActions but resolved through Koin as a NotificationsViewModel scoped
     * to this fragment.
     */
    private val viewModel: NotificationsActions by viewModel<NotificationsViewModel>()

    private fun onNegativeButton(notification: EntityNotification) {
        "onNegativeButton() called with: event = $notification"
        viewModel.onNegativeButtonClick(notification)
    }

    private fun onPositiveButton(notification: EntityNotification) {
        "onPositiveButton() called with: notification = $notification"
        viewModel.onPositiveButtonClick(notification)
    }

    private fun dismissDialog() {
        dialog?.cancel()
    }

    /**
     * A parent only receives the channel if it listens on this exact request key and reads it
     * under the bundle key. The dialog is dismissed right after the result is posted.
     */
    private fun sendResult(channel: Channel2) {
        setFragmentResult(
            "com.zenrorio.feature.tvguide.notification.NotificationDialogFragment.REQUEST_KEY",
            bundleOf("com.zenrorio.feature.tvguide.notification.NotificationDialogFragment.BUNDLE_KEY" to channel),
        )
        dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Must run before onViewCreated and onDestroy, since both use the lateinit dialogView.
        dialogView = NotificationsView(inflater)
        return dialogView.view
    }

    override fun onDestroy() {
        super.onDestroy()
        dialogView.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        dialogView.apply {
            // Every observer here is bound to viewLifecycleOwner, so none of them fires after the
            // dialog's view is destroyed.
            infoEvents.observe(viewLifecycleOwner) { onNegativeButton(it) }
            playEvents.observe(viewLifecycleOwner) { onPositiveButton(it) }
            emptyEvents.observe(viewLifecycleOwner) { dismissDialog() }
        }

        viewModel.apply {
            // A null list dismisses the dialog instead of rendering it.
            notificationsLiveData.observe(viewLifecycleOwner) { notifications ->
                notifications?.let { dialogView.setNotifications(it) } ?: dismiss()
            }
            negativeButtonLiveData.observe(viewLifecycleOwner) { notification -> dialogView.addNotification(notification) }
            positiveButtonLiveData.observe(viewLifecycleOwner) { channel: Channel2 -> sendResult(channel) }
        }

        super.onViewCreated(view, savedInstanceState)
    }

    companion object {
        fun newInstance(): NotificationDialogFragment {
            return NotificationDialogFragment()
        }
    }
}
