/*
 * Binds a subscription details item into a FlowGroupBinding row. Short details show only a title
 * and hide group. Full details also show an HTML description, a cover loaded with Glide and up to
 * four advantage slots, each a name with an icon in its compound drawable. onBindRowViewHolder
 * drops any item or holder of another type, then bindDetails picks the path by subtype. For full
 * details bindFirstAdvantages runs before bindAdvantageList, which sets the final visibility of
 * flow and of the slots.
 */
package app.tv.presenter2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.leanback.widget.RowPresenter
import com.bumptech.glide.RequestManager
import com.zenrorio.feature.services.model.Advantage
import com.zenrorio.feature.services.model.SubscriptionItem.Details
import app.ui.binding.FlowGroupBinding
import app.ui.binding.TextViewBinding
import app.extensions.toSpannedHtml
import com.zenrorio.kotlinutil.extensions.then
import com.zenrorio.tools.helpers.glide.AdvantagesTarget
import com.zenrorio.tools.helpers.glide.advantagesIconOptions
import com.zenrorio.tools.helpers.glide.setAdvantagesDrawableStub
import com.zenrorio.ui.custom.HorizontalImageRequestOptions

class SubscriptionDetailsPresenter(
    private val requestManager: RequestManager,
    context: Context,
) : RowPresenter() {

    companion object

    /**
     * Fetched once per presenter and applied to every cover load in bindFullDetails.
     */
    private val config = HorizontalImageRequestOptions.get()

    init {
        headerPresenter = null
        selectEffectEnabled = false
    }

    override fun createRowViewHolder(parent: ViewGroup?): ViewHolder {
        return ViewHolder(FlowGroupBinding.inflate(LayoutInflater.from(parent?.context), parent, false))
    }

    override fun onBindRowViewHolder(viewHolder: RowPresenter.ViewHolder?, item: Any?) {
        super.onBindRowViewHolder(viewHolder, item)
        // If the item or holder is of another type, the method returns quietly and writes nothing
        // to the views.
        val details = item as? Details ?: return
        val holder = viewHolder as? ViewHolder ?: return
        bindDetails(details, holder.binding)
    }

    private fun bindDetails(details: Details, binding: FlowGroupBinding) {
        when (details) {
            is Details.FullDetails -> bindFullDetails(binding, details)
            is Details.ShortDetails -> bindShortDetails(binding, details)
        }
    }

    private fun bindShortDetails(
        binding: FlowGroupBinding,
        details: Details.ShortDetails,
    ) {
        binding.subtitleText.text = details.title
        // bindFullDetails sets group back to VISIBLE, so a view reused between the two kinds of
        // details ends with the right visibility.
        binding.group.visibility = View.GONE
    }

    private fun bindFullDetails(
        binding: FlowGroupBinding,
        details: Details.FullDetails,
    ) = with(binding) {
        subtitleText.text = details.title
        group.visibility = View.VISIBLE
        // A null description sets the text to null, which clears whatever a reused view showed
        // before.
        titleText.text = details.description?.toSpannedHtml(titleText.context)
        val options = config
        requestManager.load(details.cover).apply(options).into(iconImage)

        val isTwo = details.advantages.size <= 1
        // With an empty list this returns early, and bindAdvantageList below hides
        // flow.
        bindFirstAdvantages(details.advantages, binding)
        bindAdvantageList(details.advantages, binding)
        isTwo.then(Unit, Unit)
    }

    private fun bindAdvantageList(
        list: List<Advantage>,
        binding: FlowGroupBinding,
    ) = with(binding) {
        // Slot visibility comes from the list size. With two advantages, item1 and item2 show and
        // item3 and item4 are GONE; with six, all four slots show.
        flow.visibility = if (list.isEmpty()) View.GONE else View.VISIBLE
        val items = arrayListOf(item1, item2, item3, item4)
        items.forEachIndexed { index, item ->
            item.root.visibility = if (index < list.size) View.VISIBLE else View.GONE
        }
        // take(4) limits binding to the four slots and fills them in list order, so a fifth or
        // later advantage is never shown.
        list.take(4).forEachIndexed { index, advantage ->
            bindAdvantage(items[index], advantage)
        }

        when (list.size) {
            3 -> {
                bindAdvantage(item1, list[0])
                bindAdvantage(item2, list[1])
                bindAdvantage(item3, list[2])
            }

            4 -> {
                bindAdvantage(item1, list[0])
                bindAdvantage(item2, list[1])
                bindAdvantage(item3, list[2])
                bindAdvantage(item4, list[3])
            }
        }
    }

    private fun bindFirstAdvantages(
        list: List<Advantage>,
        binding: FlowGroupBinding,
    ) {
        if (list.isEmpty()) return
        binding.flow.visibility = View.VISIBLE

        when (list.size) {
            1 -> {
                bindAdvantage(binding.item1, list[0])
            }

            2 -> {
                bindAdvantage(binding.item1, list[0])
                bindAdvantage(binding.item2, list[1])
            }
        }
    }

    private fun bindAdvantage(binding: TextViewBinding, advantage: Advantage) {
        binding.root.text = advantage.name
        // The stub drawable is set first, so the slot has a placeholder until the icon request
        // completes; the target then sets the loaded icon as the left compound drawable.
        binding.root.setAdvantagesDrawableStub()
        requestManager
            .asDrawable()
            .load(advantage.iconUrl)
            .apply(advantagesIconOptions.get())
            .into(AdvantagesTarget(advantagesIconOptions) {
                binding.root.setCompoundDrawables(it, null, null, null)
            })
    }

    /**
     * Wraps the binding so the bind code can reach its views; the binding's root is the row view
     * that Leanback lays out.
     */
    data class ViewHolder(val binding: FlowGroupBinding) : RowPresenter.ViewHolder(binding.root)

    /**
     * This runs on every attach, so a reused view picks up the current display width, for example
     * 1920 pixels on a screen 1920 pixels wide.
     */
    override fun onRowViewAttachedToWindow(viewHolder: RowPresenter.ViewHolder?) {
        super.onRowViewAttachedToWindow(viewHolder)
        // Stretch the row to the full screen width
        viewHolder?.view?.layoutParams?.width = viewHolder?.view?.context?.resources?.displayMetrics?.widthPixels!!
    }
}
