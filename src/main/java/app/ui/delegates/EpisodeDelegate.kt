/*
 * Binds a watch-history card with a poster, a watched-progress bar, the name and a season/episode
 * line. bindItem runs the helpers in turn. The progress bar appears only when the item has a
 * duration. The episode line comes from the injected TitleFormatter, called with the
 * continue-watch position.
 */
package app.ui.delegates

import com.zenrorio.R
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.isVisible
import app.common.LabelStyleMapper
import app.title.TitleFormatter
import app.ui.binding.ShiftedTextBinding
import app.ui.poster.CardPosterDelegate
import app.ui.poster.PosterDelegate
import com.zenrorio.watch.history.WatchHistoryItem
import java.util.concurrent.TimeUnit

class EpisodeDelegate(
    private val episodeToEpisodeNameMapper: TitleFormatter,
    private val colorStateHelperUtil: LabelStyleMapper
) : CardPosterDelegate<ShiftedTextBinding, WatchHistoryItem>() {

    override fun createViewHolder(parent: ViewGroup): PosterDelegate.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val binding = ShiftedTextBinding.inflate(layoutInflater, parent, false)
        val holder = PosterDelegate.ViewHolder(binding)
        return holder
    }

    override fun getImageView(binding: ShiftedTextBinding): AppCompatImageView {
        return binding.iconImage
    }

    override fun bindItem(binding: ShiftedTextBinding, item: WatchHistoryItem) {
        loadGeneralImage(binding.iconImage, item.posterUrl)
        binding.progressBar.updateProgress(item)
        binding.secondaryText.text = item.name
        binding.primaryText.setEpisodeName(item)
    }

    private fun ProgressBar.updateProgress(item: WatchHistoryItem) {
        // The bar counts seconds at both ends. A duration of 2,700,000 ms gives max 2700, so
        // progressInSeconds 900 fills a third. The conversion truncates, so 1,500 ms becomes 1. A
        // null duration hides the bar.
        item.duration?.let {
            val durationMs = it.toLong()
            max = TimeUnit.MILLISECONDS.toSeconds(durationMs).toInt()
            progress = item.progressInSeconds
            isVisible = true
        } ?: run { isVisible = false }
    }

    private fun TextView.setEpisodeName(item: WatchHistoryItem) {
        val text = getEpisodeName(item)
        // The default and selected colors are the same resource, so the color does not change with
        // selection. When the formatter returns null, the color is left as it was and the text is
        // cleared.
        if (text != null) {
            setTextColor(colorStateHelperUtil.resolveColorStateList(
                defaultTextColor = R.color.text_tertiary,
                selectedTextColor = R.color.text_tertiary
            ))
        }
        this.text = text
    }

    private fun getEpisodeName(item: WatchHistoryItem): String? {
        // The last argument is passed as null, so only the season and episode numbers reach the
        // formatter.
        val param = TitleFormatter.Param(
            TitleFormatter.TitlePosition.CONTINUE_WATCH,
            item.seasonNumber,
            item.episodeNumber,
            null
        )
        return episodeToEpisodeNameMapper(param)
    }
}
