/*
 * RecyclerView adapter for the parental control buttons. The owner pushes a full list through
 * replaceDataWithItems, which resets the list and rebinds every row. Each bound row forwards
 * clicks to the shared listener with its own item. Disabled rows are not focusable. The first row
 * takes focus whenever it is bound.
 */
package com.zenrorio.feature.profile.pages.parentalcontrol

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zenrorio.databinding.ItemParentalControlButtonBinding
import com.zenrorio.tools.utils.setExist

class ParentalControlButtonsAdapter(private val clickListener: ParentControlButtonClickListener) :
    RecyclerView.Adapter<ParentalControlButtonsAdapter.ViewHolder>() {

    interface ParentControlButtonClickListener {
        fun onButtonClicked(button: ParentalControlButtonItem)
    }

    /**
     * Owned by the adapter and changed only by replaceDataWithItems, so positions always index
     * into the last list that was supplied.
     */
    private var data = mutableListOf<ParentalControlButtonItem>()

    override fun getItemCount(): Int = data.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.fillFromItem(data[position], position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemParentalControlButtonBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ViewHolder(binding, clickListener)
    }

    /**
     * The list is replaced wholesale with no diffing, so an empty list clears every row.
     */
    fun replaceDataWithItems(items: List<ParentalControlButtonItem>) {
        data.clear()
        data.addAll(items)
        notifyDataSetChanged()
    }

    class ViewHolder(
        private val binding: ItemParentalControlButtonBinding,
        private val clickListener: ParentControlButtonClickListener
    ) : RecyclerView.ViewHolder(binding.root) {

        fun fillFromItem(item: ParentalControlButtonItem, pos: Int) {
            // The listener is reassigned on every bind, so a recycled holder reports its current
            // item and not a stale one.
            binding.root.setOnClickListener {
                clickListener.onButtonClicked(item)
            }

            binding.title.text = item.title
            if (item.subtitle == null) {
                binding.subTitle.setExist(false)
            } else {
                binding.subTitle.setExist(true)
                binding.subTitle.text = item.subtitle
            }
            // Clearing focusability together with enabled keeps D-pad navigation from landing on
            // disabled buttons.
            binding.root.isEnabled = item.isEnabled
            binding.root.isFocusable = item.isEnabled
            // The selected state mirrors focus, so selector drawables can highlight the focused
            // row.
            binding.root.setOnFocusChangeListener { v, hasFocus ->
                v?.isSelected = hasFocus
            }
            // This runs on every bind of position 0, including the rebind after
            // replaceDataWithItems, so focus returns to the first button.
            if (pos == 0) {
                binding.root.requestFocus()
            }
        }
    }


}
