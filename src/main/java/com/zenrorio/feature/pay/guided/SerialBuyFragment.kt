package com.zenrorio.feature.pay.guided

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.os.BundleCompat
import androidx.core.os.bundleOf
import androidx.leanback.app.GuidedStepSupportFragment
import androidx.leanback.widget.GuidanceStylist
import androidx.leanback.widget.GuidedAction
import androidx.leanback.widget.GuidedActionsStylist
import com.bumptech.glide.Glide
import com.zenrorio.R
import com.zenrorio.feature.moreinfo.model.BuyItem
import app.payment2.GuidedPaymentFragment

class SerialBuyFragment : GuidedPaymentFragment(), org.koin.core.component.KoinComponent {
    lateinit var rootView: View

    companion object {
        private const val PAYLOAD = "PAYLOAD"
        private val TAG = SerialBuyFragment::class.java.simpleName

        /**
         * Throws when the arguments hold no SerialBuyItem under PAYLOAD, including when
         * newInstance was given some other BuyItem subtype.
         */
        private fun extractBuyItem(bundle: Bundle): BuyItem.VodBuy.SerialBuyItem {
            return BundleCompat.getParcelable(bundle, PAYLOAD, BuyItem.VodBuy.SerialBuyItem::class.java)
                ?: throw IllegalArgumentException("No buy item provided")
        }

        fun newInstance(buyItem: BuyItem): SerialBuyFragment {
            val fragment = SerialBuyFragment()
            fragment.arguments = bundleOf(PAYLOAD to buyItem)
            return fragment
        }
    }

    lateinit var buyItem: BuyItem.VodBuy.SerialBuyItem

    /**
     * Builds the "Close" action button for the guided step UI.
     *
     * @return A [GuidedAction] configured as a close button.
     */
    private fun buildDismissAction(): GuidedAction {
        // The stylist's onProvideItemLayoutId(viewType) maps view type 2 to the red outlined button layout.
        return GuidedAction.Builder(requireContext())
            .id(2)
            .title(getString(R.string.close))
            .editable(false)
            .build()
    }

    /**
     * Builds an action for a "Season Offer" option.
     * Represents a purchasable season of the serial.
     *
     * @param item The [BuyItem.SeasonOfferItem] containing details of the season offer.
     * @return A [GuidedAction] configured for the season offer.
     */
    private fun buildSeasonOfferAction(item: BuyItem.SeasonOfferItem): GuidedAction {
        return BaseAction
            .SeasonOfferAction
            .SeasonOfferActionBuilder(requireContext())
            .id(0)
            .title(formatOfferTitle(item))
            .build(item)
    }

    /**
     * Builds an action for buying the entire "Serial Buy" package.
     * Represents a purchase option for the whole serial.
     *
     * @param buyItem The [BuyItem.VodBuy.SerialBuyItem] containing details of the serial.
     * @return A [GuidedAction] configured for the entire serial purchase.
     */
    private fun buildSerialBuyAction(buyItem: BuyItem.VodBuy.SerialBuyItem): GuidedAction {
        return BaseAction
            .SerialBuyAction
            .SerialBuyActionBuilder(requireContext())
            .id(1)
            .title(getString(R.string.ir_pay_serial_buy_title))
            .build(buyItem)
    }

    /**
     * Formats the title for a season offer based on its season number.
     *
     * @param item The [BuyItem.SeasonOfferItem] to extract the season number from.
     * @return A formatted title as a [String], or null if the season number is unavailable.
     */
    private fun formatOfferTitle(item: BuyItem.SeasonOfferItem): String? {
        // Returns null when seasonNumber is null. Otherwise it is the prefix, a space and the
        // number, for example "<prefix> 3".
        return item.seasonNumber?.let { seasonNumber ->
            String.format("%s %d", getString(R.string.ir_pay_serial_buy_season_offer_title), seasonNumber)
        }
    }


    /**
     * Adds the close action, the whole serial action and one action per season offer.
     *
     * @param actions A mutable list to populate with actions.
     * @param savedInstanceState The saved instance state.
     */
    override fun onCreateActions(actions: MutableList<GuidedAction>, savedInstanceState: Bundle?) {
        // Close is always added first. The whole-serial action is added only when offerGroups is
        // non-null. After that comes one action per season, and none if seasonBuyItems is null.
        // Every season action has id 0, so they are told apart by type and offerItem, not by id.
        actions.add(buildDismissAction())
        if (buyItem.offerGroups != null) {
            actions.add(buildSerialBuyAction(buyItem))
        }
        buyItem.seasonBuyItems?.forEach { offerItem ->
            actions.add(buildSeasonOfferAction(item = offerItem))
        }
    }

