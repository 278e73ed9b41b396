/*
 * Presents an agreement row by inflating a scroll-text layout and copying the row's title and body
 * text into it.
 */
package app.tv.presenter2

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import app.ui.binding.ScrollTextBinding
import com.zenrorio.feature.offer.ActivityReadOffer

class OfferPresenter : BindingPresenter() {
    override fun bindData(binding: ViewBinding, item: Any?) {
        // Both casts throw ClassCastException if the row uses another binding or item type.
        bind(binding as ScrollTextBinding, item as ActivityReadOffer.AgreementRow)
    }

    override fun createViewHolder(parent: ViewGroup?): ViewHolder {
        val inflater = LayoutInflater.from(parent?.context)
        // Passing false means the view is not attached here; the row container adds it.
        val binding =  ScrollTextBinding.inflate(inflater, parent, false)

        return ViewHolder(binding)
    }

    fun bind(binding: ScrollTextBinding, item: ActivityReadOffer.AgreementRow) {
        binding.bodyText.text = item.text
        binding.titleText.text = item.title

    }
}
