/*
 * Shows broadcast search programs as cards with a poster, a time label from a Koin-injected
 * TimeLabelMapper, and a progress bar. The program is passed straight to bindTimeline as a
 * TimeRange, so its start and end times decide whether the bar appears and how full it is.
 */
package app.ui.cards

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.isVisible
import app.search3.SearchItem
import app.tv.mapping.TimeLabelMapper
import app.ui.base.BaseAdapter
import app.ui.base.ChBanRiverEfficientAdapter
import app.ui.binding.ProgressCardBinding
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import util.format.TimeRange

@SuppressLint("CheckResult")
class TimelineAdapter : BaseAdapter<ProgressCardBinding, SearchItem.SearchBroadcast.SearchProgram>(), KoinComponent {

    /**
     * Resolved lazily by Koin on first access, so the mapper must be registered before the first
     * bind.
     */
    private val service by inject<TimeLabelMapper>()

    override fun getMainImage(binding: ProgressCardBinding): AppCompatImageView {
        return binding.image
    }

    override fun onCreateViewHolder(parent: ViewGroup): ChBanRiverEfficientAdapter.Holder {
        val inflater = LayoutInflater.from(parent.context)
        return ProgressCardBinding.inflate(inflater, parent, false).let { ChBanRiverEfficientAdapter.Holder(it) }
    }

    override fun onBindViewHolder(binding: ProgressCardBinding, item: SearchItem.SearchBroadcast.SearchProgram) {
        binding.bindItem(item)
    }

    private fun ProgressCardBinding.bindItem(
        item: SearchItem.SearchBroadcast.SearchProgram
    ) {
        loadImage(image, item.posterUrl)
        text.text = service(item)
        progressBar.bindTimeline(item)
    }

    /**
     * Compares against wall-clock epoch milliseconds. For example, start 1000, end 5000 and now
     * 2000 give max 4000 and progress 1000.
     */
    private fun ProgressBar.bindTimeline(timeRange: TimeRange) {
        val currentTime = System.currentTimeMillis()
        timeRange.let {
            // Both ends are inclusive; outside the range the bar is hidden and its old max and
            // progress stay as they were.
            if (currentTime <= it.endTime && it.startTime <= currentTime) {
                isVisible = true
            } else {
                isVisible = false
                return
            }
            // toInt keeps only the low 32 bits, so spans beyond Int.MAX_VALUE milliseconds do not
            // convert as is.
            max = (it.endTime - it.startTime).toInt()
            // Reads the clock again instead of reusing currentTime, so progress can be slightly
            // later than the value that was checked.
            progress = (System.currentTimeMillis() - it.startTime).toInt()
        }
    }
}
