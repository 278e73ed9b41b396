/*
 * Presents a subscription action button as a full-width row with no header and no select effect.
 * Because the button is returned as the action view, BindingPresenter forwards its clicks to the
 * item-clicked listener. Binding sets the button's label from the item name and its top margin
 * from marginTop.
 */
package app.tv.presenter2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.leanback.widget.RowPresenter
import androidx.viewbinding.ViewBinding
import app.ui.binding.SingleButtonBinding
import com.zenrorio.feature.services.model.SubscriptionItem

class SubscriptionButtonPresenter(
    private val marginTop: Int
) : BindingPresenter() {

    init {
        headerPresenter = null
        selectEffectEnabled = false

    }

    /**
     * Without this override the base returns null and no click is wired.
     */
    override fun getActionView(binding: ViewBinding): View? = getActionButton(binding as SingleButtonBinding)

    override fun bindData(binding: ViewBinding, item: Any?) {
        bind(binding as SingleButtonBinding, item as SubscriptionItem.ClickableSubscriptionItem.ActionButton)
    }

    override fun createViewHolder(parent: ViewGroup?): ViewHolder {
        val inflater = LayoutInflater.from(parent?.context)
        // Throws NullPointerException if parent is null.
        val binding =  SingleButtonBinding.inflate(inflater, parent!!, false)

        return ViewHolder(binding)
    }

    protected fun getActionButton(binding: SingleButtonBinding): View? {
        return binding.actionButton
    }

    fun bind(binding: SingleButtonBinding, item: SubscriptionItem.ClickableSubscriptionItem.ActionButton) {
        bindButton(item, binding.actionButton)
    }

    private fun bindButton(
        item: SubscriptionItem.ClickableSubscriptionItem.ActionButton,
        actionButton: Button?,
    ) {
        actionButton?.run {

            (layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin = marginTop
            text = item.name

        }

    }


    override fun onRowViewAttachedToWindow(holder: RowPresenter.ViewHolder?) {
        super.onRowViewAttachedToWindow(holder)


        // Every attach stretches the row to the screen width in pixels.
        val rowWidth = holder?.view?.context?.resources?.displayMetrics?.widthPixels

        holder?.view?.layoutParams?.also {
            it.width = rowWidth!!
        }

    }


}
