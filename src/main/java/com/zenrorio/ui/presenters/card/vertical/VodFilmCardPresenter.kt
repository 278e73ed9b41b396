/*
 * Binds a video-on-demand item to a vertical card. The poster goes through the base class
 * setImage, the title comes from the item name, and a monetization badge is looked up in the
 * in-app configuration of the Koin-injected settings repository. bindViewHolder runs the whole
 * path and first casts the holder view to ImageCardView, so the layout must inflate one or the
 * cast throws.
 */
package com.zenrorio.ui.presenters.card.vertical

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import androidx.leanback.widget.Presenter
import com.zenrorio.R
import com.zenrorio.settings.SettingsRepository
import com.zenrorio.showcase.recommendations.IpVod
import com.zenrorio.tools.helpers.util.ColorStateHelperUtil
import com.zenrorio.ui.custom.ImageCardView
import com.zenrorio.ui.presenters.card.base.VerticalCardPresenter
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class VodFilmCardPresenter : VerticalCardPresenter<IpVod>(), KoinComponent {
    private val settingsRepository: SettingsRepository by inject()

    override val layoutId: Int = R.layout.custom_vod_cardview_layout

    @SuppressLint("SetTextI18n")
    private fun setMonetizationLabel(monetizationLabel: TextView, searchItem: IpVod) {
        // The item's monetizationLabel is a key into the configured map. A missing configuration,
        // map or key each yield null, and a found entry is turned into text plus a color state
        // list.
        val monetization = settingsRepository.inAppConfiguration?.monetizationLabel?.get(searchItem.monetizationLabel)
            ?.let { with(ColorStateHelperUtil) { it.toColoredMonetization() } }

        if (monetization != null) {
            monetizationLabel.text = monetization.text
            monetizationLabel.setTextColor(monetization.coloredStateList)
            monetizationLabel.visibility = View.VISIBLE
        } else {
            // INVISIBLE rather than GONE keeps the label's space in the layout when there is no
            // badge.
            monetizationLabel.visibility = View.INVISIBLE
        }
    }

    private fun setTextData(searchItem: IpVod, cardView: ImageCardView) {
        val titleView = cardView.findViewById<TextView>(R.id.title_text)
        titleView?.text = searchItem.name

        val monetizationLabel = cardView.findViewById<TextView>(R.id.monetizationLabel)
        // The label view may be absent from the layout; in that case the badge step is skipped.
        monetizationLabel?.let {
            setMonetizationLabel(monetizationLabel, searchItem)
        }
    }

    override fun bindViewHolder(viewHolder: Presenter.ViewHolder, item: IpVod) {

        val cardView: ImageCardView = viewHolder.view as ImageCardView
        setImage(cardView.mainImage, item.posterUrl)
        setTextData(item, cardView)
    }

    companion object {
        val TAG: String = "VodFilmCardPresenter"
    }
}
