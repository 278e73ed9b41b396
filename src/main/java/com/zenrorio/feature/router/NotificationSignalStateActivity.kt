/*
 * Shows a notification dialog when a broadcast with a fixed action arrives while the activity is
 * resumed. The receiver is registered in onResume and unregistered in onPause; its callback hands
 * the dialog to the subclass's notificationHelper, routing acceptance to onNotificationAccepted
 * and dismissal to onNotificationsCancelled.
 */
package com.zenrorio.feature.router

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.viewbinding.ViewBinding
import com.zenrorio.feature.tvguide.notification.common.NotificationHelper
import com.zenrorio.tv.model.Channel
import com.zenrorio.util.Logger
import org.koin.android.ext.android.inject

abstract class NotificationSignalStateActivity<Binding : ViewBinding>(layoutId: Int) :
    SignalStateActivity<Binding>(layoutId) {


    abstract override val binding: Binding

    abstract val notificationHelper: NotificationHelper

    private val logger by inject<Logger>()

    private val receiverAction =
        IntentFilter("com.zenrorio.feature.tvguide.notification.common.NOTIFICATION_ACTION")

    abstract fun onNotificationAccepted(channel: Channel)

    open fun onNotificationsCancelled() {}

    private fun onNotificationReceived() {
        notificationHelper.showDialog(
            supportFragmentManager,
            this,
            { onNotificationAccepted(it) },
            { onNotificationsCancelled() }
        )
    }

    private val notificationReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            logger.d("NotificationService", "onReceive: $intent")
            onNotificationReceived()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            // Unregistering a receiver that onPause already removed throws
            // IllegalArgumentException, a RuntimeException, which the catch absorbs.
            unregisterReceiver(notificationReceiver)
        } catch (e: RuntimeException) { }
    }

    override fun onPause() {
        super.onPause()
        this.unregisterReceiver(notificationReceiver)
    }

    override fun onResume() {
        super.onResume()
        // Pairs with the unregister in onPause, so broadcasts sent while paused are not handled.
        registerReceiver(notificationReceiver, receiverAction)
    }
}
