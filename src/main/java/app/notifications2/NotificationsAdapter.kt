/*
 * Binds EntityNotification items into two-text rows. The title line shows the channel name, and
 * the value line shows a colored prefix built from the notification's title and its formatted
 * start time. Koin injects both formatters lazily the first time they are used. Rows are inflated
 * from two_text_row and bound by position from the base adapter's item list.
 */
package app.notifications2

import com.zenrorio.R
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.playback.ColoredTimeSpanFormatter
import app.playback.DurationFormatter
import app.ui.binding.TwoTextRowBinding
import com.zenrorio.database.models.EntityNotification
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import tvguide2.BaseListAdapter

class NotificationsAdapter : BaseListAdapter<EntityNotification>(), KoinComponent {

    val firstRepository: ColoredTimeSpanFormatter by inject()

    private val secondRepository: DurationFormatter by inject()

    inner class NotificationViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        private val binding = TwoTextRowBinding.bind(view)

        fun bind(notification: EntityNotification?) {
            // If no item exists at the position, time is an empty string and the title and channel
            // name are null.
            val time = notification?.run { startTime }?.let { time ->
                secondRepository.formatDateTime(null, time)
            } ?: ""
            binding.valueText.text = firstRepository.formatTimePrefix(
                progressTimePrefix = notification?.title,
                time = time,
                progressTextColorId = R.color.red,
                progressTimeColorId = R.color.white
            )
            binding.titleText.text = notification?.channelName
        }

    }

    fun bindItem(holder: NotificationViewHolder, position: Int) {
        holder.bind(getItems().getOrNull(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NotificationViewHolder {
        val binding = LayoutInflater.from(parent.context)
            .inflate(R.layout.two_text_row, parent, false)
        return NotificationViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder creates only NotificationViewHolder instances.
        bindItem(holder as NotificationViewHolder, position)
    }

}
