/*
 * Leanback presenter for a card with a fixed layout. It only inflates that layout; bind and unbind
 * are empty because the card shows no item data.
 */
package com.zenrorio.feature.profile.pages.account.presenter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.leanback.widget.Presenter
import com.zenrorio.databinding.AccountCreateBindingViewBinding

class AccountCreateBindingPresenter : Presenter() {

    class AddBindingViewHolder(binding: AccountCreateBindingViewBinding) : ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup?): ViewHolder {
        val binding = AccountCreateBindingViewBinding
            .inflate(
                LayoutInflater.from(parent?.context),
                parent,
                false
            )
        return AddBindingViewHolder(binding)
    }

    /**
     * The item is ignored, so every entry using this presenter looks the same.
     */
    override fun onBindViewHolder(viewHolder: ViewHolder?, item: Any?) {
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder?) {
    }

}
