/*
 * Builds a horizontal row around a ProgramHorizontalGridView found by the id row_content in the
 * inflated layout, with an optional "more info" button container below it. Grid settings and
 * button visibility are applied in onAttachedToWindow, not in init. focusSearch customises key
 * navigation in two ways. Down presses can go to a registered listener instead, and up presses can
 * land on an enabled seek bar container. Subclasses may inflate their own layout, which must still
 * contain row_content.
 */
package com.zenrorio.ui.custom

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.zenrorio.phoenix.App
import com.zenrorio.phoenix.tv.view.recommendation.ProgramHorizontalGridView
import com.zenrorio.R

open class ProgramListRowView constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, private val isCanScrollToEdge: Boolean = false, private val isButtonMoreInfoVisible: Boolean) :
        LinearLayout(context, attrs, defStyleAttr) {
    var gridView: ProgramHorizontalGridView? = null
    private var onDownFocusSearchListener: OnDownFocusSearchListener? = null
    private var buttonMoreInfoContainer: ViewGroup? = null

    @JvmOverloads
    constructor(context: Context, isCanScrollToEdge: Boolean = false, isButtonMoreInfoVisible: Boolean = false) : this(context, null, 0, isCanScrollToEdge, isButtonMoreInfoVisible)

    init {
        inflateView()
        gridView = findViewById(R.id.row_content)
        orientation = HORIZONTAL
        descendantFocusability = FOCUS_AFTER_DESCENDANTS
    }

    /**
     * When a listener is set, a down press is handed to it with the focused view and the grid's
     * selected position (0 if there is no grid). Returning the focused view keeps focus where it
     * is, so the listener decides what happens next.
     */
    override fun focusSearch(focused: View, direction: Int): View? {
        if (onDownFocusSearchListener != null && direction == FOCUS_DOWN) {
            onDownFocusSearchListener!!.onFocusDown(focused, gridView?.getSelectedPosition() ?: 0)
            return focused
        }
        // The first search starts from the row as a whole and falls back to a search from the
        // focused child. The second always searches from the focused child, and its result wins
        // unless the seek bar case below applies.
        val firstFocusSearchView = super.focusSearch(direction) ?: super.focusSearch(focused, direction)
        val secondFocusSearchView = super.focusSearch(focused, direction)
        App.logger.d("ProgramListRowView", "focusSearch: $firstFocusSearchView second $secondFocusSearchView")

        // Moving up onto an enabled seek bar container keeps the first search result
        return if (
                firstFocusSearchView != null &&
                firstFocusSearchView.isEnabled &&
                firstFocusSearchView.id == R.id.seek_bar_container &&
                direction == FOCUS_UP
        ) {
            firstFocusSearchView
        } else {
            secondFocusSearchView
        }
    }

    /**
     * This is called from init before any subclass property initialisers run, so overrides should
     * rely only on the context.
     */
    protected open fun inflateView() {
        LayoutInflater.from(context).inflate(R.layout.row_programs_list, this)
    }

    /**
     * Runs on every attach, so the grid settings and button visibility are applied again each time
     * the row re-enters a window.
     */
    open fun initViewProperties(context: Context, isButtonMoreInfoVisible: Boolean) {
        gridView?.apply {
            setGravity(Gravity.TOP)
            setIsScrollToEdgeEnabled(isCanScrollToEdge)
            setHasFixedSize(true)
            horizontalSpacing = context.resources.getDimensionPixelSize(R.dimen.gv_row_horizontal_spacing)
            setItemAlignmentOffsetWithPadding(false)
        }
        // The container stays null until this runs, so calling setIsMoreInfoButtonVisible before
        // the first attach does nothing.
        buttonMoreInfoContainer = findViewById(R.id.button_more_info_container)
        setIsMoreInfoButtonVisible(isButtonMoreInfoVisible)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        initViewProperties(context, isButtonMoreInfoVisible)
    }

    /**
     * The method only ever shows the button; passing false leaves the current visibility
     * unchanged. When the button is shown, up from the container goes to the grid and down from
     * this row goes to the container.
     */
    fun setIsMoreInfoButtonVisible(isMoreInfoVisible: Boolean) {
        if (isMoreInfoVisible) {
            buttonMoreInfoContainer?.apply {
                visibility = VISIBLE
                nextFocusUpId = R.id.row_content
                this@ProgramListRowView.nextFocusDownId = this.id
            }
        }
    }

    /**
     * Only one listener is kept, and a later call replaces the earlier one.
     */
    fun setOnDownFocusSearchListener(onDownFocusSearchListener: OnDownFocusSearchListener) {
        this.onDownFocusSearchListener = onDownFocusSearchListener
    }

    interface OnDownFocusSearchListener {
        fun onFocusDown(focused: View, selectedPosition: Int)
    }
}
