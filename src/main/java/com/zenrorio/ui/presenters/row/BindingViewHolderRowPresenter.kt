/*
 * Generic row presenter base in which subclasses inflate a binding-backed holder and fill it from
 * a typed item. This class handles click wiring and casting. createRowViewHolder calls the
 * subclass factory and forwards clicks on the chosen view to the row's item-clicked listener.
 * onBindRowViewHolder stores the item on the holder before delegating to the typed bind.
 */
package com.zenrorio.ui.presenters.row

import android.view.View
import android.view.ViewGroup
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.RowPresenter
import androidx.viewbinding.ViewBinding

/**
 * Presenter with convenient viewBinding usage instead of findViewById and clickListener setter
 * */
abstract class BindingViewHolderRowPresenter<T : ViewBinding, R> : RowPresenter() {

    final override fun createRowViewHolder(parent: ViewGroup?): RowPresenter.ViewHolder =
        onCreateRowViewHolder(parent).also {
            // The holder's item and row are read at click time, so a click reports whatever was
            // bound last.
            getClickableView(it.binding)?.setOnClickListener { _ ->
                it.onItemViewClickedListener.onItemClicked(it as Presenter.ViewHolder, it.item, it, it.row)
            }
        }

    protected open fun getClickableView(binding: T): View? = null

    final override fun onBindRowViewHolder(vh: RowPresenter.ViewHolder?, item: Any?) {
        super.onBindRowViewHolder(vh, item)
        @Suppress("UNCHECKED_CAST")
        val holder = (vh as BindingViewHolderRowPresenter<T, R>.ViewHolder)
        @Suppress("UNCHECKED_CAST")
        holder.item = item as R
        onBindRowViewHolder(holder.binding, item)
    }

    abstract fun onCreateRowViewHolder(parent: ViewGroup?): ViewHolder

    abstract fun onBindRowViewHolder(binding: T, item: R)

    inner class ViewHolder(val binding: T) : RowPresenter.ViewHolder(binding.root) {
        var item: R? = null
    }
}
