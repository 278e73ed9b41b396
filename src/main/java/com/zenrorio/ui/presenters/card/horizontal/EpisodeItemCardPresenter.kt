/*
 * Binds a series episode to a horizontal card: the poster, name and sub-name, ISO duration,
 * purchase status icons and a watch-progress state taken from the presenter's list of last watch
 * points. That list is replaced through setLastWatchPoints and read only during binding. There,
 * the point whose metadataId equals the episode id decides between a hidden timeline, a finished
 * tick beside the name, or a filled progress bar. onUnbindViewHolder clears the timeline, the tick
 * and the duration so that a recycled card starts from an empty state.
 */
package com.zenrorio.ui.presenters.card.horizontal

import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.leanback.widget.Presenter

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.zenrorio.R
import com.zenrorio.contentcard.mapping.MapperIsoDurationToString
import com.zenrorio.contentcard.mapping.MapperIsoDurationToStringImpl
import com.zenrorio.feature.vod.serials.mapping.EpisodeToEpisodeNameMapper
import com.zenrorio.feature.vod.serials.model.ItemUpdateEntity
import com.zenrorio.kotlinutil.extensions.then
import com.zenrorio.serials.contentcard.model.episode.Episode
import com.zenrorio.serials.contentcard.model.history.constant.WatchStatus
import com.zenrorio.tools.extensions.toDp
import com.zenrorio.tools.helpers.ResourceHelper
import com.zenrorio.tools.utils.loadImage
import com.zenrorio.ui.custom.ProgramImageCardViewRemaster
import com.zenrorio.ui.presenters.card.base.HorizontalCardPresenter
import com.zenrorio.vod.actions.model.actionsv2.TvodAction
import com.zenrorio.watch.last.LastWatchPoint

