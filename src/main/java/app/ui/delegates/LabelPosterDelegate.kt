package app.ui.delegates

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import app.common.LabelStyleMapper
import com.zenrorio.settings.SettingsRepository
import app.tv.vod.VodItem
import app.ui.binding.IconTwoTextBinding
import app.ui.poster.CardPosterDelegate
import app.ui.poster.PosterDelegate
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class LabelPosterDelegate : CardPosterDelegate<IconTwoTextBinding, VodItem>(),
    KoinComponent {

    override fun createViewHolder(parent: ViewGroup): PosterDelegate.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val binding = IconTwoTextBinding.inflate(layoutInflater, parent, false)
        val holder = PosterDelegate.ViewHolder(binding)
        return holder
    }

    override fun getImageView(binding: IconTwoTextBinding): AppCompatImageView {
        return binding.mainImage
    }

    override fun bindItem(binding: IconTwoTextBinding, item: VodItem) {
        loadGeneralImage(binding.mainImage, item.posterUrl)
        binding.titleText.text = item.name
        binding.monetizationLabel.setLabel(item.monetizationLabel)
    }

    /**
     * Koin resolves both dependencies lazily, on first access during binding.
     */
    private val labelStore: SettingsRepository by inject()
    private val colorStateHelperUtil: LabelStyleMapper by inject()

    private fun TextView.setLabel(defKey: String?) {
        // A null settings object, a missing label map, or an unknown or null key all give no
        // style.
        val labelSettings = labelStore.getSettings()?.monetizationLabel?.get(defKey)
        val labelStyle = labelSettings?.let { colorStateHelperUtil.createLabelStyle(it) }
        if (labelStyle != null) {
            text = labelStyle.text
            setTextColor(labelStyle.color)
        } else {
            // The label is cleared so a reused holder does not keep the previous item's text. Its
            // color stays as last set.
            text = null
        }
    }
}
