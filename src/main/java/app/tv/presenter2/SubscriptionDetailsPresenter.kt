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
import extensions.formatHtmlResource
import imageconfig.ImageConfigFactory
import imageloading.ImageHelper
import imageloading.ResizedDrawableTarget
import util.ifElse

/**
 * Shows one Details row. Full details fill the title, description, cover and up to four
 * advantages. Short details set only the title and hide the full description.
 */
class SubscriptionDetailsPresenter(
    private val requestManager: RequestManager,
    context: Context,
) : RowPresenter() {

    companion object

    private val config = ImageConfigFactory.create(context)

    init {
        // The row has no header and is not dimmed or highlighted when selected.
        headerPresenter = null
        selectEffectEnabled = false
    }

    override fun createRowViewHolder(parent: ViewGroup?): ViewHolder {
        return ViewHolder(FlowGroupBinding.inflate(LayoutInflater.from(parent?.context), parent, false))
    }

    override fun onBindRowViewHolder(viewHolder: RowPresenter.ViewHolder?, item: Any?) {
        super.onBindRowViewHolder(viewHolder, item)
        // Items that are not Details, or holders made by another presenter, keep only the base
        // binding.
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
        // Views not touched here keep whatever an earlier bind of this holder left in them.
        binding.fullDescription.visibility = View.GONE
    }

    private fun bindFullDetails(
        binding: FlowGroupBinding,
        details: Details.FullDetails,
    ) = with(binding) {
        subtitleText.text = details.title
        // A null description sets null text, which clears the title view.
        titleText.text = details.description?.formatHtmlResource(titleText.context)
        val options = config
        requestManager.load(details.cover).apply(options).into(iconImage)

        val isTwo = details.advantages.size <= 1
        // With an empty list this returns early, but bindAdvantageList below still makes
        // flowAdvantagesFirst visible.
        bindFirstAdvantages(details.advantages, binding)
        bindAdvantageList(details.advantages, binding)
        ifElse(isTwo, Unit, Unit)
    }

    private fun bindAdvantageList(
        list: List<Advantage>,
        binding: FlowGroupBinding,
    ) = with(binding) {
        flowAdvantagesFirst.visibility = View.VISIBLE
        val items = arrayListOf(tvAdvantage1, tvAdvantage2, tvAdvantage3, tvAdvantage4)
        // take(4) keeps the index inside the four text views. A fifth advantage or later is never
        // shown.
        list.take(4).forEachIndexed { index, advantage ->
            bindAdvantage(items[index], advantage)
        }

        when (list.size) {
            3 -> {
                bindAdvantage(tvAdvantage1, list[0])
                bindAdvantage(tvAdvantage2, list[1])
                bindAdvantage(tvAdvantage3, list[2])
            }

            4 -> {
                bindAdvantage(tvAdvantage1, list[0])
                bindAdvantage(tvAdvantage2, list[1])
                bindAdvantage(tvAdvantage3, list[2])
                bindAdvantage(tvAdvantage4, list[3])
            }
        }
    }

    private fun bindFirstAdvantages(
        list: List<Advantage>,
        binding: FlowGroupBinding,
    ) {
        if (list.isEmpty()) return
        binding.flowAdvantagesFirst.visibility = View.VISIBLE

        when (list.size) {
            1 -> {
                bindAdvantage(binding.tvAdvantage1, list[0])
            }

            2 -> {
                bindAdvantage(binding.tvAdvantage1, list[0])
                bindAdvantage(binding.tvAdvantage2, list[1])
            }
        }
    }

    /**
     * setCompoundDrawables draws with the drawable's existing bounds, unlike the
     * WithIntrinsicBounds variant. The icon goes in the start slot, left of the name.
     */
    private fun bindAdvantage(binding: TextViewBinding, advantage: Advantage) {
        binding.root.text = advantage.name
        ImageHelper.prepare(binding.root)
        val context = binding.root.context
        val width = ImageHelper.get().width(context)
        val height = ImageHelper.get().height(context)
        requestManager
            .asDrawable()
            .load(advantage.iconUrl)
            .apply(ImageHelper.get().create(binding.root.context))
            .into(ResizedDrawableTarget(width, height) {
                binding.root.setCompoundDrawables(it, null, null, null)
            })
    }

    data class ViewHolder(val binding: FlowGroupBinding) : RowPresenter.ViewHolder(binding.root)

    override fun onRowViewAttachedToWindow(viewHolder: RowPresenter.ViewHolder?) {
        /**
         * This runs on every attach, so the width is reset each time. The !! throws if any link in
         * the chain is null.
         */
        super.onRowViewAttachedToWindow(viewHolder)
        // Stretch the row to the full screen width
        viewHolder?.view?.layoutParams?.width = viewHolder?.view?.context?.resources?.displayMetrics?.widthPixels!!
    }
}