class EpisodeItemCardPresenter(
    private val mapperIsoDurationToString: MapperIsoDurationToString = MapperIsoDurationToStringImpl(),
    private val episodeToEpisodeNameMapper: EpisodeToEpisodeNameMapper
) : HorizontalCardPresenter<Episode>() {

    override val layoutId = R.layout.episode_image_view_card
    private var lastWatchPoints: List<LastWatchPoint> = emptyList()

    companion object {
        private const val BOUNDS_LEFT = 0
        private const val BOUNDS_TOP = 0
        private const val BOUNDS_RIGHT = 36
        private const val BOUNDS_BOTTOM = 28
        private const val DRAWABLE_PADDING = 20
    }

    /**
     * Holder that exposes the card's loading spinner through ItemUpdateEntity; when the view is
     * null, both calls do nothing.
     */
    data class ViewHolder(val viewGroup: ProgramImageCardViewRemaster?) : Presenter.ViewHolder(viewGroup),
        ItemUpdateEntity {
        override fun showProgressBar() {
            viewGroup?.progressBar?.visibility = View.VISIBLE
        }

        override fun hideProgressBar() {
            viewGroup?.progressBar?.visibility = View.GONE
        }
    }

    override fun bindViewHolder(
        viewHolder: Presenter.ViewHolder,
        item: Episode
    ) {
        with(viewHolder.view) {
            findViewById<ImageView>(R.id.main_image)?.let {
                // Falls back from the horizontal poster to the vertical one, and to an empty
                // string when neither is set.
                setImageWithDiskCache(
                    it,
                    item.posterUrl ?: (item.verticalPosterUrl ?: "")
                )
            }
            setStatusImage(
                viewHolder.view.findViewById(R.id.statusImage),
                viewHolder.view.findViewById(R.id.statusPayImage),
                item.mainTvodAction,
                item.isSeasonBuyAndWatch
            )
            findViewById<TextView>(R.id.episodeDuration)?.let { setDuration(it, item.duration) }
            val infoText = findViewById<TextView>(R.id.infoText)
            setTextData(infoText, findViewById(R.id.contentText), item)
            // If the card view is not a ViewGroup, the bind stops here and the watch-point state
            // is left as it was.
            setLastWatchPointProgress(
                (this as? ViewGroup) ?: return,
                (infoText),
                lastWatchPoints.find { it.metadataId == item.id }
            )
        }
    }

    override fun onUnbindViewHolder(viewHolder: Presenter.ViewHolder?) {
        super.onUnbindViewHolder(viewHolder)
        // Recycled cards must not keep the previous episode's state: setProgress with its zero
        // defaults hides the timeline, the tick icon is removed, and a null duration hides the
        // duration label.
        viewHolder?.view?.let {
            (it as? ViewGroup)?.let {
                setProgress(it)
                it.findViewById<TextView>(R.id.infoText)?.addFinishedStatusIcon(null)
                it.findViewById<TextView>(R.id.episodeDuration)?.let { durationTv ->
                    setDuration(durationTv, null)
                }
            }
        }
    }

    fun setLastWatchPoints(lastWatchPoints: List<LastWatchPoint>) {
        this.lastWatchPoints = lastWatchPoints
    }

    private fun setImageWithDiskCache(imageView: ImageView, posterUrl: String?) {
        imageView.loadImage(posterUrl, options, DiskCacheStrategy.ALL)
    }

    private fun getEpisodeName(episode: Episode): String {
        return episodeToEpisodeNameMapper.map(
            EpisodeToEpisodeNameMapper.NamePosition.CARD,
            seasonNumber = episode.seasonNumber,
            episodeNumber = episode.episodeNumber,
            episodePart = episode.episodePart,
            filmName = episode.filmName
        )
    }

    private fun setTextData(
        titleText: TextView?,
        contentText: TextView?,
        episode: Episode
    ) {
        titleText?.text = getEpisodeName(episode)
        contentText?.visibility = View.VISIBLE
        contentText?.text = episode.episodeSubName
    }

    /**
     * Zero progress hides the timeline frame; for example, progress 1200 with duration 2400 shows
     * the frame with the bar half filled.
     */
    private fun setProgress(rootView: ViewGroup, progress: Int = 0, duration: Int = 0) {
        rootView.findViewById<View>(R.id.content_frame_timeline)?.visibility =
            (progress > 0).then(View.VISIBLE, View.GONE)
        rootView.findViewById<ProgressBar?>(R.id.pb_timeline)?.apply {
            max = duration
            this.progress = progress
        }
    }

    private fun setWatchStatusIsFinished(textView: TextView) {
        // setCompoundDrawables draws the drawable at its own bounds, so the bounds are set here
        // from the companion constants passed through toDp before the tick is attached to the left
        // of the text.
        ResourceHelper.getDrawable(R.drawable.ic_done).apply {
            setBounds(
                BOUNDS_LEFT.toDp,
                BOUNDS_TOP.toDp,
                BOUNDS_RIGHT.toDp,
                BOUNDS_BOTTOM.toDp
            )
        }.also {
            textView.addFinishedStatusIcon(it)
        }
        textView.compoundDrawablePadding = DRAWABLE_PADDING.toDp
    }

    private fun TextView.addFinishedStatusIcon(watchStatusDrawable: Drawable?) {
        setCompoundDrawables(watchStatusDrawable, null, null, null)
    }

    private fun setDuration(durationTv: TextView, duration: String?) {
        // A null or empty value hides the label; any non-null value is passed to the ISO duration
        // mapper.
        durationTv.visibility = duration.isNullOrEmpty().then(View.GONE, View.VISIBLE)
        durationTv.text =
            if (duration != null) mapperIsoDurationToString.invoke(duration) else null
    }

    private fun setStatusImage(
        statusImageView: ImageView?,
        statusPayImageView: ImageView?,
        seasonTvodAction: TvodAction?,
        isSeasonBuyAndWatch: Boolean
    ) {
        // A null action hides both icons: the status icon needs NONE, and the pay icon needs BUY
        // with isSeasonBuyAndWatch false.
        statusImageView?.visibility =
            if (seasonTvodAction == TvodAction.NONE) View.VISIBLE else View.GONE
        statusPayImageView?.visibility =
            if (seasonTvodAction != TvodAction.BUY || isSeasonBuyAndWatch) View.GONE else View.VISIBLE
    }

    private fun setLastWatchPointProgress(
        rootView: ViewGroup,
        infoText: TextView?,
        lastWatchPoint: LastWatchPoint?
    ) {
        // Order matters here. The first check also catches a null point, so later branches only
        // see a point with a status, and in the last branch a non-null duration. A finished point
        // leaves the timeline untouched and only adds the tick.
        if (isExistAndNotFinished(lastWatchPoint)) {
            setProgress(rootView)
        } else if (lastWatchPoint?.watchStatus == WatchStatus.FINISHED) {
            infoText?.run {
                setWatchStatusIsFinished(infoText)
            }
        } else {
            setProgress(
                rootView,
                lastWatchPoint?.progress ?: 0,
                lastWatchPoint?.duration ?: 0
            )
        }
    }

    /**
     * True for no point, a NONE status or a missing duration; in all of these cases the timeline
     * is hidden instead of drawing partial progress.
     */
    private fun isExistAndNotFinished(lastWatchPoint: LastWatchPoint?): Boolean =
        lastWatchPoint == null || lastWatchPoint.watchStatus == WatchStatus.NONE || lastWatchPoint.duration == null
}
