/*
 * Shows a list of buttons in a RecyclerView and reports clicks through ButtonClickListener. Items
 * come from the base adapter's getItems(). bindItem looks up each item by position and hands it to
 * the view holder, which sets text, enabled and focus state. bindItem then attaches a click
 * handler that passes that same item to the listener.
 */
package vod.ui

import com.zenrorio.R
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.doOnAttach
import androidx.recyclerview.widget.RecyclerView
import com.zenrorio.databinding.ItemParentalControlButtonBinding as ItemButtonBinding
import com.zenrorio.tools.utils.setVisible
import com.zenrorio.feature.profile.pages.parentalcontrol.ParentalControlButtonItem as ButtonItem
import tvguide2.BaseListAdapter

class ButtonAdapter(
    private val clickListener: ButtonClickListener,
) : BaseListAdapter<ButtonItem>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ButtonViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_parental_control_button, parent, false)
        return ButtonViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates ButtonViewHolder.
        bindItem(holder as ButtonViewHolder, position)
    }

    fun bindItem(
        holder: ButtonViewHolder,
        position: Int,
    ) {
        // An out-of-range position yields null and leaves the holder unbound, so it keeps its
        // previous content and click handler.
        val item = getItems().getOrNull(position)
        if (item != null) {
            holder.bind(item, position)
            holder.itemView.setOnClickListener { clickListener.onButtonClick(item) }
        }
    }

    interface ButtonClickListener {
        fun onButtonClick(buttonModel: ButtonItem)
    }

    class ButtonViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val binding = ItemButtonBinding.bind(itemView)

        fun bind(item: ButtonItem, position: Int) {
            // Message is built but not logged
            "Create Button $item"
            binding.title.text = item.title
            if (item.subtitle == null) {
                binding.subTitle.setVisible(false)
            } else {
                binding.subTitle.setVisible(true)
                binding.subTitle.text = item.subtitle
            }
            binding.root.isEnabled = item.isEnabled
            // A disabled button also cannot take focus, so D-pad navigation skips it.
            binding.root.isFocusable = item.isEnabled
            binding.root.setOnFocusChangeListener(::onFocusChanged)
            // The first button takes focus each time it is bound, including rebinds; a new row is bound before the
            // grid attaches it, and a detached view takes no focus.
            if (position == 0) {
                binding.root.doOnAttach { it.requestFocus() }
            }
        }

        /**
         * Mirrors focus into the selected state, which clears again when focus leaves.
         */
        private fun onFocusChanged(view: View?, b: Boolean) {
            view?.isSelected = b
        }
    }
}
