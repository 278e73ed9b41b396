/*
 * Shows an action-button item as a single button row, built on the binding-based row presenter
 * base. The base inflates the holder through onCreateRowViewHolder and wires the button as the
 * clickable view. On bind, the item is passed here, where the constructor's top margin and the
 * item name are applied to the button. When the row view attaches to the window, its width is
 * stretched to the full display width.
 */
package com.zenrorio.ui.presenters.row

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.leanback.widget.RowPresenter
import com.zenrorio.databinding.SubscriptionActionButtonBinding
import com.zenrorio.feature.services.model.SubscriptionItem

class ActionButtonRowPresenter(
    private val topMargin: Int
) : BindingViewHolderRowPresenter<SubscriptionActionButtonBinding, SubscriptionItem.ClickableSubscriptionItem.ActionButton>() {

    init {
        // With no header and no select effect, the row shows only the button and does not dim when
        // selected.
        headerPresenter = null
        selectEffectEnabled = false
    }

    override fun onCreateRowViewHolder(parent: ViewGroup?) =
        ViewHolder(
            SubscriptionActionButtonBinding.inflate(
                LayoutInflater.from(parent?.context),
                parent,
                false
            )
        )

    override fun onBindRowViewHolder(
        binding: SubscriptionActionButtonBinding,
        item: SubscriptionItem.ClickableSubscriptionItem.ActionButton
    ) {
        onActionLoaded(item, binding.actionButton)
    }

    override fun getClickableView(binding: SubscriptionActionButtonBinding): View? = binding.actionButton

    private fun onActionLoaded(item: SubscriptionItem.ClickableSubscriptionItem.ActionButton, actionButton: Button?) {
        actionButton?.run {
            (layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin = topMargin
            text = item.name
        }
    }

    override fun onRowViewAttachedToWindow(vh: RowPresenter.ViewHolder?) {
        super.onRowViewAttachedToWindow(vh)
        // If any link in the chain is null, the elvis return leaves the width as it was.
        vh?.view?.layoutParams?.width = vh?.view?.context?.resources?.displayMetrics?.widthPixels ?: return
    }
}
