/*
 * Renders a details row on a Leanback screen: the show's title, description, production and genre
 * lines, duration and ratings, plus staff groups that arrive later. Binding first fills the holder
 * synchronously from the bound show and clears the staff container. It then starts a
 * lifecycle-scoped coroutine that fetches staff on the IO dispatcher and appends one staff view
 * per group. Those views go to the holder stored in the presenter's viewHolder field, so staff
 * output depends on createRowViewHolder having run first.
 */
package com.zenrorio.ui.presenters.row

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.leanback.widget.RowPresenter
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope

import com.zenrorio.R
import com.zenrorio.contentcard.StaffPost
import com.zenrorio.contentcard.mapping.MapperIsoDurationToStringImpl
import com.zenrorio.contentcard.mapping.MapperShowDataToProductionString
import com.zenrorio.contentcard.model.Show
import com.zenrorio.databinding.RatingItemBinding
import com.zenrorio.feature.moreinfo.mapping.StaffNameMapper
import com.zenrorio.feature.moreinfo.pages.details.DetailsRow
import com.zenrorio.feature.moreinfo.pages.details.DetailsRowView
import com.zenrorio.kotlinutil.extensions.then
import com.zenrorio.kotlinutil.getOrNull
import com.zenrorio.serials.contentcard.model.Rating
import com.zenrorio.shows.ShowUseCase
import com.zenrorio.tools.helpers.ResourceHelper

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.koin.java.KoinJavaComponent

