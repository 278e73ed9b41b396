/*
 * Renders a subscription Details item as a Leanback row, either fully (title, HTML description,
 * Glide-loaded cover and advantage labels with icons) or as a short title-only form. Binding
 * enters through onBindRowViewHolder, which skips items that aren't Details and holders of another
 * type. It then goes through onDetailsLoaded, which picks the branch by Details subtype. For full
 * details, the advantage count chooses between the single-row and two-row label layouts. Each
 * label shows a stub icon until its real icon arrives, and the row is stretched to screen width
 * when attached.
 */
package com.zenrorio.ui.presenters.row

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.leanback.widget.RowPresenter
import com.bumptech.glide.RequestManager
import com.zenrorio.databinding.ItemAdvantageBinding
import com.zenrorio.databinding.SubscriptionDetailsItemBinding
import com.zenrorio.feature.services.model.Advantage
import com.zenrorio.feature.services.model.SubscriptionItem.Details
import com.zenrorio.kotlinutil.extensions.then
import com.zenrorio.tools.extensions.fromHtml
import com.zenrorio.tools.helpers.glide.advantagesIconOptions
import com.zenrorio.tools.helpers.glide.AdvantagesTarget
import com.zenrorio.tools.helpers.glide.setAdvantagesDrawableStub
import com.zenrorio.ui.custom.HorizontalImageRequestOptions

class SubscriptionDetailedRowPresenter(private val requestManager: RequestManager) : RowPresenter() {

    /**
     * Clearing the header presenter and turning off the select effect gives the row no header and
     * no selection effect.
     */
    init {
        headerPresenter = null
        selectEffectEnabled = false
    }

    /**
     * One options instance is built per presenter and reused for every cover load.
     */
    private val options = HorizontalImageRequestOptions.get()

    data class ViewHolder(val binding: SubscriptionDetailsItemBinding) :
        RowPresenter.ViewHolder(binding.root)

    private fun bindFullDetails(binding: SubscriptionDetailsItemBinding, item: Details.FullDetails) {
        with(binding) {
            // The block is made visible again because a reused holder may have been hidden by an
            // earlier short-details bind.
            fullDescription.visibility = View.VISIBLE
            tvTitle.text = item.title
            // A null description sets null text, so the view shows no text rather than keeping an
            // old value.
            tvDescription.text = item.description?.fromHtml()
            requestManager.load(item.cover).apply(options).into(ivCover)
            // Zero or one advantage chooses the single-row layout, and three or more choose the
            // two-row layout.
            val singleAdvantageRow = item.advantages.count() <= 1
            // Only the layout that matches the advantage count is bound
            if (singleAdvantageRow) {
                fetchSingleRow(item.advantages, binding)
            } else {
                fetchTwoRows(item.advantages, binding)
            }
        }
    }

    private fun bindShortDetails(binding: SubscriptionDetailsItemBinding, item: Details.ShortDetails) {
        binding.tvTitle.text = item.title
        // Only visibility changes here, so cover and labels from an earlier full bind stay set but
        // are hidden.
        binding.fullDescription.visibility = View.GONE
    }

    /**
     * The stub drawable fills the label straight away, and the target callback later replaces it
     * with the loaded icon in the leading compound-drawable slot.
     */
    private fun fetchAdvantage(binding: ItemAdvantageBinding, advantage: Advantage) {
        binding.root.text = advantage.name
        binding.root.setAdvantagesDrawableStub()
        requestManager.asDrawable()
            .load(advantage.iconUrl)
            .apply(advantagesIconOptions.get())
            .into(AdvantagesTarget(advantagesIconOptions) { drawable ->
                binding.root.setCompoundDrawables(drawable, null, null, null)
            })
    }

    /**
     * With an empty list nothing is bound, and the visibility of flowAdvantagesFirst is left as it
     * was.
     */
    private fun fetchSingleRow(advantages: List<Advantage>, binding: SubscriptionDetailsItemBinding) {
        when {
            advantages.isNotEmpty() -> {
                binding.flowAdvantagesFirst.visibility = View.VISIBLE
                when (advantages.size) {
                    1 -> fetchAdvantage(binding.tvAdvantage1, advantages[0])
                    2 -> {
                        fetchAdvantage(binding.tvAdvantage1, advantages[0])
                        fetchAdvantage(binding.tvAdvantage2, advantages[1])
                    }
                }
            }
        }
    }

    /**
     * Labels are filled in list order; six advantages show only the first four, and the rest are
     * dropped.
     */
    private fun fetchTwoRows(advantages: List<Advantage>, binding: SubscriptionDetailsItemBinding) {
        binding.flowAdvantagesFirst.visibility = View.VISIBLE
        val advantagesTextHolders = arrayListOf(
            binding.tvAdvantage1,
            binding.tvAdvantage2,
            binding.tvAdvantage3,
            binding.tvAdvantage4
        )
        // take caps the list at MAX_ADVANTAGES_COUNT, so the index stays within the four label
        // holders.
        advantages.take(MAX_ADVANTAGES_COUNT).forEachIndexed { index, advantage ->
            fetchAdvantage(advantagesTextHolders[index], advantage)
        }
        when (advantages.size) {
            3 -> {
                fetchAdvantage(binding.tvAdvantage1, advantages[0])
                fetchAdvantage(binding.tvAdvantage2, advantages[1])
                fetchAdvantage(binding.tvAdvantage3, advantages[2])
            }
            4 -> {
                fetchAdvantage(binding.tvAdvantage1, advantages[0])
                fetchAdvantage(binding.tvAdvantage2, advantages[1])
                fetchAdvantage(binding.tvAdvantage3, advantages[2])
                fetchAdvantage(binding.tvAdvantage4, advantages[3])
            }
        }
    }


    private fun onDetailsLoaded(item: Details, binding: SubscriptionDetailsItemBinding) {
        when (item) {
            is Details.FullDetails -> bindFullDetails(binding, item)
            is Details.ShortDetails -> bindShortDetails(binding, item)
        }
    }


    override fun createRowViewHolder(parent: ViewGroup?): ViewHolder {
        val binding = SubscriptionDetailsItemBinding.inflate(LayoutInflater.from(parent?.context), parent, false)
        return ViewHolder(binding)
    }

    /**
     * Both casts are safe casts, so a mismatched item or holder gets only the base binding from
     * super.
     */
    override fun onBindRowViewHolder(vh: RowPresenter.ViewHolder?, item: Any?) {
        super.onBindRowViewHolder(vh, item)
        (item as? Details)?.let { details ->
            (vh as? ViewHolder)?.apply {
                onDetailsLoaded(details, binding)
            }
        }
    }

    override fun onRowViewAttachedToWindow(vh: RowPresenter.ViewHolder?) {
        super.onRowViewAttachedToWindow(vh)
        // Width is set to the display width in pixels; if any link in the chain is null, it falls
        // back to 0.
        vh?.view?.layoutParams?.width = vh?.view?.context?.resources?.displayMetrics?.widthPixels ?: 0
    }

    companion object {
        private const val MAX_ADVANTAGES_COUNT = 4
    }
}
