/*
 * Header presenter that keeps the hide-empty behaviour and recolors the description text dark
 * grey.
 */
package app.ui.presenter

import com.zenrorio.R
import android.widget.TextView
import androidx.leanback.widget.Presenter

class ColoredTextPresenter : HideEmptyPresenter() {

    override fun onBindViewHolder(viewHolder: Presenter.ViewHolder, item: Any?) {
        super.onBindViewHolder(viewHolder, item)
        // The ?. skips recoloring when the inflated layout has no tv_card_description.
        viewHolder.view.findViewById<TextView>(R.id.tv_card_description)?.apply {
            viewHolder.view.context
                .let {
                    // The color is reapplied on every bind, after the parent classes have set the
                    // text and visibility.
                    setTextColor(it.resources.getColor(R.color.dark_grey_01, it.theme))
                }
        }
    }
}
