/*
 * Leanback presenter that renders profile subscription cards. The title and image go on the card
 * itself, and a layout chosen by the ProfileSubscription subtype is inflated into a description
 * container. Binding fills that layout's item_offer and description text views, and unbinding
 * empties the container so the next bind starts from nothing. For the available variant, the price
 * inside the description is enlarged with a relative size span.
 */
package feature.subscription.presenter

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.leanback.widget.Presenter
import com.zenrorio.R
import com.zenrorio.feature.services.model.SubscriptionItem
import com.zenrorio.databinding.SubscriptionCardViewBinding
import app.ui.ext.loadWithError

class SubscriptionPresenter : Presenter() {

    override fun onCreateViewHolder(parent: ViewGroup?): SubscriptionViewHolder {
        return SubscriptionViewHolder(
            SubscriptionCardViewBinding.inflate(LayoutInflater.from(parent?.context), parent, false)
        )
    }

    /**
     * Each bind attaches a new child layout to the container. Without clearing it, reused holders
     * would stack layouts, and findViewById could return an older child's views.
     */
    override fun onUnbindViewHolder(viewHolder: ViewHolder) {
        if (viewHolder is SubscriptionViewHolder) {
            viewHolder.descriptionContainer.removeAllViews()
        }
    }

    private fun bindSubscription(viewHolder: SubscriptionViewHolder, item: SubscriptionItem.ProfileSubscription) {
        viewHolder.titleView.text = item.title
        viewHolder.imageView.loadWithError(item.imageUrl, R.drawable.ic_default_subscription)
        when (item) {
            is SubscriptionItem.ProfileSubscription.Available -> {
                // inflateLayout returns the container, not the inflated child, so the lookups in
                // bindTitleAndDescription search the whole container, which holds only this child
                // after unbinding.
                val view = inflateLayout(viewHolder.descriptionContainer, R.layout.item_available)
                view.bindTitleAndDescription(
                    item.description,
                    buildDescription(view.context, item.totalPrice)
                )
            }
            is SubscriptionItem.ProfileSubscription.TryAndBuy -> {
                inflateLayout(viewHolder.descriptionContainer, R.layout.item_try_and_buy)
                    .bindTitleAndDescriptionText(item.description, item.tryDescription)
            }
            is SubscriptionItem.ProfileSubscription.Current -> {
                inflateLayout(viewHolder.descriptionContainer, R.layout.item_current)
                    .bindTitleAndDescriptionText(item.description, item.currentDate)
            }
            is SubscriptionItem.ProfileSubscription.Suspend -> {
                // The suspended variant only shows its static layout, and no item text is bound
                // into it.
                inflateSuspendView(viewHolder.descriptionContainer)
            }
        }
    }

    private fun View.bindTitleAndDescriptionText(
        offerItem: String?,
        description: String?
    ) {
        findViewById<TextView>(R.id.item_offer).text = offerItem
        findViewById<TextView>(R.id.description).text = description
    }

    private fun View.bindTitleAndDescription(
        offerItem: String?,
        description: CharSequence
    ) {
        findViewById<TextView>(R.id.item_offer).text = offerItem
        findViewById<TextView>(R.id.description).text = description
    }

    private fun buildDescription(
        context: Context,
        totalPrice: String?,
    ): CharSequence {
        val prefix = context.resources.getString(R.string.feature_prefix)
        val postfix = context.resources.getString(R.string.feature_postfix)
        // With no price, the description is just the prefix text and has no span.
        var description: CharSequence = prefix
        if (totalPrice != null) {
            totalPrice.let {
                // Example: with prefix "A", postfix "B" and price "299", the text is "A B 299"
                // (length 7). The span runs from 7 − 3 = 4 to 7, so only "299" is enlarged. This
                // depends on the price being the last placeholder in the format.
                SpannableString(
                    String.format(
                        "%s %s %s",
                        prefix,
                        postfix,
                        totalPrice
                    )
                ).apply {
                    setSpan(
                        RelativeSizeSpan(FEATURE_SPAN_SIZE),
                        length - it.length,
                        length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }.also { description = it }
            }
        }
        return description
    }

    private fun inflateSuspendView(container: ViewGroup) {
        inflateLayout(container, R.layout.item_suspend_full)
    }

    private fun inflateLayout(container: ViewGroup, @LayoutRes layoutId: Int): View {
        // attachToRoot is true, so the child is added to the container immediately and inflate
        // returns the container itself.
        return LayoutInflater.from(container.context).inflate(layoutId, container, true)
    }

    /**
     * Items that are not ProfileSubscription leave the card unbound. The cast expects holders
     * created by onCreateViewHolder.
     */
    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any?) {
        if (item is SubscriptionItem.ProfileSubscription) {
            bindSubscription(viewHolder as SubscriptionViewHolder, item)
        }
    }

    class SubscriptionViewHolder(binding: SubscriptionCardViewBinding) : ViewHolder(binding.root) {
        val titleView: TextView = binding.subscriptionTitle
        val imageView: ImageView = binding.subscriptionImage
        val descriptionContainer: ViewGroup = binding.subscriptionDescriptionContainer
    }

    companion object {
        /**
         * Relative scale applied to the price text in the available variant's description.
         */
        private const val FEATURE_SPAN_SIZE = 1.43f
    }
}