class DetailsRowPresenter(
    private val isVodFilm: Boolean,
    private val mapperIsoDurationToString: MapperIsoDurationToStringImpl,
    private val staffNameMapper: StaffNameMapper,
    private val duration: Long?,
    private val lifecycleOwner: LifecycleOwner
) : RowPresenter() {

    /**
     * Holds only the holder most recently created by createRowViewHolder; loadStaff appends staff
     * views here, not to the holder passed to onBindRowViewHolder.
     */
    var viewHolder: ViewHolder? = null

    /**
     * Does nothing for a null id, so the staff container stays empty after setShowData cleared it.
     */
    private fun loadStaff(id: String?) {
        if (id == null) return

        // The coroutine is cancelled with the owner's lifecycle; the code after withContext
        // resumes on the scope's main dispatcher, where adding views is allowed.
        lifecycleOwner.lifecycleScope.launch {
            val result = withContext(Dispatchers.IO) {
                KoinJavaComponent.getKoin().get<ShowUseCase>().getStaff(id, isVodFilm)
            }
            // Staff groups are added only when getOrNull yields a list, and each group becomes one
            // view in list order.
            getOrNull(result)?.let { staffs ->
                staffs.forEach { staff ->
                    viewHolder?.addStaffView(staff.post, staff.staffs)
                }
            }
        }
    }

    override fun createRowViewHolder(parent: ViewGroup): ViewHolder {
        val view = DetailsRowView(parent.context)

        ViewHolder(view, mapperIsoDurationToString, staffNameMapper).also {
            viewHolder = it
        }.let {
            return it
        }
    }

    /**
     * An item that is not a DetailsRow, or has no fragment, returns after the base bind and leaves
     * the previous content on screen.
     */
    override fun onBindRowViewHolder(vh: RowPresenter.ViewHolder?, item: Any?) {
        super.onBindRowViewHolder(vh, item)
        val detailsRow = (item as? DetailsRow)?.fragment ?: return
        val viewHolder = vh as ViewHolder
        with(detailsRow) {
            // Must run before loadStaff so the staff container is cleared before the asynchronous
            // staff views are appended.
            viewHolder.setShowData(show, ratings, duration)
            loadStaff(show.showId)
        }
    }

    class ViewHolder(
        view: View,
        private val mapperIsoDurationToString: MapperIsoDurationToStringImpl,
        private val staffNameMapper: StaffNameMapper
    ) : RowPresenter.ViewHolder(view) {
        private val description: TextView = view.findViewById(R.id.description)
        private val additionalInfoProduction: TextView = view.findViewById(R.id.additional_info_production)
        private val additionalInfoGenresRating: TextView = view.findViewById(R.id.additional_info_genre)
        private val duration: TextView = view.findViewById(R.id.duration)
        private val title: TextView = view.findViewById(R.id.title)
        private val ratingsContainer: ViewGroup = view.findViewById(R.id.ratingsContainer)
        private val staffContainer: LinearLayout
        /**
         * Built once in init; each call pairs the show's countries, year, genres and age rating
         * with the two resource labels.
         */
        private val additionalInfoText: (Show) -> MapperShowDataToProductionString.Result

        init {
            (view.findViewById(R.id.scrollView) as NestedScrollView).apply {
                isNestedScrollingEnabled = true
                isScrollbarFadingEnabled = false
            }.also {
                // Assigned inside the init block because staffContainer is a val declared without
                // an initializer.
                staffContainer = view.findViewById(R.id.cast_container)
            }
            additionalInfoText = {
                MapperShowDataToProductionString().map(
                    MapperShowDataToProductionString.ShowData(
                        getProductionString(),
                        getGenresString(),
                        it.countries,
                        it.year,
                        it.genres,
                        it.ageRating?.toString()
                    )
                )
            }
        }

        private fun getGenresString(): String {
            return ResourceHelper.getString(R.string.tv_card_info_genre)
        }

        /**
         * A post with more than one name gets the plural wording, for example three names, while
         * one or zero names get the singular wording.
         */
        private fun getPostTitle(post: StaffPost, size: Int): String {
            return if (size > 1) {
                staffNameMapper.getPostNameSomeItems(post)
            } else {
                staffNameMapper.getPostNameOneItem(post)
            }
        }

        private fun getProductionString(): String {
            return ResourceHelper.getString(R.string.tv_card_info_production)
        }

        private fun setAdditionalInfo(
            additionalInfo: MapperShowDataToProductionString.Result
        ) {
            additionalInfoProduction.text = additionalInfo.production
            additionalInfoGenresRating.text = additionalInfo.genres
        }

        /**
         * A null description skips this call, so the previous text and visibility stay in place.
         */
        private fun setDescription(description: String) {
            this.description.visibility = View.VISIBLE
            // Replaces any text already shown with this description.
            this.description.text = "$description\n"
        }

        // A positive explicit duration wins; otherwise the show's ISO duration is mapped.
        private fun setDuration(showDuration: String?, duration: Long?) {
            // When duration is null, or the elvis falls through, the show's ISO string is mapped;
            // if both are null the text becomes null.
            val value = duration?.let {
                (it > 0L).then(mapperIsoDurationToString.map(it))
            } ?: showDuration?.let {
                mapperIsoDurationToString(it)
            }

            this.duration.text = value
            // Null or empty text hides the view, so a show with no duration takes up no space.
            this.duration.visibility = if (value.isNullOrEmpty()) View.GONE else View.VISIBLE
        }

        private fun setRatings(rating: List<Rating>) {
            // Removes the old ratings first so rebinding does not stack them; an empty list leaves
            // the container visible but empty.
            ratingsContainer.removeAllViews()
            ratingsContainer.visibility = View.VISIBLE
            rating.forEach {
                val ratingBinding = RatingItemBinding.inflate(
                    LayoutInflater.from(ratingsContainer.context),
                    ratingsContainer,
                    false
                )
                ratingBinding.ratingName.text = it.source
                ratingBinding.ratingValue.text = it.current
                ratingsContainer.addView(ratingBinding.root)
            }
        }

        fun addStaffView(post: StaffPost, staffs: List<String>) {
            val staffView = LayoutInflater.from(view.context)
                .inflate(R.layout.merge_details_person, staffContainer, false)
            staffView.findViewById<TextView>(R.id.post).text = getPostTitle(post, staffs.size)
            // Names are joined with the default comma separator, for example two names become
            // "first, second".
            staffView.findViewById<TextView>(R.id.name).text = staffs.joinToString()
            staffContainer.addView(staffView)
            // Requests a new layout because views are added after the row was first laid out.
            staffContainer.requestLayout()
        }

        fun setShowData(show: Show, rating: List<Rating>?, duration: Long?) {
            title.text = show.name
            staffContainer.removeAllViews()
            show.description?.let {
                setDescription(it)
            }
            setAdditionalInfo(additionalInfoText(show))
            setDuration(show.duration, duration)
            // Null ratings skip setRatings, leaving any ratings from an earlier bind.
            rating?.let {
                setRatings(it)
            }
        }
    }
}
