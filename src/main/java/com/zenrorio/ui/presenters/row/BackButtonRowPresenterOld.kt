/*
 * Builds a back-button row directly on leanback's RowPresenter, without the binding base. All
 * setup happens once per holder in createRowViewHolder. The button is found inside a new
 * BackListRowView, and its arrow icon may be removed. Chosen focus directions are pinned, and the
 * label and click listener come from the constructor.
 */
package com.zenrorio.ui.presenters.row

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.annotation.StringRes
import androidx.leanback.widget.RowPresenter
import com.zenrorio.R
import com.zenrorio.feature.moreinfo.pages.details.BackListRowView

class BackButtonRowPresenterOld(
    @StringRes private val btnName: Int = R.string.action_back,
    private val isArrowBackVisible: Boolean = true,
    private val blockedFocusSearchDirections: Array<Int> = arrayOf(),
    private val clickListener: View.OnClickListener
) : RowPresenter() {

    override fun createRowViewHolder(parent: ViewGroup): ViewHolder {
        val rowView = BackListRowView(parent.context)
        val viewHolder = ViewHolder(rowView)
        val backButton = viewHolder.view.findViewById<Button>(R.id.btnBack)

        // If the view holds no button with this id, the holder is returned without any of this
        // setup.
        if (backButton != null) {
            if (!isArrowBackVisible) {
                backButton.setCompoundDrawables(null, null, null, null)
            }
            blockedFocusSearchDirections.forEach {
                when (it) {
                    // Pointing a next-focus id at the button itself keeps focus in place for that
                    // direction; values other than the four handled directions are ignored.
                    View.FOCUS_LEFT -> backButton.nextFocusLeftId = backButton.id
                    View.FOCUS_UP -> backButton.nextFocusUpId = backButton.id
                    View.FOCUS_RIGHT -> backButton.nextFocusRightId = backButton.id
                    View.FOCUS_DOWN -> backButton.nextFocusDownId = backButton.id
                }
            }
            backButton.text = parent.context.getString(btnName)
            backButton.setOnClickListener(clickListener)
        }
        return viewHolder
    }
}
