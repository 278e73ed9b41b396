/*
 * A horizontal LinearLayout that inflates program_row into itself and keeps its chrono_grid child
 * as gridView. The grid's spacing, gravity and scrolling settings are applied each time the row
 * attaches to a window. Focus search is overridden so that moving up can prefer a target found
 * from the row itself.
 */
package app.programs.ui

import com.zenrorio.R
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.zenrorio.phoenix.tv.view.recommendation.ProgramHorizontalGridView

class ProgramRowView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : LinearLayout(context, attrs, defStyleAttr) {

    companion object {
        private val TAG = ProgramRowView::class.java.simpleName
    }

    /**
     * This is nullable because findViewById gives null if the layout lacks chrono_grid;
     * applyGridSettings then does nothing.
     */
    var gridView: ProgramHorizontalGridView?

    init {
        inflateLayout()
        gridView = findViewById(R.id.chrono_grid)
        orientation = HORIZONTAL
        // The row takes focus itself only when none of its children will.
        descendantFocusability = FOCUS_AFTER_DESCENDANTS
    }

    constructor(context: Context) : this(context, null, 0)

    private fun inflateLayout() {
        LayoutInflater.from(context).inflate(R.layout.program_row, this)
    }

    private fun applyGridSettings(context: Context) {
        gridView?.let {
            it.setGravity(Gravity.TOP)
            it.setIsScrollToEdgeEnabled(true)
            it.setHasFixedSize(true)
            it.setHorizontalSpacing(
                context.resources.getDimensionPixelSize(
                    R.dimen.tv_channel_item_space
                )
            )
            it.setItemAlignmentOffsetWithPadding(false)
        }
    }

    override fun focusSearch(focused: View, direction: Int): View? {
        // The single-argument search starts from the row itself rather than from the focused
        // child.
        var res1 = super.focusSearch(direction)
        if (res1 == null) {
            res1 = super.focusSearch(focused, direction)
        }

        val res2 = super.focusSearch(focused, direction)

        // Moving up prefers the view found from this row itself, if it is enabled
        if (res1?.isEnabled == true && direction == FOCUS_UP) {
            return res1
        }
        // For any direction other than up, or when res1 is null or disabled, the normal search
        // from the focused child decides.
        return res2
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // This runs on every attach, so the settings are reapplied after each detach and reattach.
        applyGridSettings(context)
    }
}
