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
import viewmodels.BaseNotificationsViewModel
import app.notifications.NotificationsViewModel
import views.NotificationsDialogView
import app.notifications2.NotificationsView

/**
 * Lists notifications and returns the channel chosen with the positive button as a fragment
 * result.
 */
class NotificationDialogFragment : DialogFragment() {

    private lateinit var dialogView: NotificationsDialogView
    /**
     * Typed as the base class but resolved through Koin as NotificationsViewModel.
     */
    private val viewModel: BaseNotificationsViewModel by viewModel<NotificationsViewModel>()

    private fun onNegativeButton(notification: EntityNotification) {
        "onNegativeButton() called with: event = $notification"
        viewModel.onNegativeButtonClick(notification)
    }

    private fun onPositiveButton(notification: EntityNotification) {
        "onPositiveButton() called with: notification = $notification"
        viewModel.onPositiveButtonClick(notification)
    }

    private fun dismissDialog() {
        t2()?.cancel()
    }

    /**
     * The listener must register these exact request and bundle keys. bundleOf throws at runtime
     * if Channel2 is not a type a Bundle can hold.
     */
    private fun sendResult(channel: Channel2) {
        setFragmentResult(
            "com.zenrorio.feature.tvguide.notification.NotificationDialogFragment.REQUEST_KEY",
            bundleOf("com.zenrorio.feature.tvguide.notification.NotificationDialogFragment.BUNDLE_KEY" to channel),
        )
        r2()
    }

    /**
     * dialogView is lateinit, so any use of it before this point throws.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        dialogView = NotificationsView(inflater)
        return dialogView.view
    }

    override fun U0() {
        super.U0()
        dialogView.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        dialogView.apply {
            infoEvents.observe(t0()) { onNegativeButton(it) }
            playEvents.observe(t0()) { onPositiveButton(it) }
            // Fires when the view reports no notifications left.
            emptyEvents.observe(t0()) { dismissDialog() }
        }

        viewModel.apply {
            // A null list takes the same r2() path that follows sending a result.
            notificationsLiveData.observe(t0()) { notifications ->
                notifications?.let { dialogView.setNotifications(it) } ?: r2()
            }
            // A negative click goes through the view model and comes back here to update the list.
            negativeButtonLiveData.observe(t0()) { notification -> dialogView.addNotification(notification) }
            positiveButtonLiveData.observe(t0()) { channel: Channel2 -> sendResult(channel) }
        }

        super.onViewCreated(view, savedInstanceState)
    }

    companion object {
        fun newInstance(): NotificationDialogFragment {
            return NotificationDialogFragment()
        }
    }
}
