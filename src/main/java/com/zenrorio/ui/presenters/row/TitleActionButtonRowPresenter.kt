/*
 * Shows a title row with an optional secondary title and an optional action button, which is
 * exposed to the base presenter as the clickable view. Focusability of the row root is fixed per
 * presenter instance. Each bind sets the button's presence and focusability from whether
 * actionButtonName is non-null. The secondary text is shown only when secondaryTitle is non-null.
 */
package com.zenrorio.ui.presenters.row

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.leanback.widget.Row
import com.zenrorio.databinding.CustomRowTitilActionButtonBinding
import com.zenrorio.showcase.model.PositionRow
import com.zenrorio.tools.utils.setExist

class TitleActionButtonRowPresenter(
    private val isFocusable: Boolean = false
) : BindingViewHolderRowPresenter<CustomRowTitilActionButtonBinding, TitleActionButtonRowPresenter.TitleActionRow>() {

    class TitleActionRow(
        val title: String,
        val secondaryTitle: String? = null,
        val actionButtonName: String? = null,
        override val position: Int = 0
    ) : Row(), PositionRow

    /**
     * The row has no header and no selection effect.
     */
    init {
        selectEffectEnabled = false
        headerPresenter = null
    }

    override fun getClickableView(binding: CustomRowTitilActionButtonBinding): View? {
        return binding.actionButton
    }

    override fun onBindRowViewHolder(binding: CustomRowTitilActionButtonBinding, item: TitleActionRow) {
        // Focus in both normal and touch mode follows the constructor flag; it defaults to false,
        // so rows are not focusable unless asked.
        binding.root.isFocusable = isFocusable
        binding.root.isFocusableInTouchMode = isFocusable
        binding.titleText.text = item.title
        item.actionButtonName?.also {
            binding.actionButton.text = it
        }
        // A null actionButtonName, for example, makes the button non-focusable and passes false to
        // setExist.
        val isActionFocusable = item.actionButtonName != null
        binding.actionButton.setExist(isActionFocusable)
        binding.actionButton.isFocusable = isActionFocusable
        binding.actionButton.isFocusableInTouchMode = isActionFocusable
        binding.actionButton.text = item.actionButtonName
        binding.secondaryText.apply {
            item.secondaryTitle?.also {
                binding.secondaryText.text = it
            }
            // A null secondaryTitle sets GONE while leaving any earlier text in place; a non-null
            // one sets the text and makes the view VISIBLE.
            visibility = item.secondaryTitle?.let { View.VISIBLE } ?: View.GONE
        }
    }

    override fun onCreateRowViewHolder(parent: ViewGroup?): ViewHolder {
        val binding = CustomRowTitilActionButtonBinding.inflate(LayoutInflater.from(parent?.context), parent, false)
        return ViewHolder(binding)
    }
}
