/*
 * Presents a leanback row with a title, an optional subtitle and a container of action buttons,
 * inflated through view binding. The presenter keeps the last view holder it created, and its
 * public title, subtitle and button methods act on that holder directly. They therefore do nothing
 * until onCreateRowViewHolder has run, and they only reach the most recently created row view.
 */
package com.zenrorio.ui.presenters.row

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.leanback.widget.Row

import com.zenrorio.databinding.TitleActionRowBinding
import com.zenrorio.showcase.model.PositionRow
import com.zenrorio.tools.utils.setExist
import com.zenrorio.ui.buttons.ButtonViewProvider

class TitleActionRowPresenter :
    BindingViewHolderRowPresenter<TitleActionRowBinding, TitleActionRowPresenter.TitleActionRow>() {

    /**
     * Replaced on every onCreateRowViewHolder call and null until the first one.
     */
    private var viewHolder: ViewHolder? = null

    init {
        // Rows from this presenter get no select dimming and no header view.
        setSelectEffectEnabled(false)
        setHeaderPresenter(null)
    }

    fun findActionButtonByTag(tag: String): View? {
        return viewHolder?.binding?.actionsContainer?.getButtonByTag(tag)
    }

    fun initButtonActions(actions: List<ButtonViewProvider>) {
        // Clearing first makes repeated calls replace the buttons instead of appending to them.
        viewHolder?.binding?.actionsContainer?.removeAllViews()
        viewHolder?.binding?.actionsContainer?.initButtons(actions)
    }

    override fun onBindRowViewHolder(binding: TitleActionRowBinding, item: TitleActionRow) {
        binding.title.text = item.title
        // A null secondary title leaves the subtitle view as it was. Setting it also makes the
        // view visible.
        item.secondaryTitle?.let {
            binding.subTitle.text = it
            binding.subTitle.setExist(true)
        }
        // A null list keeps whatever buttons the container already holds.
        item.actionButtons?.let {
            binding.actionsContainer.removeAllViews()
            binding.actionsContainer.initButtons(it)
        }
    }

    override fun onCreateRowViewHolder(parent: ViewGroup?): ViewHolder {
        val inflater = LayoutInflater.from(parent?.context)
        val binding = TitleActionRowBinding.inflate(inflater, parent, false)
        viewHolder = ViewHolder(binding)
        return viewHolder!!
    }

    fun removeActions() {
        viewHolder?.binding?.actionsContainer?.removeAllViews()
    }

    fun setSubtitle(text: String) {
        viewHolder?.binding?.subTitle?.text = text
        viewHolder?.binding?.subTitle?.setExist(true)
    }

    fun setTitle(text: String) {
        viewHolder?.binding?.title?.text = text
    }

    class TitleActionRow(
        var title: String,
        var secondaryTitle: String? = null,
        var actionButtons: List<ButtonViewProvider>? = null,
        override val position: Int = 0
    ) : Row(), PositionRow
}
