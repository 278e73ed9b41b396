/*
 * Inflates a linear item layout, gives it a black stroke frame background and returns it wrapped
 * in the card view holder from the profile payment package.
 */
package app.payment.card

import com.zenrorio.R
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.leanback.widget.Presenter

import app.presenters.PaymentCardPresenter
import app.ui.binding.LinearItemBinding

import profile.payment.CardPresenter

class PlainCardPresenter : PaymentCardPresenter() {

    override fun onCreateViewHolder(parent: ViewGroup?): Presenter.ViewHolder {
        val binding = LinearItemBinding.inflate(LayoutInflater.from(parent?.context), parent, false)
        binding.root.setBackgroundResource(R.drawable.frame_black_4px_stroke)
        return CardPresenter.CardViewHolder(binding)
    }

}
