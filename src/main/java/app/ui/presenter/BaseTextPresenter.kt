/*
 * Binds a leanback row's header name into tv_card_description. When there is nothing to show, it
 * hides the header view with GONE so that the view takes no layout space.
 */
package app.ui.presenter

import com.zenrorio.R
import android.view.View
import android.widget.TextView
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowHeaderPresenter
import androidx.leanback.widget.HeaderItem

abstract class BaseTextPresenter : RowHeaderPresenter() {

    /**
     * When non-null, this takes precedence over the row's own header item.
     */
    private var fallbackInfo: HeaderItem? = null

    override fun onBindViewHolder(viewHolder: Presenter.ViewHolder, item: Any?) {
        // A hard cast, so an item that is neither Row nor null throws ClassCastException.
        val info = (item as Row?)?.headerItem
        val shownInfo = fallbackInfo ?: info
        (viewHolder as RowHeaderPresenter.ViewHolder).view.apply {
            // Example: a Row whose header item has a name shows that name and is VISIBLE. A null
            // item, or a Row with no header item and no fallback, ends up GONE.
            shownInfo
                ?.let {
                    setVisibility(View.VISIBLE)
                    (findViewById<View>(R.id.tv_card_description) as TextView).text = it.name
                }
                ?: run { setVisibility(View.GONE) }
        }
    }
}
