package app.notifications

import androidx.lifecycle.LiveData
import app.epg.model.Channel2
import com.zenrorio.database.models.EntityNotification

/**
 * What the reminders dialog reads from its view model: the reminders, the one to put back after
 * "skip", and the channel to watch after "watch".
 */
interface NotificationsActions {
    val notificationsLiveData: LiveData<List<EntityNotification>>
    val positiveButtonLiveData: LiveData<Channel2>
    val negativeButtonLiveData: LiveData<EntityNotification>

    fun onNegativeButtonClick(notification: EntityNotification)
    fun onPositiveButtonClick(notification: EntityNotification)
}
