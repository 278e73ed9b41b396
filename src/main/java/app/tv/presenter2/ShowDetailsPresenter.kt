/*
 * Presents a show's details row in Leanback. createRowViewHolder builds a DetailsViewHolder over a
 * PlaceholderHeaderView and records it as the current holder. onBindRowViewHolder binds name,
 * description, production and genre lines, duration and ratings from a DetailsRow's fragment, then
 * starts a staff load. That load resolves ShowUseCase from Koin, fetches on Dispatchers.IO and
 * appends one staff row per result to the holder's container. The holder's staffJob lets each new
 * bind cancel the previous load, and lifecycleScope also ends the load when the owner is
 * destroyed.
 */
package app.tv.presenter2

import com.zenrorio.R
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.helper.widget.Flow
import androidx.core.widget.NestedScrollView
import androidx.leanback.widget.RowPresenter
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.error.DurationCodec
import app.error.ShowInfoFormatter
import com.zenrorio.contentcard.StaffPost as StaffRole
import com.zenrorio.serials.contentcard.model.Rating as RatingInfo
import app.ui.widgets.RatingsRenderer
import app.util2.whenOrNull
import app.vod.player.PlaceholderHeaderView
import com.zenrorio.feature.moreinfo.pages.details.DetailsRow
import com.zenrorio.shows.ShowUseCase
import com.zenrorio.contentcard.model.Show as ItemMetadata
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.context.GlobalContext
import com.zenrorio.feature.moreinfo.mapping.StaffNameMapper
import com.zenrorio.kotlinutil.getOrNull

