/*
 * Renders remember-login cards for a Leanback list, showing the card title and an on or off status
 * indicator.
 */
package app.presenter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.leanback.widget.Presenter
import com.zenrorio.databinding.ItemSettingsRememberLoginCardBinding
import com.zenrorio.tools.utils.setVisible as setInvisible
import app.parentalcontrol.items.CardItem

class StatusPresenter: Presenter() {

    lateinit var binding: ItemSettingsRememberLoginCardBinding

    override fun onCreateViewHolder(parent: ViewGroup?): ViewHolder {
        binding = ItemSettingsRememberLoginCardBinding.inflate(LayoutInflater.from(parent?.context), parent, false)
        return ViewHolder(binding.root)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder?, item: Any?) {
        // The binding is rebuilt from the holder's view because the field holds only the most
        // recently inflated layout; a missing view ends the call.
        val binding = ItemSettingsRememberLoginCardBinding.bind(viewHolder?.view ?: return)
        (item as? CardItem.RememberLoginCardItem)?.apply {
            binding.title.text = title
            // The two indicators always receive opposite flags from isOn.
            binding.statusOn.setInvisible(isOn)
            binding.statusOff.setInvisible(!isOn)
        }
    }

    /**
     * Unbinding releases nothing.
     */
    override fun onUnbindViewHolder(viewHolder: ViewHolder?) = Unit
}
