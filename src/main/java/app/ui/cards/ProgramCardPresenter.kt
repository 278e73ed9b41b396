/*
 * Presents a Channel2 as a card with a left icon and a name, plus a title view shown only for new
 * items and a right icon shown only for unpaid ones.
 */
package app.ui.cards

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import app.epg.model.Channel2
import app.ui.binding.ShiftedTextCardBinding
import app.util2.ifElse
import org.koin.core.component.KoinComponent
import presenter.BaseCardPresenter
import presenter.BindingPresenter

class ProgramCardPresenter : BaseCardPresenter<ShiftedTextCardBinding, Channel2>(), KoinComponent {
    override fun createViewHolder(parent: ViewGroup): BindingPresenter.BindingViewHolder {
        val binding = ShiftedTextCardBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return BindingPresenter.BindingViewHolder(binding)
    }

    override fun bindItem(binding: ShiftedTextCardBinding, item: Channel2) {
        with(binding) {
            loadImage(leftIconView, item.posterUrl)
            shiftedTextView.text = item.name
            // GONE is used rather than INVISIBLE, so a hidden title takes no space in the layout.
            titleView.visibility = item.isNew.ifElse(View.VISIBLE, View.GONE)
            // isUnpaid is nullable, and null is treated like false, so the icon shows only for an
            // explicit true.
            rightIconView.visibility = if (item.isUnpaid == true) View.VISIBLE else View.GONE
        }
    }

    override fun getMainImage(binding: ShiftedTextCardBinding): AppCompatImageView {
        return binding.leftIconView
    }
}
