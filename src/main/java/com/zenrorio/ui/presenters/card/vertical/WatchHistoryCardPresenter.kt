/*
 * Binds a watch history entry to a vertical card that has a progress bar. The card shows the
 * poster, a playback timeline, the item name and a continue-watching line that the injected mapper
 * builds from the season and episode numbers. Each view is looked up by id and skipped when
 * absent. The whole bind is skipped if the holder view is not an ImageCardView. The timeline and
 * the progress line are set GONE when their data is missing, so a reused holder keeps no stale
 * values.
 */
package com.zenrorio.ui.presenters.card.vertical

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.leanback.widget.Presenter
import com.zenrorio.R
import com.zenrorio.feature.vod.serials.mapping.EpisodeToEpisodeNameMapper
import com.zenrorio.tools.helpers.util.ColorStateHelperUtil
import com.zenrorio.ui.custom.ImageCardView
import com.zenrorio.ui.presenters.card.base.VerticalCardPresenter
import com.zenrorio.watch.history.WatchHistoryItem
import java.util.concurrent.TimeUnit

class WatchHistoryCardPresenter(
    val episodeToEpisodeNameMapper: EpisodeToEpisodeNameMapper
) : VerticalCardPresenter<WatchHistoryItem>() {

    override val layoutId: Int = R.layout.custom_vod_cardview_layout_with_progress

    private fun getProgressText(
        item: WatchHistoryItem
    ): String? {
        // The mapper gets the CONTINUE_WATCH position, the season and episode numbers and a null
        // fourth argument. A null result means no episode line is shown.
        return episodeToEpisodeNameMapper(
            EpisodeToEpisodeNameMapper.Param(
                EpisodeToEpisodeNameMapper.NamePosition.CONTINUE_WATCH,
                item.seasonNumber,
                item.episodeNumber,
                null
            )
        )
    }

    private fun setProgress(
        timeLine: ProgressBar,
        item: WatchHistoryItem
    ) {
        val duration = item.duration
        if (duration != null) {
            // duration is in milliseconds while progressInSeconds is in seconds, so the max is
            // converted to seconds to share one scale. For example, 5,400,000 ms gives a max of
            // 5400, and progress 2700 fills half the bar.
            timeLine.max = TimeUnit.MILLISECONDS.toSeconds(duration).toInt()
            timeLine.progress = item.progressInSeconds
            timeLine.visibility = View.VISIBLE
        } else {
            timeLine.visibility = View.GONE
        }
    }

    private fun setText(
        textView: TextView,
        text: String,
    ) {
        textView.text = text
    }

    override fun bindViewHolder(viewHolder: Presenter.ViewHolder, item: WatchHistoryItem) {
        val viewHolderView = viewHolder.view
        if (viewHolderView is ImageCardView) {
            setImage(viewHolderView.mainImage, item.verticalPosterUrl)
            val timeLine = viewHolderView.findViewById<ProgressBar>(R.id.pb_timeline)
            if (timeLine != null) {
                setProgress(timeLine, item)
            }
            val episodeName = viewHolderView.findViewById<TextView>(R.id.title_text)
            if (episodeName != null) {
                // A null name still goes through setText so that a reused card does not keep the
                // previous title.
                val name = item.name
                // The title is cleared when no name exists.
                setText(episodeName, name ?: "")
            }
            val progress = viewHolderView.findViewById<TextView>(R.id.monetizationLabel)
            if (progress != null) {
                val text = getProgressText(
                    item = item,
                )
                if (text != null){
                    setText(progress, text)
                    // Focused and selected states both use text_focused for this line.
                    progress.setTextColor(
                        ColorStateHelperUtil.getColorStateListNotActivecolorRes(
                            focusedColor = R.color.text_focused,
                            selectedColor = R.color.text_focused
                        )
                    )
                    progress.visibility = View.VISIBLE
                }else{
                    progress.visibility = View.GONE
                }

            }
        }
    }
}
