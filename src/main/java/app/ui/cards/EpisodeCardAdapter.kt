/*
 * Binds TvodItem episodes into shifted cards showing the poster, status icons, duration, formatted
 * title, name and a watch-progress bar. Watch history is kept in watchPoints, which setWatchPoints
 * only replaces, and each bind looks up its item by content id. History therefore has to be set
 * before binding for progress to appear. Focus changes arrive separately through
 * onItemSelectedChanged, which zooms the card and swaps its corner shape.
 */
package app.ui.cards

import com.zenrorio.R
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import app.error.DurationCodec
import app.extensions.dpToPx
import app.history2.WatchHistoryItem
import app.title.TitleFormatter
import app.ui.base.BaseAdapter
import app.ui.base.ChBanRiverEfficientAdapter
import app.ui.binding.ShiftedCardBinding
import app.util2.ifElse
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.ShapeAppearanceModel
import com.zenrorio.serials.contentcard.model.history.constant.WatchStatus
import com.zenrorio.ui.custom.ShiftedTextView
import com.zenrorio.vod.actions.model.actionsv2.TvodAction
import tvod.TvodItem
import ui.zoom.ZoomController

/**
 * Card adapter for episodes in series.
 */
class EpisodeCardAdapter(
    private val mapperIsoDuration: DurationCodec,
    private val episodeToEpisodeNameMapper: TitleFormatter
) : BaseAdapter<ShiftedCardBinding, TvodItem>() {


    companion object {
        private val TAG = EpisodeCardAdapter::class.java.simpleName
    }

    /**
     * A single controller is shared by every card, and onItemSelectedChanged drives it on each
     * focus change.
     */
    private val focusHelper = ZoomController(2, false)

    /**
     * Starts empty, so cards bind without progress until setWatchPoints is called.
     */
    private var watchPoints = emptyList<WatchHistoryItem>()

    fun setWatchPoints(lastWatchPoints: List<WatchHistoryItem>) {
        watchPoints = lastWatchPoints
    }

    override fun getMainImage(binding: ShiftedCardBinding): ShapeableImageView {
        return binding.profileImage
    }

    override fun onCreateViewHolder(parent: ViewGroup): ChBanRiverEfficientAdapter.Holder {
        val inflater = LayoutInflater.from(parent.context)
        return ShiftedCardBinding.inflate(inflater, parent, false).let { ChBanRiverEfficientAdapter.Holder(it) }

    }

    override fun onBindViewHolder(binding: ShiftedCardBinding, item: TvodItem) {
        binding.bindItem(item)
    }

    private fun ShiftedCardBinding.bindItem(
        item: TvodItem
    ) {
        // Tries the poster first, then the cover, and falls back to an empty string when both are
        // null.
        loadImage(profileImage, item.posterUrl ?: item.coverUrl ?: "")

        bindStatusImages(signalImage, trashImage, item.action, item.isPurchasable)
        bindDuration(statusLabel, item.duration)
        accountText.text = episodeName(item)
        emailText.text = item.name

        // Runs a linear search on each bind: the first history entry whose contentId matches wins,
        // and no match means no progress.
        bindProgressState(
            progress,
            accountText,
            watchPoints.find { it.contentId == item.id })
    }

    private fun bindDuration(
        durationView: TextView,
        durationStr: String?
    ) {
        // A null or empty duration hides the label; for null, the let below also yields null,
        // which clears the text.
        durationView.visibility = durationStr.isNullOrEmpty().ifElse(View.GONE, View.VISIBLE)
        durationView.text = durationStr?.let {
            mapperIsoDuration(it)
        }
    }

    /**
     * True for a missing entry, a NONE status or an unknown duration; FINISHED entries that have a
     * duration get past this check.
     */
    private fun WatchHistoryItem?.hasNoProgress(): Boolean =
        this == null || watchStatus == WatchStatus.NONE || duration == null

    private fun bindProgressState(
        progressBar: ProgressBar,
        focusView: TextView?,
        item: WatchHistoryItem?
    ) {
        // Clears any watched icon first, because holders are reused and the previous item may have
        // set one.
        focusView?.let { setDrawables(it, null) }
        if (item.hasNoProgress()) {
            bindProgress(progressBar, 0, 0)
            return
        }
        // Finished episodes hide the bar and show the watched icon instead.
        if (item?.watchStatus == WatchStatus.FINISHED) {
            bindProgress(progressBar, 0, 0)
            focusView?.let {
                showWatchedIcon(it)
            }
        } else {
            // For example, progress 300 with duration 1200 fills a quarter of the bar, while
            // progress 0 hides it.
            val runningTime = item?.progress ?: 0
            val duration = item?.duration ?: 0
            bindProgress(progressBar, runningTime, duration)
        }
    }

    private fun showWatchedIcon(it: TextView) {
        // Bounds are set by hand because setCompoundDrawables uses the drawable's own bounds. If
        // the drawable is null, run receives null and the icon is just cleared, though the padding
        // is still applied.
        androidx.appcompat.content.res.AppCompatResources.getDrawable(it.context, 2131231068)?.apply {
            setBounds(
                0.dpToPx(),
                0.dpToPx(),
                36.dpToPx(),
                28.dpToPx()
            )
        }.run {
            setDrawables(it, this)
            it.compoundDrawablePadding = 20.dpToPx()
        }
    }


    private fun setDrawables(view: TextView, drawable: Drawable?) {
        view.setCompoundDrawables(drawable, null, null, null)
    }

    private fun episodeName(
        content: TvodItem
    ) = episodeToEpisodeNameMapper.formatTitle(
        TitleFormatter.TitlePosition.CARD,
        content.year,
        content.duration2,
        content.description,
        content.title
    )

    /**
     * Only progr decides visibility, so zero or negative hides the bar whatever max is.
     */
    private fun bindProgress(progressBar: ProgressBar, progr: Int, max: Int) {
        progressBar.visibility = (progr > 0).ifElse(View.VISIBLE, View.GONE)
        // Max is set before progress because ProgressBar clamps progress to the current max.
        progressBar.max = max
        progressBar.progress = progr
    }


    private fun bindStatusImages(
        full: ImageView?,
        icon: ImageView?,
        seasonAction: TvodAction,
        isPurchasable: Boolean
    ) {
        "setStatusImage: seasonAction: $seasonAction"
        // full shows only for NONE, and icon only for BUY when isPurchasable is false; in every
        // other case both are hidden.
        full?.run {
            isVisible = seasonAction == TvodAction.NONE
        }
        icon?.run {
            isVisible = seasonAction == TvodAction.BUY && !isPurchasable
        }
    }

    /**
     * When selected, only the top two corners get the radius; otherwise all four do. Each call
     * builds a fresh model.
     */
    private fun shapeModel(isSelected: Boolean, radius: Float): ShapeAppearanceModel {
        return if (isSelected)
            ShapeAppearanceModel().toBuilder()
                .apply {
                    setTopLeftCornerSize(radius)
                    setTopRightCornerSize(radius)
                }
                .build()
        else ShapeAppearanceModel().toBuilder()
            .apply { setAllCornerSizes(radius) }.build()
    }

    /**
     * Expects the card's root view and does nothing if itemContainer is missing. The same model
     * goes to both the background and the avatar so their corners match.
     */
    fun onItemSelectedChanged(view: View, isSelected: Boolean) {
        "onItemSelectedChanged: isSelected = $isSelected episodeNumber = ${view.findViewById<ShiftedTextView>(R.id.primaryText)?.text}"
        val cardView = view.findViewById<ConstraintLayout>(R.id.itemContainer)
        if (cardView != null) {
            focusHelper.updateZoom(cardView, isSelected)
            // getDimension returns the radius already converted to pixels.
            val model = shapeModel(isSelected, view.context.resources.getDimension(2131167697))
            val background = model.let {
                MaterialShapeDrawable(it)
            }

            cardView.findViewById<CardView>(R.id.backgroundContainer)?.apply {
                setBackground(background)
            }

            cardView.findViewById<ShapeableImageView>(R.id.avatar)?.apply {
                shapeAppearanceModel = model
            }
        }
    }
}
