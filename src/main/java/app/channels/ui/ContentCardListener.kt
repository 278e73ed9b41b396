package app.channels.ui

import app.epg.model.ScheduledItem
import com.zenrorio.feature.tvguide.model.CategoryItem

/** Opens a programme's content card for the TV guide in place of the more-info screen. */
fun interface ContentCardListener {
    fun onProgramSelected(program: ScheduledItem, category: CategoryItem)
}
