/*
 * Shows a list of nullable strings as rows with a check mark, and tracks one chosen row by
 * position and by the view holder now showing it. onBindViewHolder works out each row's title,
 * mark, focus, colour and background. A click only reports its position through onItemSelected.
 * The caller then moves the mark with setSelectedHolder, which also updates chosenPosition so
 * later rebinds keep the mark. A row whose title equals the all-genres string is a placeholder: it
 * is never marked, focusable or enabled.
 */
package app.channels2

import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import app.R
import app.ui.binding.ImageTextItemBinding
import com.zenrorio.tools.utils.setVisible
import com.zenrorio.feature.tvguide.ui.adapters.BaseRecyclerViewAdapter

class SelectableListAdapter(
    private val resources: Resources,
    private val focusedPosition: Int,
    private val onItemSelected: (Int) -> Unit,
) : BaseRecyclerViewAdapter<String?, SelectableListAdapter.ItemViewHolder>() {

    /**
     * Holder now showing the mark, or null once that holder has been rebound to another row.
     */
    private var selectedHolder: ItemViewHolder? = null
    private var chosenPosition: Int = if (focusedPosition < 0) 0 else focusedPosition
    fun getSelectedHolder(): ItemViewHolder? = selectedHolder

    inner class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val binding: ImageTextItemBinding = ImageTextItemBinding.bind(itemView)
        private val placeholderText: String =
            resources.getString(R.string.all_genres)
        private val theme = itemView.context.theme ?: null

        private val defaultTextColor
            get() = resources.getColor(R.color.list_default_color, theme)
        private val selectedTextColor: Int
            get() = resources.getColor(R.color.list_selected_color, theme)

        fun bindTitle(value: String?) {
            // Null or empty values show the invalid-value string, while the placeholder checks
            // still use the raw value.
            val title = if (value.isNullOrEmpty()) {
                resources.getString(R.string.invalid_value)
            } else {
                value
            }

            setTitle(title)
        }

        fun isPlaceholder(title: String?): Boolean =
            title == placeholderText

        fun requestFocus() {
            binding.root.requestFocus()
        }
        /**
         * With one row, the one-field drawable is used. With three rows, row 0 gets the first
         * drawable, row 2 the last and row 1 the other one.
         */
        fun updateBackground(position: Int, totalPosition: Int) {
            val drawableId = when {
                position == 0 && totalPosition == 1 -> R.drawable.background_zerro_position_1_field
                position == 0 && totalPosition > 1 -> R.drawable.background_zerro_position_first
                position == totalPosition - 1 -> R.drawable.background_zerro_position_last
                else -> R.drawable.background_other_position
            }

            this.itemView.background = ResourcesCompat.getDrawable(resources, drawableId, theme)
        }

        fun setChosen(isChosen: Boolean) {
            binding.image.setVisible(isChosen)
        }

        /**
         * Placeholder rows use the selected colour and all other rows the default one.
         */
        fun updateTextColor(title: String?) {
            binding.text.setTextColor(
                if (isPlaceholder(title)) selectedTextColor else defaultTextColor
            )
        }

        fun setTitle(title: String) {
            binding.text.text = title
        }

    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val title = items[position] as String?

        holder.bindTitle(title)

        // The chosen row starts as row 0 when focusedPosition is negative, or exactly the
        // focusedPosition row, and follows later choices.
        val isChosen = position == chosenPosition && !holder.isPlaceholder(title)
        holder.setChosen(isChosen)
        // Holders are recycled, so a holder that was marked and now shows another row must drop
        // the reference here.
        if (isChosen) {
            selectedHolder = holder
        } else if (selectedHolder === holder) {
            selectedHolder = null
        }

        // Placeholder rows can take neither focus nor clicks.
        holder.itemView.isFocusable = !holder.isPlaceholder(title)
        holder.itemView.isEnabled = !holder.isPlaceholder(title)

        holder.updateTextColor(title)
        holder.updateBackground(position, itemCount)

        // The position is captured at bind time, and the click does not move the mark by itself.
        holder.itemView.setOnClickListener {
            onItemSelected(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder =
        ItemViewHolder(
            view = LayoutInflater.from(parent.context).inflate(R.layout.image_text_item, parent, false)
        )

    fun setSelectedHolder(viewHolder: ItemViewHolder) {
        selectedHolder?.setChosen(false)

        viewHolder.setChosen(true)

        selectedHolder = viewHolder
        // Stored so that onBindViewHolder marks this row again when it is rebound.
        chosenPosition = viewHolder.bindingAdapterPosition
    }
}
