/*
 * Binds notifications into dialog_notification_item views, one page per item in the horizontal
 * list. Item storage comes from BaseRecyclerViewAdapter's items. Each row shows the title, spanned
 * with the formatted start time in two colour resources, and the channel name.
 */
package com.zenrorio.feature.tvguide.notification.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zenrorio.R
import com.zenrorio.database.models.EntityNotification
import com.zenrorio.databinding.DialogNotificationItemBinding
import com.zenrorio.feature.tvguide.ui.adapters.BaseRecyclerViewAdapter
import com.zenrorio.tools.helpers.mapping.TimeTitleH2SpannableUtils
import com.zenrorio.tools.helpers.mapping.TimeUtils

class NotificationsAdapter : BaseRecyclerViewAdapter<EntityNotification, NotificationsAdapter.ViewHolder>() {

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // getOrNull turns an out-of-range position into a null bind instead of an exception.
        holder.bind(items.getOrNull(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.dialog_notification_item, parent, false)
        return ViewHolder(view)
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val binding = DialogNotificationItemBinding.bind(view)

        /**
         * Accepts null: the time part becomes an empty string, and the title and channel name are
         * passed through as null.
         */
        fun bind(notification: EntityNotification?) {
            binding.title.text = TimeTitleH2SpannableUtils.addDefaultSpannableTimeToTitle(
                notification?.title,
                notification?.startTime?.let { TimeUtils.formatDateMilis(millis = it) } ?: "",
                R.color.lighten100,
                R.color.lighten60
            )
            binding.channelName.text = notification?.channelName
        }
    }
}