    /**
     * Customizes the appearance of the guidance view for the guided step.
     *
     * @param savedInstanceState The saved instance state.
     * @return A [GuidanceStylist.Guidance] object with the buy item's title and description.
     */
    override fun onCreateGuidance(savedInstanceState: Bundle?): GuidanceStylist.Guidance {
        // No breadcrumb and no icon are shown.
        return GuidanceStylist.Guidance(buyItem.title, buyItem.description, null, null)
    }

    override fun onGuidedActionClicked(action: GuidedAction) {
        // Only the two BaseAction subtypes are handled here. A plain GuidedAction such as Close
        // matches no branch in this method.
        when(action) {
            is BaseAction.SerialBuyAction -> {
                GuidedStepSupportFragment.add(
                    parentFragmentManager,
                    GuidedBuyStepFragment
                        .newInstance(buyItem = buyItem)
                )
            }
            is BaseAction.SeasonOfferAction -> {
                // A season offer without a seasonAction or without offerGroups opens no step.
                action
                    .offerItem
                    .seasonAction
                    ?.offerGroups
                    ?.also {
                        // The season step reuses the serial's balance, poster and description. Its
                        // title is the season title, breadCrumb carries the serial title, and
                        // seasonMetadataId marks the clicked season.
                        GuidedStepSupportFragment.add(
                            parentFragmentManager,
                            GuidedBuyStepFragment
                                .newInstance(
                                    buyItem = BuyItem.VodBuy.SeasonBuyItem(
                                        reloadActionsId = buyItem.reloadActionsId,
                                        description = buyItem.description,
                                        balance = buyItem.balance,
                                        balanceMessage = buyItem.balanceMessage,
                                        offerGroups = it,
                                        poster = buyItem.poster,
                                        title = formatOfferTitle(item = action.offerItem),
                                        breadCrumb = buyItem.title,
                                        seasonMetadataId = action.offerItem.id
                                    )
                                )
                        )
                    }
            }
        }
    }
    /**
     * The sealed subtypes let onGuidedActionClicked match on type and carry their own payload.
     */
    sealed class BaseAction : GuidedAction() {
        class SeasonOfferAction private constructor(val offerItem: BuyItem.SeasonOfferItem): BaseAction() {
            class SeasonOfferActionBuilder(context: Context): GuidedAction.BuilderBase<SeasonOfferActionBuilder>(context) {
                fun build(offerItem: BuyItem.SeasonOfferItem): GuidedAction {
                    // The private constructors force creation through the builders. applyValues
                    // copies the builder's id and title onto the new instance.
                    return SeasonOfferAction(offerItem)
                        .also{ action -> applyValues(action) }
                }
            }
        }

        class SerialBuyAction private constructor(private val offers: List<*>?): BaseAction() {
            class SerialBuyActionBuilder(context: Context): GuidedAction.BuilderBase<SerialBuyActionBuilder>(context) {
                fun build(offerItem: BuyItem): GuidedAction {
                    return SerialBuyAction(offers = offerItem.offerGroups)
                        .also{ action -> applyValues(action) }
                }
            }
        }
    }

    class GuidedActionStylist: GuidedActionsStylist() {
        override fun onProvideItemLayoutId(): Int {
            return R.layout.guided_step_action_item_button
        }

        /**
         * Only view type 2 gets the red outlined layout. Every other type uses the default button
         * layout from onProvideItemLayoutId().
         */
        override fun onProvideItemLayoutId(viewType: Int): Int {
            return when(viewType) {
                2 -> R.layout.guided_step_action_item_button_red_out
                else -> onProvideItemLayoutId()
            }
        }

        override fun getItemViewType(action: GuidedAction): Int {
            return action.id.toInt()
        }
    }

    override fun onCreateButtonActionsStylist(): GuidedActionsStylist {
        return SerialBuyFragment.GuidedActionStylist()
    }

    override fun onGuidedActionFocused(action: GuidedAction?) {
        super.onGuidedActionFocused(action)
    }

    private fun getBackgroundView(): ImageView? = requireView().findViewById(R.id.pay_poster_background)


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Fails with a NullPointerException if the superclass returns no view. rootView is only
        // set once this has run.
        return super.onCreateView(inflater, container, savedInstanceState)!!.apply {
            this@SerialBuyFragment.rootView = this
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        // This must run before super.onCreate, because the guided step builds its actions there
        // and onCreateActions reads buyItem. Missing arguments throw here.
        buyItem = arguments
            ?.let(Companion::extractBuyItem)!!
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The background is loaded even when poster is null, while loadPoster is called only for a
        // non-null poster.
        getBackgroundView()?.also { background ->
            background.visibility = View.VISIBLE
            Glide.with(requireContext())
                .load(buyItem.poster)
                .into(background)
        }
        buyItem.poster?.also {
            loadPoster(poster = it)
        }
    }

}