internal class ShowDetailsPresenter(
    private val isInteractive: Boolean,
    private val mapperIsoDuration: DurationCodec,
    private val staffNameMapper: StaffNameMapper,
    private val duration: Long?,
    private val lifecycleOwner: LifecycleOwner,
) : RowPresenter() {

    /**
     * Holds the most recently created or bound holder; staff rows loaded later are added to the
     * holder the load was started for.
     */
    var viewHolder: DetailsViewHolder? = null
        private set

    /**
     * With no current holder nothing happens. The earlier job is cancelled before the null check,
     * so a show without an id still stops a pending load.
     */
    private fun loadPosts(url: String?) {
        val holder = viewHolder ?: return
        holder.staffJob?.cancel()
        if (url == null) return
        // holder is captured locally, so later binds that change viewHolder don't redirect these
        // rows. Only the fetch runs on IO. The forEach resumes on lifecycleScope's main
        // dispatcher, so views are touched on the main thread. When getOrNull gives null, no rows
        // are added.
        holder.staffJob = lifecycleOwner.lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                GlobalContext.get().get<ShowUseCase>().getStaff(url, isInteractive)
            }.getOrNull()?.forEach {
                holder.addStaffRow(it.post, it.staffs)
            }
        }
    }

    override fun createRowViewHolder(parent: ViewGroup): DetailsViewHolder {
        val context = parent.context
        val heroView: View = PlaceholderHeaderView(context)
        val holder = DetailsViewHolder(heroView, mapperIsoDuration, staffNameMapper, isInteractive)
        viewHolder = holder
        return holder
    }

    override fun onBindRowViewHolder(vh: ViewHolder?, item: Any?) {
        super.onBindRowViewHolder(vh, item)
        // Other items and rows without a fragment return early, leaving the holder and any running
        // staff load untouched.
        val row = item as? DetailsRow ?: return
        val fragment = row.fragment ?: return
        // This must be set before loadPosts, which reads viewHolder to choose the holder for the
        // load.
        viewHolder = vh as DetailsViewHolder
        vh.bind(
            show = fragment.show,
            ratingsData = fragment.ratings,
            duration = duration,
        )
        // Every bind clears the container and starts a new load, cancelling the holder's earlier one.
        loadPosts(fragment.show.showId)
    }

    internal class DetailsViewHolder(
        view: View,
        private val mapperIsoDuration: DurationCodec,
        private val staffNameMapper: StaffNameMapper,
        private val showStaffNames: Boolean,
    ) : RowPresenter.ViewHolder(view) {

        /**
         * Written and cancelled only by the presenter's loadPosts.
         */
        var staffJob: Job? = null

        private val descriptionView: TextView = view.findViewById(R.id.video_detail_description)
        private val titleView: TextView = view.findViewById(R.id.video_details_title)
        private val subtitleView: TextView = view.findViewById(R.id.video_details_sub_title)
        private val durationView: TextView = view.findViewById(R.id.duration)
        private val nameView: TextView = view.findViewById(R.id.video_title)
        private val staffFlow: Flow = view.findViewById(R.id.staff_flow)
        /**
         * The scroll settings are applied as a side effect. The container is looked up from the
         * holder's root view.
         */
        private val staffContainer: LinearLayout = view.findViewById<NestedScrollView>(R.id.staff_scroll).run {
            isNestedScrollingEnabled = true
            isScrollbarFadingEnabled = false
            view.findViewById(R.id.list)
        }
        /**
         * A new ShowInfoFormatter is built on each call. The title and subtitle labels go in as
         * prefixes through whenOrNull only when showStaffNames is false.
         */
        private val showMapper = { show: ItemMetadata ->
            ShowInfoFormatter().formatShowData(
                ShowInfoFormatter.ShowData(
                    prefixProductionString = whenOrNull(!showStaffNames, loadTitleLabel()),
                    prefixGenreString = whenOrNull(!showStaffNames, loadSubtitleLabel()),
                    countries = show.countries,
                    genres = show.genres,
                    year = show.year,
                    ageRating = show.ageRating?.toString()
                )
            )
        }

        private fun loadSubtitleLabel() =
            view.resources.getString(R.string.video_sub_title)

        fun bind(
            show: ItemMetadata,
            ratingsData: List<RatingInfo>?,
            duration: Long?,
        ) {
            nameView.text = show.name
            // Earlier text is cleared, then the text is appended with a trailing newline. The
            // view becomes visible only when a description exists.
            descriptionView.text = null
            descriptionView.visibility = View.GONE
            show.description?.let(::appendDescription)
            // Rows from the previously bound show are removed here; the loadPosts call that
            // follows each bind fills the container again.
            staffContainer.removeAllViews()

            showMapper(show).let(::bindDetails)
            bindDuration(show.duration, duration)
            // With null ratings the ratings flow is left as it was.
            ratingsData?.let { layoutStaff(it) }
        }

        private fun layoutStaff(ratingsData: List<RatingInfo>) {
            // Without a ViewGroup parent for staffFlow, ratings are not rendered.
            val viewGroup = staffFlow.parent as? ViewGroup ?: return
            viewGroup.let { group ->
                RatingsRenderer(
                    context = group.context,
                    ratings = ratingsData,
                    ratingsFlow = staffFlow,
                    parent = group
                ).render()
            }
        }

        /**
         * The row is inflated without attaching, and addView attaches it. Two names give the
         * getPostNameSomeItems label and are joined with ", ".
         */
        fun addStaffRow(post: StaffRole, staffs: List<String>) {
            LayoutInflater.from(view.context)
                .inflate(R.layout.presenter_staff_item, staffContainer, false)
                .apply {
                    findViewById<TextView>(R.id.post_label).text =
                        post.staffLabel(staffs.count())
                    findViewById<TextView>(R.id.participants_list).text =
                        staffs.joinToString()
                }
                .let(staffContainer::addView)
            staffContainer.requestLayout()
        }

        private fun StaffRole.staffLabel(size: Int) =
            if (size > 1) staffNameMapper.getPostNameSomeItems(this) else staffNameMapper.getPostNameOneItem(this)

        private fun loadTitleLabel() = view.resources.getString(R.string.video_title)

        private fun bindDetails(details: ShowInfoFormatter.PrefixResult) {
            titleView.text = details.production
            subtitleView.text = details.genres
        }

        // A positive explicit duration wins; otherwise the show's own duration string is parsed.
        private fun bindDuration(duration: String?, timestamp: Long?) {
            // formatDuration runs eagerly even for a timestamp of zero or less, because it is an
            // argument to whenOrNull. With a null timestamp the show's string is passed to
            // mapperIsoDuration. If both are null, the result is null and the view is hidden.
            val result = timestamp?.let { whenOrNull(it > 0L, mapperIsoDuration.formatDuration(it)) }
                ?: duration?.let { mapperIsoDuration(it) }
            durationView.text = result
            durationView.visibility = if (result.isNullOrEmpty()) View.GONE else View.VISIBLE
        }

        private fun appendDescription(text: String) {
            descriptionView.apply {
                visibility = View.VISIBLE
                // append keeps the existing text, so bind must clear descriptionView first or
                // descriptions would pile up across binds.
                append("$text\n")
            }
        }
    }
}
