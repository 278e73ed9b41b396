/*
 * Shows one Leanback row as a title line, an optional secondary line and an optional action
 * button, all from a ButtonTwoTextBinding. onCreateRowViewHolder inflates the binding and
 * onBindRowViewHolder passes it to bindActionItem. getClickableView returns the view from
 * getFocusView, the button, so clicks and focus land on the same view.
 */
package app.tv.presenter2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.leanback.widget.Row
import app.ui.binding.ButtonTwoTextBinding
import app.rows2.PositionedItem
import com.zenrorio.tools.utils.setVisible
import com.zenrorio.ui.presenters.row.BindingViewHolderRowPresenter

class ActionRowPresenter(private val focusable: Boolean = false) : BindingViewHolderRowPresenter<ButtonTwoTextBinding, ActionRowPresenter.ActionItem>() {
    init {
        // With the select effect off and no header presenter, the row is not dimmed when selected
        // and has no header.
        selectEffectEnabled = false
        headerPresenter = null
    }

    class ActionItem(val title: String, val secondaryText: String? = null, val actionText: String? = null, override val position: Int = 0) : Row(), PositionedItem

    override fun getClickableView(binding: ButtonTwoTextBinding): View {
        return getFocusView(binding)
    }

    override fun onBindRowViewHolder(binding: ButtonTwoTextBinding, item: ActionItem) {
        bindActionItem(binding, item)
    }

    override fun onCreateRowViewHolder(parent: ViewGroup?): ViewHolder {
        return ViewHolder(ButtonTwoTextBinding.inflate(LayoutInflater.from(parent?.context), parent, false))
    }

    protected open fun getFocusView(binding: ButtonTwoTextBinding): View {
        return binding.button
    }

    fun bindActionItem(binding: ButtonTwoTextBinding, item: ActionItem) {
        // Root focus follows the constructor flag, which is false by default, so usually only the
        // button can take focus.
        binding.root.isFocusable = focusable
        binding.root.isFocusableInTouchMode = focusable
        binding.subtitleText.text = item.title
        if (item.actionText != null) {
            binding.button.setText(item.actionText)
        }
        binding.button.setVisible(item.actionText != null)
        // Button visibility and focus both follow actionText. An item without actionText hides the
        // button and leaves nothing focusable unless focusable was passed as true.
        binding.button.isFocusable = item.actionText != null
        binding.button.isFocusableInTouchMode = item.actionText != null
        binding.button.setText(item.actionText)
        if (item.secondaryText != null) {
            binding.titleText.text = item.secondaryText
        }
        binding.titleText.visibility = if (item.secondaryText == null) View.GONE else View.VISIBLE
    }
}
