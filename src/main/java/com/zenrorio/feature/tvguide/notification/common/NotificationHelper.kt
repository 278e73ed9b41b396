/*
 * Stores and queries reminders for EPG events in the app database, and shows a dialog that hands
 * back a chosen channel. Add and delete first convert the event with NotificationMapper. The
 * existence check builds its own key from the event's start time and its channel's service id. The
 * dialog flow registers a fragment result listener before showing the fragment. It then hooks
 * cancellation so that both the caller and notificationsStateChanged are told.
 */
package com.zenrorio.feature.tvguide.notification.common

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import com.zenrorio.database.AppDatabase
import com.zenrorio.feature.architecture.ext.timeToZeroSecondTime
import com.zenrorio.feature.tvguide.notification.NotificationDialogFragment
import com.zenrorio.feature.tvguide.providers.channel.ChannelsProvider
import com.zenrorio.tv.model.Channel
import com.zenrorio.tv.model.EpgEvent
import com.zenrorio.util.Logger
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class NotificationHelper(
) : INotificationHelper, KoinComponent {
    companion object {
        private const val TAG = "NotificationHelper"
        private const val DIALOG_FRAGMENT_TAG = "DIALOG_FRAGMENT_TAG"
    }

    private val logger by inject<Logger>()
    private val appDatabase by inject<AppDatabase>()
    private val channelsProvider by inject<ChannelsProvider>()
    /**
     * Set by the caller; it is invoked only when the dialog is cancelled, not on a positive
     * result.
     */
    var notificationsStateChanged: NotificationsStateChanged? = null

    /**
     * This is built during construction, so reading channelsProvider here resolves it from Koin at
     * once rather than on first use.
     */
    private val notificationMapper = NotificationMapper(channelsProvider = channelsProvider)

    private fun isFragmentNotExist(fragmentManager: FragmentManager, tag: String): Boolean {
        return fragmentManager.findFragmentByTag(tag) == null
    }

    fun showDialog(
        fragmentManager: FragmentManager,
        lifecycleOwner: LifecycleOwner,
        successAction: (channel: Channel) -> Unit,
        doOnCancel: (() -> Unit)?,
    ) {
        logger.d(TAG, "showDialog() called")
        // Skips the whole flow while a dialog with this tag is attached, so neither a second
        // dialog nor a second result listener is added.
        if (isFragmentNotExist(fragmentManager, DIALOG_FRAGMENT_TAG)) {
            fragmentManager.setFragmentResultListener(
                NotificationDialogFragment.REQUEST_KEY,
                lifecycleOwner
            ) { _, bundle ->
                val channel = bundle.get(NotificationDialogFragment.BUNDLE_KEY) as? Channel
                logger.d(TAG, "onPositive action() called with: channel = ${channel}")
                // A missing bundle value or one that is not a Channel gives null, and then
                // successAction is not called.
                channel?.let { successAction(it) }
            }

            NotificationDialogFragment.newInstance().apply {
                show(fragmentManager, DIALOG_FRAGMENT_TAG)
                // Runs the show transaction at once so that the fragment's dialog exists when
                // setOnCancelListener is attached below.
                fragmentManager.executePendingTransactions()
            }.dialog?.setOnCancelListener {
                logger.d(TAG, "onCancel  called ")
                doOnCancel?.invoke()
                notificationsStateChanged?.onNotificationChanged()
            }
        }
    }

    override suspend fun susAddNotification(epgEvent: EpgEvent) {
        val notification = notificationMapper.map(epgEvent)
        appDatabase.susInsertNotification(notification = notification)
    }

    override suspend fun susDeleteNotification(epgEvent: EpgEvent) {
        val notification = notificationMapper.map(epgEvent)
        appDatabase.susDeleteNotification(notification = listOf(notification))
    }

    override suspend fun susIsNotificationExist(epgEvent: EpgEvent): Boolean {
        // Matches on the start time with seconds zeroed, as text, and on the service id. If no
        // channel is found for the event's id, the lookup uses an empty service id.
        return appDatabase.susIsNotificationExist(
            startTime = epgEvent.startTime.timeToZeroSecondTime().toString(),
            serviceId = channelsProvider.getChannelByMdsId(epgEvent.channelID)?.serviceID ?: ""
        )
    }
}
