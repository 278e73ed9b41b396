package app.ui.presenter

import com.zenrorio.R
import android.widget.TextView
import androidx.leanback.widget.Presenter

class ColoredTextPresenter : HideEmptyPresenter() {

    override fun onBindViewHolder(viewHolder: Presenter.ViewHolder, item: Any?) {
        // This runs after super, so the color is applied on every bind, including to reused views.
        super.e(viewHolder, item)
        viewHolder.b.findViewById<TextView>(R.id.tv_card_description).apply {
            viewHolder.b.context
                .let {
                    setTextColor(it.resources.getColor(R.color.dark_grey_01, it.theme))
                }
        }
    }
}
