package app.channels.tvgrid

import app.epg.model.Channel2
import app.epg.model.ScheduledItem
import com.zenrorio.feature.profile.pages.parentalcontrol.model.ParentalControlResult

/**
 * The TV guide page as the main screen's router drives it: a category and channel to show (with
 * the programme to select, if any), a refresh after another screen closes, and the result of a
 * parental-control check.
 */
interface RefreshListener {
    fun onCategorySelected(selectedCatId: String, channel: Channel2, item: ScheduledItem?)

    fun refresh()

    fun onParentalControlResult(result: ParentalControlResult)
}
