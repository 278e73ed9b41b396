/*
 * Binds profile subscription items to leanback cards: onCreateViewHolder inflates the card and
 * keeps its title, logo and description container, and onBindViewHolder fills the title and logo
 * and then inflates one of four description layouts into the container, chosen by the
 * subscription's subtype. Each bind appends a description layout to the container and
 * onUnbindViewHolder empties it again, so bind and unbind must alternate for a card to show a
 * single description. Available subscriptions get a price line whose amount is enlarged by a span.
 */
package com.zenrorio.ui.presenters.card.services

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.leanback.widget.Presenter

import com.zenrorio.R
import com.zenrorio.databinding.SubscriptionCardViewBinding
import com.zenrorio.feature.services.model.SubscriptionItem
import com.zenrorio.tools.utils.loadImage

class SubscriptionCardPresenter : Presenter() {
    /**
     * Holds the three views taken once from the binding, so binding a recycled card reuses them.
     */
    class SubscriptionViewHolder(binding: SubscriptionCardViewBinding) : Presenter.ViewHolder(binding.root) {
        val titleView: TextView = binding.subscriptionTitle
        val imageView: ImageView = binding.subscriptionImage
        val descriptionContainer: ViewGroup = binding.subscriptionDescriptionContainer
    }

    override fun onCreateViewHolder(parent: ViewGroup?): SubscriptionViewHolder {
        // attachToRoot is false, so the card is not added to parent here and the hosting row adds
        // it.
        val binding = SubscriptionCardViewBinding.inflate(LayoutInflater.from(parent?.context), parent, false)
        return SubscriptionViewHolder(binding)
    }

    /**
     * Only ProfileSubscription items are bound, and any other item leaves the card as it is. The
     * cast assumes the holder was made by onCreateViewHolder.
     */
    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any?) {
        if (item is SubscriptionItem.ProfileSubscription)
            onBindSubscription(viewHolder as SubscriptionViewHolder, item)
    }

    private fun onBindSubscription(
        viewHolder: SubscriptionViewHolder,
        subscription: SubscriptionItem.ProfileSubscription,
    ) {
        viewHolder.apply {
            titleView.text = subscription.title
            imageView.loadImage(subscription.imageUrl, R.drawable.stub_subscription_logo)
            // Each branch appends its own layout to the container. Suspend only inflates its
            // layout and fills no text.
            when (subscription) {
                is SubscriptionItem.ProfileSubscription.Available -> {
                    val view = getDescriptionView(descriptionContainer, R.layout.merge_available_subscription_view)
                    bindDescription(
                        view,
                        subscription.description,
                        getSpannableTotalPrice(view.context, subscription.totalPrice)
                    )
                }
                is SubscriptionItem.ProfileSubscription.Suspend -> bindAsSuspend(descriptionContainer)
                is SubscriptionItem.ProfileSubscription.TryAndBuy -> {
                    val view = getDescriptionView(descriptionContainer, R.layout.merge_try_and_buy_subscription_view)
                    bindDescription(view, subscription.description, subscription.tryDescription)
                }
                is SubscriptionItem.ProfileSubscription.Current -> {
                    val view = getDescriptionView(descriptionContainer, R.layout.merge_current_subscription_view)
                    bindDescription(view, subscription.description, subscription.currentDate)
                }
            }
        }
    }

    /**
     * Each bind appends another layout to the same container, so clearing it here keeps
     * descriptions from piling up on a recycled card.
     */
    override fun onUnbindViewHolder(viewHolder: ViewHolder) {
        (viewHolder as? SubscriptionViewHolder)?.descriptionContainer?.removeAllViews()
    }

    /**
     * Inflating with attachToRoot true returns the container itself, not the inflated layout, so
     * later findViewById calls search everything in the container.
     */
    private fun getDescriptionView(viewGroup: ViewGroup, layoutId: Int): View =
        LayoutInflater.from(viewGroup.context).inflate(layoutId, viewGroup, true)

    /**
     * Takes a CharSequence so the span-styled price from getSpannableTotalPrice is set unchanged.
     * Each layout passed in must contain both ids: otherwise findViewById returns null and the
     * assignment throws.
     */
    private fun bindDescription(view: View, description: String?, payState: CharSequence) {
        view.findViewById<TextView>(R.id.subscription_description).text = description
        view.findViewById<TextView>(R.id.subscription_pay_state).text = payState
    }

    /**
     * Same as the CharSequence variant, but it accepts a null payState, which leaves that TextView
     * empty.
     */
    private fun bindDescription(view: View, description: String?, payState: String?) {
        view.findViewById<TextView>(R.id.subscription_description).text = description
        view.findViewById<TextView>(R.id.subscription_pay_state).text = payState
    }

    private fun bindAsSuspend(viewGroup: ViewGroup) {
        getDescriptionView(viewGroup, R.layout.merge_susspend_subscription_view)
    }

    /**
     * Builds "<connect> <from> <price>" and scales only the trailing price. For example,
     * "Connect", "from" and "299" give a 16-character string whose span covers indices 13 to 16.
     * With no price, only the connect text is returned, without the price-from prefix or any span.
     */
    private fun getSpannableTotalPrice(context: Context, totalPrice: String?): CharSequence {
        val connectSubPrice = context.resources.getString(R.string.connect_subscription)
        val priceFrom = context.resources.getString(R.string.price_from)
        return if (totalPrice != null) {
            val spannableContent = SpannableString(
                String.format("%s %s %s", connectSubPrice, priceFrom, totalPrice)
            )
            // Enlarge the price at the end of the text
            spannableContent.setSpan(
                RelativeSizeSpan(SIZE_SPAN_PROPORTION),
                spannableContent.length - totalPrice.length,
                spannableContent.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannableContent
        } else {
            connectSubPrice
        }
    }

    companion object {
        /**
         * Relative scale for the price span: the price is drawn 1.43 times the size of the rest of
         * the text.
         */
        private const val SIZE_SPAN_PROPORTION: Float = 1.43f
    }
}
