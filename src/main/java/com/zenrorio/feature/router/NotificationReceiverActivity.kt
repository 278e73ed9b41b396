/*
 * Activity base that listens for a notification broadcast only while resumed. On each broadcast it
 * asks the abstract state controller to show its dialog, passing channel selection and retry as
 * callbacks for subclasses to handle.
 */
package com.zenrorio.feature.router

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import app.epg.model.Channel2
import notification.NotificationDialogController

abstract class NotificationReceiverActivity(
    @LayoutRes layoutResId: Int,
    addMdsListener: Boolean = true,
    addEventMessageBusListener: Boolean = true
) : BaseMdsActivity(layoutResId, addMdsListener, addEventMessageBusListener) {

    /**
     * Any broadcast that matches the filter shows the dialog; the intent's content is not read.
     */
    private val notificationReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            StringBuilder().append("onReceive: ").append(intent)
            observeState()
        }
    }

    abstract val stateController: NotificationDialogController
    abstract fun onChannelSelected(channel: Channel2)

    open fun onStateRetry() {
        // no implementation
    }

    private fun observeState() {
        stateController.showDialog(
            supportFragmentManager,
            this,
            ::onChannelSelected,
            ::onStateRetry
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // onPause may already have unregistered the receiver, so the runtime exception from a
        // second unregister is swallowed here.
        try {
            unregisterReceiver(notificationReceiver)
        } catch (_: RuntimeException) {
        }
    }

    override fun onPause() {
        super.onPause()
        unregisterReceiver(notificationReceiver)
    }

    private val notificationFilter: IntentFilter =
        IntentFilter("com.zenrorio.feature.tvguide.notification.common.NOTIFICATION_ACTION")

    override fun onResume() {
        super.onResume()
        ContextCompat.registerReceiver(this, notificationReceiver, notificationFilter, 4)
    }

}
