/*
 * Binds a VOD card with a poster, a title and a monetization label whose text and color come from
 * settings. The settings repository and LabelStyleMapper are injected lazily through Koin. They
 * are first resolved inside setLabel during bindItem.
 */
package app.ui.delegates

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import app.common.LabelStyleMapper
import app.settings2.LabelSettings
import com.zenrorio.settings.SettingsRepository
import com.zenrorio.vod.monetization.MonetizationLabel
import app.tv.vod.VodItem
import com.zenrorio.databinding.CustomVodCardviewLayoutBinding
import app.ui.poster.CardPosterDelegate
import app.ui.poster.PosterDelegate
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class LabelPosterDelegate : CardPosterDelegate<CustomVodCardviewLayoutBinding, VodItem>(),
    KoinComponent {

    override fun createViewHolder(parent: ViewGroup): PosterDelegate.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val binding = CustomVodCardviewLayoutBinding.inflate(layoutInflater, parent, false)
        val holder = PosterDelegate.ViewHolder(binding)
        return holder
    }

    override fun getImageView(binding: CustomVodCardviewLayoutBinding): AppCompatImageView {
        return binding.mainImage
    }

    override fun bindItem(binding: CustomVodCardviewLayoutBinding, item: VodItem) {
        loadGeneralImage(binding.mainImage, item.posterUrl)
        binding.titleText.text = item.name
        binding.monetizationLabel.setLabel(item.monetizationLabel)
    }

    private val labelStore: SettingsRepository by inject()
    private val colorStateHelperUtil: LabelStyleMapper by inject()

    private fun TextView.setLabel(defKey: MonetizationLabel?) {
        // Looks up the label by the item's MonetizationLabel key. Missing settings, a missing
        // label map or a key with no entry all give null.
        val labelSettings = labelStore.getSettings()?.monetizationLabel?.get(defKey)
        // The style stays null when no entry exists or the mapper returns no style.
        val labelStyle = labelSettings?.let { colorStateHelperUtil.createLabelStyle(LabelSettings(it.color, it.text)) }
        if (labelStyle != null) {
            text = labelStyle.text
            setTextColor(labelStyle.coloredStateList)
        } else {
            // Clearing the text stops a view that is bound again from keeping the previous item's
            // label.
            text = null
        }
    }
}
