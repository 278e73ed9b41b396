/*
 * Stacks a horizontal program grid under an optional header grid that cannot take focus, with an
 * optional more-info button container below. When the header is shown, a scroll listener, attached
 * only while the row is in a window, copies the content grid's selected position into the header
 * on each scroll event. D-pad moves go through focusSearch: a registered listener takes over
 * downward moves, and otherwise two candidate searches are weighed against the row's nextFocus
 * ids.
 */
package com.zenrorio.phoenix.tv.view.recommendation

import android.annotation.SuppressLint
import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.zenrorio.phoenix.App
import com.zenrorio.tricoloronline.R

@SuppressLint("RestrictedApi")
class ProgramListRowView(
    context: Context,
    attrs: AttributeSet?,
    defStyle: Int,
    private val isTimeHeaderVisible: Boolean,
    isButtonMoreInfoVisible: Boolean
) : LinearLayout(context, attrs, defStyle) {

    private var onDownFocusSearchListener: OnDownFocusSearchListener? = null

    interface OnDownFocusSearchListener {

        fun onFocusDown(focused: View, selectedPosition: Int)
    }

    /**
     * Inflating with attachToRoot true returns this row, so findViewById searches the inflated
     * children. The header and button lookups below rely on running after this initializer.
     */
    val gridView: ProgramHorizontalGridView =
        LayoutInflater.from(context).inflate(R.layout.programs_list_row, this)
            .findViewById(R.id.row_content)
    val headerGridView: ProgramHorizontalGridView =
        findViewById(R.id.row_header_content)
    private val buttonMoreInfoContainer: ViewGroup = findViewById(R.id.button_more_info_container)

    @JvmOverloads
    constructor(
        context: Context,
        isTimeHeaderVisible: Boolean = false,
        isButtonMoreInfoVisible: Boolean = false
    ) : this(context, null, 0, isTimeHeaderVisible, isButtonMoreInfoVisible)

    init {
        gridView.setItemAlignmentOffsetWithPadding(false)

        initViewProperties(context, isButtonMoreInfoVisible)
        setIsMoreInfoButtonVisible(isButtonMoreInfoVisible)

    }

    private fun initViewProperties(context: Context, isButtonMoreInfoVisible: Boolean) {
        gridView.setHeaderGrid(headerGridView)
        gridView.setHorizontalSpacing(
            context.resources.getDimensionPixelSize(
                R.dimen.gv_row_horizontal_spacing
            )
        )
        buttonMoreInfoContainer.visibility =
            if (isButtonMoreInfoVisible) View.VISIBLE else View.GONE

        if (isTimeHeaderVisible) {
            headerGridView.visibility = View.VISIBLE
            headerGridView.setHorizontalSpacing(
                context.resources.getDimensionPixelSize(
                    R.dimen.gv_row_horizontal_spacing
                )
            )
            // The header only mirrors the content grid, so the D-pad never lands on it.
            headerGridView.isFocusable = false
            headerGridView.isFocusableInTouchMode = false
        }

        gridView.setHasFixedSize(false)
        orientation = LinearLayout.VERTICAL

        // The row takes focus itself only when no descendant takes it.
        descendantFocusability = FOCUS_AFTER_DESCENDANTS

    }

    override fun focusSearch(focused: View, direction: Int): View? {

        if (onDownFocusSearchListener != null && direction == View.FOCUS_DOWN) {
            // Downward navigation is handed to the listener
            onDownFocusSearchListener!!.onFocusDown(focused, gridView.selectedPosition)
            // Returning the focused view leaves focus where it is; the listener gets the content
            // grid's selected position.
            return focused
        }

        // Searches from the row itself and falls back to a search from the focused child when that
        // finds nothing; result below always searches from the child.
        val firstFocusSearch: View? = super.focusSearch(direction)
            ?: super.focusSearch(focused, direction)
        val result: View? = super.focusSearch(focused, direction)
        val idExpected = getNextDirectionId(direction)
        App.logger.d("ProgramListRowView", "focusSearch: $firstFocusSearch second $result")

        // Moving up from the more-info button always uses the child-level search.
        if (focused.id == R.id.player_more_info_btn && direction == View.FOCUS_UP) return result

        // Example: with nextFocusRightId set to X, a RIGHT press where the row-level search finds
        // Y and the child-level search finds X returns X. If the row-level search returned the
        // focused view itself, the child-level result is used; otherwise the row-level result
        // wins.
        return if (firstFocusSearch != result && result?.id == idExpected) {
            result
        } else {
            if (firstFocusSearch == focused) {
                result
            } else {
                firstFocusSearch
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (isTimeHeaderVisible) gridView.addOnScrollListener(listener)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (isTimeHeaderVisible) gridView.removeOnScrollListener(listener)
    }

    fun setOnDownFocusSearchListener(onDownFocusSearchListener: OnDownFocusSearchListener) {
        this.onDownFocusSearchListener = onDownFocusSearchListener
    }

    private fun getNextDirectionId(direction: Int): Int {
        var idExpected = -1
        when (direction) {
            View.FOCUS_RIGHT -> idExpected = nextFocusRightId
            View.FOCUS_LEFT -> idExpected = nextFocusLeftId
            View.FOCUS_UP -> idExpected = nextFocusUpId
            View.FOCUS_DOWN -> idExpected = nextFocusDownId
        }
        return idExpected
    }

    /**
     * Acts only on true, so passing false leaves the visibility that initViewProperties set. The
     * up and down links let the D-pad move between the grid and the button.
     */
    fun setIsMoreInfoButtonVisible(isMoreInfoVisible: Boolean) {
        if (isMoreInfoVisible) {
            buttonMoreInfoContainer.visibility = View.VISIBLE
            buttonMoreInfoContainer.nextFocusUpId = R.id.row_content
            nextFocusDownId = R.id.button_more_info_container
        }
    }

    /**
     * Initialized after the init block, so it can be used only from onAttachedToWindow onward.
     */
    private val listener: OnScrollListener = OnScrollListener()

    inner class OnScrollListener : RecyclerView.OnScrollListener() {

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            // The cast holds because the listener is only ever added to gridView.
            headerGridView.selectedPosition = (recyclerView as ProgramHorizontalGridView).selectedPosition
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            headerGridView.selectedPosition =
                (recyclerView as ProgramHorizontalGridView).selectedPosition
        }

    }
}
