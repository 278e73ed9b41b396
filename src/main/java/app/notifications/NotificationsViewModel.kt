/*
 * Exposes the stored notification list, and the user's answers to a notification, as LiveData for
 * the UI. The list comes from the flow controller, collected in the view model's scope from
 * construction until the view model is cleared. A positive answer is turned into a channel by the
 * channels provider, and a negative answer re-emits the notification itself.
 */
package app.notifications

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.categories.ChannelsProvider
import app.epg.model.Channel2
import com.zenrorio.util.architecture.SingleLiveEvent
import com.zenrorio.database.models.EntityNotification
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import notification.FlowController
import org.koin.core.component.KoinComponent

class NotificationsViewModel(
    private val notificationsListener: FlowController,
    private val channelsProvider: ChannelsProvider
) : ViewModel(),
    NotificationsActions,
    KoinComponent {

    companion object

    private val notificationsMutable = MutableLiveData<List<EntityNotification>>()
    private val negativeButtonMutable = MutableLiveData<EntityNotification>()
    private val positiveButtonMutable = SingleLiveEvent<Channel2>()

    override val notificationsLiveData: LiveData<List<EntityNotification>> = notificationsMutable
    override val positiveButtonLiveData: LiveData<Channel2> = positiveButtonMutable
    override val negativeButtonLiveData: LiveData<EntityNotification> = negativeButtonMutable

    init {
        viewModelScope.launch {
            // collectLatest cancels an unfinished handler when a newer list arrives. Setting value
            // directly is allowed here because viewModelScope runs on the main thread by default.
            notificationsListener.getFlow().collectLatest { postNotifications(it) }
        }
    }

    private fun postNotifications(notifications: List<EntityNotification>) {
        notificationsMutable.value = notifications
    }

    override fun onNegativeButtonClick(notification: EntityNotification) {
        // Plain LiveData keeps this notification, so observers that subscribe later also receive
        // it.
        negativeButtonMutable.value = notification
    }

    override fun onPositiveButtonClick(notification: EntityNotification) {
        // Resolve the channel the notification points to
        val channel = channelsProvider.findChannelByServiceId(notification.serviceId)
        // The channel is looked up by the notification's service id. Setting value directly means
        // this must be called on the main thread.
        positiveButtonMutable.value = channel
    }
}
