/*
 * Stores, removes and looks up reminder rows for schedule items, and shows the reminder dialog.
 * handleRequest and handleResponse both turn a ScheduledItem into an EntityNotification through
 * the mapper: the first inserts the row and the second deletes it. updateNotification checks for
 * an existing row by truncated start time and channel service id. showDialog opens the dialog only
 * when no fragment with its tag is present and hands the picked Channel2 back through a fragment
 * result. On cancel it calls both the per-call cancelAction and the listener stored by
 * setListener.
 */
package notification

import android.os.Build
import android.os.Bundle
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import app.categories.ChannelsProvider
import com.zenrorio.database.AppDatabase
import app.epg.model.Channel2
import app.epg.model.ScheduledItem
import app.player.truncateToMinute
import notifications.NotificationDialogFragment
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class NotificationDialogController : RequestHandler2, KoinComponent {

    private var listener: NotificationDialogListener? = null

    private val appDatabase by inject<AppDatabase>()
    private val channelsProvider by inject<ChannelsProvider>()
    /**
     * Reading channelsProvider here resolves the lazy Koin injection during construction, so
     * ChannelsProvider must already be registered when this controller is created.
     */
    private val notificationMapper: NotificationMapper = NotificationMapper(channelsProvider)

    companion object {
        private val TAG = NotificationDialogController::class.java.simpleName
    }

    override suspend fun handleRequest(scheduledItem: ScheduledItem) {
        val entityNotification = notificationMapper.map(scheduledItem)
        return appDatabase.susInsertNotification(entityNotification)
    }

    override suspend fun handleResponse(scheduledItem: ScheduledItem) {
        val entityNotification = notificationMapper.map(scheduledItem)
        return appDatabase.susDeleteNotification(listOf(entityNotification))
    }

    fun setListener(listener: NotificationDialogListener?) {
        this.listener = listener
    }

    fun showDialog(
        fragmentManager: FragmentManager,
        lifecycleOwner: LifecycleOwner,
        successAction: (Channel2) -> Unit,
        cancelAction: (() -> Unit)?
    ) {
        // The tag acts as the duplicate guard: a second call while the dialog is present registers
        // no result listener and shows nothing.
        if (isDialogAbsent(fragmentManager, "DIALOG_FRAGMENT_TAG")) {
            fragmentManager.setFragmentResultListener(
                "com.zenrorio.feature.tvguide.notification.NotificationDialogFragment.REQUEST_KEY",
                lifecycleOwner
            ) { _, bundle: Bundle ->
                val channel: Channel2? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    bundle.getSerializable(
                        "com.zenrorio.feature.tvguide.notification.NotificationDialogFragment.BUNDLE_KEY",
                        Channel2::class.java
                    )
                } else {
                    @Suppress("DEPRECATION") val serializable = bundle.getSerializable(
                        "com.zenrorio.feature.tvguide.notification.NotificationDialogFragment.BUNDLE_KEY"
                    )
                    serializable as? Channel2
                }
                channel?.let { successAction.invoke(it) }
            }
            val dialogFragment = NotificationDialogFragment.newInstance()
            dialogFragment.show(fragmentManager, "DIALOG_FRAGMENT_TAG")
            // Runs the show transaction now, so the fragment, and normally its dialog, exist
            // before the cancel listener is set; otherwise dialog is still null here and the
            // listener is never attached.
            fragmentManager.executePendingTransactions()
            dialogFragment.dialog?.setOnCancelListener {
                cancelAction?.invoke()
                listener?.onDialogCancelled()
            }
        }
    }

    /**
     * Returns whether a stored reminder already matches this item, using its minute-truncated
     * start time as text and its channel's service id. A channel the provider cannot find yields
     * an empty service id.
     */
    suspend fun updateNotification(item: ScheduledItem): Boolean {
        val startTime = truncateToMinute(item.startTime).toString()
        val channel = channelsProvider.findChannelById(item.channelID)
        val serviceId = channel?.serviceID ?: ""
        return appDatabase.susIsNotificationExist(startTime, serviceId)
    }

    private fun isDialogAbsent(fragmentManager: FragmentManager, dialogTag: String): Boolean =
        fragmentManager.findFragmentByTag(dialogTag) == null

}
