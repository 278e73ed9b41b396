/*
 * Shows one show's details as a vertical Leanback grid with a back button row followed by a
 * details row. Arguments written by Factory.buildArguments are read into fields in onCreate. They
 * are used only later in onViewCreated, where presenters are built from isVodFilm, duration and
 * the two injected objects, and the grid is filled and then aligned. A missing show fails at once
 * in onCreate.
 */
package com.zenrorio.feature.moreinfo.pages.details

import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.BaseGridView
import androidx.leanback.widget.ClassPresenterSelector
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.leanback.widget.VerticalGridView
import app.common.android.BaseFragment
import app.error.DurationCodec
import app.rows.BackListRow
import app.tv.presenter2.ButtonPresenter
import app.tv.presenter2.ShowDetailsPresenter
import com.zenrorio.R
import com.zenrorio.feature.moreinfo.model.RatingParcel
import com.zenrorio.contentcard.model.Show as ItemMetadata
import org.koin.android.ext.android.inject
import com.zenrorio.feature.moreinfo.mapping.StaffNameMapper

class DetailsFragment : BaseFragment() {

    private var ratings: List<RatingParcel>? = null
    private var duration: Long? = null
    private var isVodFilm = false
    private lateinit var show: ItemMetadata

    private val playerViewModel: DurationCodec by inject()

    private val ratingViewModel: StaffNameMapper by inject()

    /**
     * The grid is looked up on each call, so this returns null before onCreateView or after the
     * view is destroyed, which is why every caller uses safe calls.
     */
    private fun getGridView() = view?.findViewById<VerticalGridView>(R.id.placeholder)

    /**
     * Low-edge window alignment with zero offset and zero percent anchors the focused row to the
     * grid's top edge, and the disabled item percent leaves only fixed item offsets.
     */
    private fun configureGrid() {
        getGridView()?.windowAlignment = HORIZONTAL_GRID_VIEW_WINDOW_ALIGN
        getGridView()?.windowAlignmentOffset = HORIZONTAL_GRID_VIEW_WINDOW_ALIGN_OFFSET
        getGridView()?.windowAlignmentOffsetPercent = HORIZONTAL_GRID_VIEW_WINDOW_ALIGN_OFFSET_PERCENT
        getGridView()?.itemAlignmentOffsetPercent = HORIZONTAL_GRID_VIEW_ITEM_ALIGN_OFFSET_PERCENT
    }

    /**
     * Routing through the activity's OnBackPressedDispatcher makes the on-screen button act like
     * the system back key, registered callbacks included.
     */
    private fun onBackButtonClick(view: View) {
        activity?.onBackPressedDispatcher?.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        readArguments(arguments)
    }

    private fun readArguments(arguments: Bundle?) {
        // A missing key and null arguments both give false.
        isVodFilm = arguments?.getBoolean(KEY_IS_VOD_FILM, false) ?: false

        // API 33 and later use the typed getSerializable, while older versions cast; a value of
        // another type becomes null and throws too.
        show = (
            if (arguments != null)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                    arguments.getSerializable(KEY_SHOW, ItemMetadata::class.java)
                else
                    arguments.getSerializable(KEY_SHOW) as? ItemMetadata
            else null
        ) ?: throw IllegalArgumentException("Show is a required argument")
        ratings = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            arguments?.getParcelableArrayList(KEY_RATING, RatingParcel::class.java)
        else
            arguments?.getParcelableArrayList(KEY_RATING)

        // A non-Long value, or the null stored when no duration was given, leaves duration null.
        duration = arguments?.get(KEY_DURATION) as? Long
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.moreinfo__tab_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupRows()
        configureGrid()
    }

    /**
     * This must run after the view exists, because reading viewLifecycleOwner earlier throws
     * IllegalStateException, and it relies on readArguments having set isVodFilm and duration.
     */
    private fun createPresenterSelector(): ClassPresenterSelector {
        return ClassPresenterSelector().apply {
            addClassPresenter(
                BackListRow::class.java,
                ButtonPresenter(R.string.back, false, clickListener = ::onBackButtonClick)
            )
            addClassPresenter(
                DetailsRow::class.java,
                ShowDetailsPresenter(isVodFilm, playerViewModel, ratingViewModel, duration, viewLifecycleOwner)
            )
        }
    }

    private fun setupRows() {
        getGridView()?.apply {
            val rowsAdapter = ArrayObjectAdapter(createPresenterSelector()).apply {
                // Insertion order is display order, so the back button comes first.
                add(BackListRow())
                add(DetailsRow(DetailsRow.Param(show, ratings)))
            }

            adapter = ItemBridgeAdapter(rowsAdapter)
        }
    }

    companion object Factory {
        val TAG: String = DetailsFragment::class.java.simpleName

        /**
         * This key is public because DetailsActivity checks for it before showing the fragment.
         */
        const val KEY_SHOW = "SHOW"
        private const val KEY_IS_VOD_FILM = "IS_VOD_FILM"
        private const val KEY_RATING = "RATING"
        private const val KEY_DURATION = "DURATION"

        private const val HORIZONTAL_GRID_VIEW_WINDOW_ALIGN = BaseGridView.WINDOW_ALIGN_LOW_EDGE
        private const val HORIZONTAL_GRID_VIEW_WINDOW_ALIGN_OFFSET = 0
        private const val HORIZONTAL_GRID_VIEW_WINDOW_ALIGN_OFFSET_PERCENT = 0f
        private const val HORIZONTAL_GRID_VIEW_ITEM_ALIGN_OFFSET_PERCENT = BaseGridView.ITEM_ALIGN_OFFSET_PERCENT_DISABLED

        /**
         * Null ratings or duration are stored as null entries, which readArguments reads back as
         * null.
         */
        fun buildArguments(show: ItemMetadata, ratings: List<RatingParcel>? = null, isVodFilm: Boolean = false, duration: Long? = null)
            = bundleOf(
                KEY_SHOW to show,
                KEY_RATING to ratings,
                KEY_IS_VOD_FILM to isVodFilm,
                KEY_DURATION to duration
            )

        fun newInstance(bundle: Bundle): DetailsFragment = DetailsFragment().apply { arguments = bundle }
    }

}
