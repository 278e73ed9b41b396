/*
 * Puts a fixed left gap before every item except the first; for example, spacing 16 gives offsets
 * 0, 16, 16 from adapter position 0 on. No other side gets space.
 */
package app.moreinfo

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SpacingItemDecoration(private val spacing: Int): RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // We don't need to apply spacing for first item
        val left = if (position == 0) 0 else spacing
        outRect.set(left, 0, 0, 0)
    }
}
