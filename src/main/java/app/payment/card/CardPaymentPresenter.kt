/*
 * Inflates a framed text layout for each payment card item and wraps it in a view holder that maps
 * the binding's views onto the four slots the base card presenter expects.
 */
package app.payment.card

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.leanback.widget.Presenter

import app.presenters.PaymentCardPresenter
import app.ui.binding.FrameTextBinding

class CardPaymentPresenter : PaymentCardPresenter() {

    override fun onCreateViewHolder(parent: ViewGroup?): Presenter.ViewHolder {
        // Passing false for attachToRoot leaves attaching the view to the parent to the caller.
        val binding = FrameTextBinding.inflate(LayoutInflater.from(parent?.context), parent, false)
        return CardPaymentViewHolder(binding)
    }

    class CardPaymentViewHolder(binding: FrameTextBinding) : PaymentCardPresenter.PaymentCardViewHolder(binding) {
        override val container: ViewGroup = binding.frameLayout
        override val titleView: TextView = binding.titleView
        override val brandIcon: ImageView = binding.iconView
        override val valueView: TextView = binding.captionView
    }
}
