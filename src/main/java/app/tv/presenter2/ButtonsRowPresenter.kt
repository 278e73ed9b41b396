/*
 * Shows one Leanback row with a title, an optional subtitle and a group of buttons whose focus is
 * linked by addButtonsAndLinkFocus. Normal binding runs from onBindRowViewHolder into
 * bindButtonsItem, on the holder that Leanback passes in. onCreateRowViewHolder also stores each
 * new holder in viewHolder, and setTitle writes straight to that holder, so it reaches only the
 * row created last.
 */
package app.tv.presenter2

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.leanback.widget.Row
import app.ui.binding.ButtonGroupBinding3
import app.rows2.PositionedItem
import com.zenrorio.tools.utils.setVisible
import com.zenrorio.ui.buttons.ButtonItemProvider as TextButton
import com.zenrorio.ui.presenters.row.BindingViewHolderRowPresenter

class ButtonsRowPresenter : BindingViewHolderRowPresenter<ButtonGroupBinding3, ButtonsRowPresenter.ButtonsItem>() {

    init {
        selectEffectEnabled = false
        headerPresenter = null
    }

    /**
     * When subtitle or buttons is null, bindButtonsItem skips that part of the bind, but title is
     * always written.
     */
    class ButtonsItem(
        var title: String,
        var subtitle: String? = null,
        var buttons: List<TextButton>? = null,
        override val position: Int = 0
    ) : Row(), PositionedItem

    override fun onBindRowViewHolder(binding: ButtonGroupBinding3, item: ButtonsItem) {
        bindButtonsItem(binding, item)
    }

    override fun onCreateRowViewHolder(parent: ViewGroup?): ViewHolder {
        return ViewHolder(ButtonGroupBinding3.inflate(LayoutInflater.from(parent?.context), parent!!, false)).also {
            viewHolder = it
        }
    }

    /**
     * Holds only the most recently created holder. Row binding writes go to the binding passed to
     * bindButtonsItem, not here.
     */
    private var viewHolder: ViewHolder? = null

    fun bindButtonsItem(binding: ButtonGroupBinding3, item: ButtonsItem) {
        binding.secondText.text = item.title
        item.subtitle?.let {
            binding.firstText.text = it
            binding.firstText.setVisible(true)
        }
        item.buttons?.let {
            // Clearing first stops a rebind from stacking buttons: binding a two-button list twice
            // leaves two buttons, not four.
            binding.buttonGroup.removeAllViews()
            binding.buttonGroup.addButtonsAndLinkFocus(it)
        }
    }

    private fun updateButtons(buttons: List<TextButton>) {
        viewHolder?.binding?.apply {
            buttonGroup.removeAllViews()
        }
        viewHolder?.binding?.apply {
            buttonGroup.addButtonsAndLinkFocus(buttons)
        }
    }

    fun setTitle(text: String) {
        // Before any holder has been created, viewHolder is null and this call does nothing.
        viewHolder?.binding?.apply {
            secondText.text = text
        }
    }

    private fun setSubtitle(text: String) {
        viewHolder?.binding?.apply {
            firstText.text = text
            firstText.setVisible(true)
        }
    }
}
