/*
 * Inflates the adaptive card-text layout for row headers. On top of the base binding, it also
 * toggles the visibility of the header view's parent container.
 */
package app.ui.presenter

import com.zenrorio.R
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowHeaderPresenter

open class HideEmptyPresenter : BaseTextPresenter() {

    /**
     * Passing the parent with attachToRoot false resolves the layout params against it, and the
     * presenter's caller adds the view later.
     */
    override fun onCreateViewHolder(parent: ViewGroup): Presenter.ViewHolder = RowHeaderPresenter.ViewHolder(
        LayoutInflater.from(parent.context).inflate(
            R.layout.presenter_card_text_adaptive,
            parent,
            false
        )
    )

    override fun onBindViewHolder(viewHolder: Presenter.ViewHolder, item: Any?) {
        super.onBindViewHolder(viewHolder, item)
        // This is a soft cast, unlike the base class. A null or non-Row item leaves the parent
        // VISIBLE, and only a Row with a null header item hides it.
        val info = item as? Row
        viewHolder.view.apply {
            // When the header item is null, the whole parent container is hidden as well as the card.
            (parent as? View)?.setVisibility(
                if (info != null && info.headerItem == null) View.GONE else View.VISIBLE
            )
        }
    }
}
