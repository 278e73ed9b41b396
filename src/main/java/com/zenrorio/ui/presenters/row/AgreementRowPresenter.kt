/*
 * Shows one agreement row from the read-offer screen: each bind copies the item's title and text
 * into the row's two text views, and no view is wired for clicks.
 */
package com.zenrorio.ui.presenters.row

import android.view.LayoutInflater
import android.view.ViewGroup
import com.zenrorio.databinding.RowAgreementContentBinding
import com.zenrorio.feature.offer.ActivityReadOffer

class AgreementRowPresenter : BindingViewHolderRowPresenter<RowAgreementContentBinding, ActivityReadOffer.AgreementRow>() {

    override fun onBindRowViewHolder(binding: RowAgreementContentBinding, item: ActivityReadOffer.AgreementRow) {
        binding.run {
            title.text = item.title
            textAgreement.text = item.text
        }
    }

    override fun onCreateRowViewHolder(parent: ViewGroup?): ViewHolder {
        // Passing false leaves attaching the view to the row container.
        val binding = RowAgreementContentBinding.inflate(LayoutInflater.from(parent?.context), parent, false)
        return ViewHolder(binding)
    }

}
