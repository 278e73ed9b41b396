/*
 * Base for Leanback row presenters built from a ViewBinding: subclasses inflate the binding in
 * createViewHolder and fill it in bindData. Creating a holder also wires an optional action view,
 * so its clicks reach the holder's item-clicked listener with the item stored at bind time.
 */
package app.tv.presenter2

import android.view.View
import android.view.ViewGroup
import androidx.leanback.widget.RowPresenter
import androidx.viewbinding.ViewBinding

abstract class BindingPresenter : RowPresenter() {

    protected open fun getActionView(binding: ViewBinding): View? = null

    abstract fun createViewHolder(parent: ViewGroup?): ViewHolder
    abstract fun bindData(binding: ViewBinding, item: Any?)

    final override fun createRowViewHolder(parent: ViewGroup?): RowPresenter.ViewHolder {
        val holder = createViewHolder(parent)
        val view = getActionView(holder.binding)
        view?.setOnClickListener {
            holder.onItemViewClickedListener.onItemClicked(holder, holder.item, holder, holder.row)
        }
        return holder
    }

    final override fun onBindRowViewHolder(holder: RowPresenter.ViewHolder?, item: Any?) {
        super.onBindRowViewHolder(holder, item)
        // The cast holds because the final createRowViewHolder only returns this inner ViewHolder.
        val viewHolder = holder as ViewHolder
        viewHolder.item = item
        bindData(viewHolder.binding, item)
    }

    inner class ViewHolder(val binding: ViewBinding) : RowPresenter.ViewHolder(binding.root) {

        var item: Any? = null

    }

}
