/*
 * Binds personal recommendations to vertical poster cards with a title and a monetization label.
 * The label's text and colour come from the in-app configuration, looked up by the item's label
 * key.
 */
package com.zenrorio.ui.presenters.card.vertical

import android.view.View
import android.widget.TextView

import com.zenrorio.R
import com.zenrorio.settings.SettingsRepository
import com.zenrorio.showcase.recommendations.RecommendationImpl
import com.zenrorio.tools.helpers.util.ColorStateHelperUtil
import com.zenrorio.ui.custom.ImageCardView
import com.zenrorio.ui.presenters.card.base.VerticalCardPresenter

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class PersonalRecommendationsCardPresenter :
    VerticalCardPresenter<RecommendationImpl.PersonalRecommendations>(), KoinComponent {

    companion object {
        val TAG = "PersonalRecommendationsCardPresenter"
    }

    /**
     * Resolved from Koin lazily on first access, which is the first bind that reaches
     * setMonetizationLabel.
     */
    private val settingsRepository: SettingsRepository by inject()

    override val layoutId: Int = R.layout.custom_vod_cardview_layout

    override fun bindViewHolder(
        viewHolder: ViewHolder,
        item: RecommendationImpl.PersonalRecommendations,
    ) {
        val cardView = (viewHolder.view as ImageCardView)
        setImage(cardView.mainImage, item.posterUrl)
        setTextData(item, cardView)
    }

    private fun setTextData(
        searchItem: RecommendationImpl.PersonalRecommendations,
        imageCardViewRemaster: ImageCardView,
    ) {
        imageCardViewRemaster.findViewById<TextView>(R.id.title_text)?.let {
            it.text = searchItem.name
        }
        imageCardViewRemaster.findViewById<TextView>(R.id.monetizationLabel)?.let {
            setMonetizationLabel(it, searchItem)
        }
    }

    private fun setMonetizationLabel(
        label: TextView,
        searchItem: RecommendationImpl.PersonalRecommendations,
    ) {
        // A null configuration, a missing label map or a key absent from the map all yield null. A
        // found entry is converted into its display text and a colour state list.
        val monetization = settingsRepository.inAppConfiguration?.monetizationLabel?.get(
            searchItem.monetizationLabel
        )?.let { with(ColorStateHelperUtil) { it.toColoredMonetization() } }

        if (monetization == null) {
            // INVISIBLE keeps the label's space. Setting it here also hides a label left visible
            // by a previous item on a recycled card.
            label.visibility = View.INVISIBLE
        } else {
            label.visibility = View.VISIBLE
            label.text = monetization.text
            label.setTextColor(monetization.coloredStateList)
        }
    }
}
