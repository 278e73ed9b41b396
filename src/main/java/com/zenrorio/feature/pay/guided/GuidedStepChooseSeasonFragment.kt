/*
 * Shows a TV guided-step screen where the user picks either a whole series or one of its seasons
 * to buy, then pushes the offer-group step for that choice. The series purchase arrives as a
 * parcelable in the fragment arguments. It is read in onCreate and kept in buyItem, which the
 * actions list, the guidance text, the poster and the click handling all read. The action id also
 * serves as the list view type, so the non-focusable title row gets its own layout. Focus events
 * on offer or subscription actions rewrite the guidance description.
 */
package com.zenrorio.feature.pay.guided

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.core.os.bundleOf
import androidx.leanback.app.GuidedStepSupportFragment
import androidx.leanback.widget.GuidanceStylist
import androidx.leanback.widget.GuidedAction
import androidx.leanback.widget.GuidedActionsStylist

import com.bumptech.glide.Glide
import com.zenrorio.R
import com.zenrorio.feature.moreinfo.model.BuyItem
import com.zenrorio.pay.offer.model.OfferGroupImpl
import com.zenrorio.pay.offer.model.OfferItem
import com.zenrorio.pay.subscription.model.OfferSubscriptionImpl
import com.zenrorio.tools.extensions.logw
import com.zenrorio.vod.monetization.MonetizationModel

import org.koin.core.component.KoinComponent

class GuidedStepChooseSeasonFragment: GuidedStepBasePayStepsFragment(), KoinComponent {

    /**
     * The action ids double as view types in the actions stylist: every season row shares id 0, so
     * ids here do not identify one row.
     */
    companion object {
        private const val PAYLOAD = "PAYLOAD"
        private const val ACTION_SEASON = 0L
        private const val ACTION_WHOLE_SERIAL = 1L
        private const val ACTION_TITLE = 2L

        fun newInstance(buyItem: BuyItem) : GuidedStepChooseSeasonFragment {
            val guidedChooseSeason = GuidedStepChooseSeasonFragment()
            guidedChooseSeason.arguments = bundleOf(PAYLOAD to buyItem)
            return guidedChooseSeason
        }

        /**
         * Throws if the arguments hold nothing under PAYLOAD, so a fragment built without
         * newInstance fails on creation instead of later.
         */
        private fun openBundle(args: Bundle): BuyItem.VodBuy.SerialBuyItem {
            return args.getParcelable(PAYLOAD)
                ?: throw IllegalArgumentException("No buy item provided")
        }
    }

    /**
     * Subclassing GuidedAction lets the click handler branch by type and read the attached
     * purchase data, instead of branching by id.
     */
    sealed class GuidedBuyAction : GuidedAction() {

        class Season private constructor(val seasonOfferItem: BuyItem.SeasonOfferItem) : GuidedBuyAction() {
            /**
             * BuilderBase is parameterised with this Builder so the chained id and title calls
             * return it; applyValues then copies those settings onto the subclass instance.
             */
            class Builder(context: Context): BuilderBase<Builder>(context) {
                fun build(offerItem: BuyItem.SeasonOfferItem ): GuidedAction {
                    val action = Season(offerItem)
                    applyValues(action)
                    return action
                }
            }
        }

        class WholeSerial private constructor(val attrVodActions: List<OfferGroupImpl>?): GuidedBuyAction() {
            class Builder(context: Context): BuilderBase<Builder>(context) {
                fun build(offerItem: BuyItem): GuidedAction {
                    // Keeps only OfferGroupImpl entries; a null offerGroups list stays null.
                    val action = WholeSerial(offerItem.offerGroups?.filterIsInstance<OfferGroupImpl>())
                    applyValues(action)
                    return action
                }
            }
        }
    }

    class GuidedOfferAction(val offerItem: OfferItem, val monetizationModel: MonetizationModel): GuidedAction() {
        class Builder(context: Context): BuilderBase<Builder>(context) {
            fun build(offerItem: OfferItem, monetizationModel: MonetizationModel): GuidedAction {
                val action = GuidedOfferAction(offerItem, monetizationModel)
                applyValues(action)
                return action
            }
        }
    }

    class GuidedSubscriptionAction(val offerSubscription: OfferSubscriptionImpl, val offerGroupName: String, val monetizationModel: MonetizationModel): GuidedAction() {
        class Builder(context: Context): BuilderBase<Builder>(context) {
            fun build(offerSubscription: OfferSubscriptionImpl, offerGroupName: String, monetizationModel: MonetizationModel): GuidedAction {
                val action = GuidedSubscriptionAction(offerSubscription, offerGroupName, monetizationModel)
                applyValues(action)
                return action
            }
        }
    }

    lateinit var buyItem: BuyItem.VodBuy.SerialBuyItem
    lateinit var root: View

    override fun onCreate(savedInstanceState: Bundle?) {
        // Must run before super.onCreate, because the base fragment builds its actions and
        // guidance during onCreate, and both read buyItem.
        buyItem = openBundle(this.arguments!!)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Kept in root as well as returned; the non-null assertion fails if the base class returns
        // no view.
        root = super.onCreateView(inflater, container, savedInstanceState)!!
        return root
    }

    private fun getTitleAction(): GuidedAction{
        // Non-focusable, so the title row shows as a heading and the user cannot select it.
        return GuidedAction.Builder(requireContext())
            .id(ACTION_TITLE)
            .title(getString(R.string.choose_season_title))
            .focusable(false)
            .build()
    }

    private fun getImageView(): ImageView? {
        return requireView().findViewById(R.id.guidance_icon)
    }

    private fun createSeasonAction(item: BuyItem.SeasonOfferItem): GuidedAction {
        return GuidedBuyAction.Season.Builder(requireContext())
            .id(ACTION_SEASON)
            .title(getSeasonName(item))
            .build(item)
    }

    private fun createWholeSerialAction(buyItem: BuyItem.VodBuy.SerialBuyItem): GuidedAction {
        return GuidedBuyAction.WholeSerial.Builder(requireContext())
            .id(ACTION_WHOLE_SERIAL)
            .title(getString(R.string.series_all))
            .build(buyItem)
    }

    /**
     * Order is title, then whole series, then seasons in their list order. The whole-series row
     * appears whenever offerGroups is non-null, even if that list is empty. A null seasonBuyItems
     * adds no season rows.
     */
    override fun onCreateActions(actions: MutableList<GuidedAction>, savedInstanceState: Bundle?) {
        actions.add(getTitleAction())
        buyItem.offerGroups?.also {
            actions.add(createWholeSerialAction(buyItem))
        }
        buyItem.seasonBuyItems?.let {
            it.forEach {
                actions.add(createSeasonAction(it))
            }
        }
    }

    override fun onGuidedActionClicked(action: GuidedAction) {
        when (action){
            is GuidedBuyAction.WholeSerial ->{
                // Passes the full series purchase on, so the next step lists the series-wide offer
                // groups.
                GuidedStepSupportFragment.add(
                    parentFragmentManager,
                    GuidedStepChooseOfferGroup.newInstance(buyItem)
                )
            }
            is GuidedBuyAction.Season -> {
                // If the season has no seasonAction or no offerGroups, the click does nothing and
                // no step is pushed.
                action.seasonOfferItem.seasonAction?.offerGroups?.let {
                    // Builds a season-level purchase that reuses the series' balance, poster,
                    // title and description. It swaps in the season's offer groups, the season
                    // name as breadcrumb, and the season id.
                    GuidedStepSupportFragment.add(
                        parentFragmentManager,
                        GuidedStepChooseOfferGroup
                            .newInstance(
                                BuyItem.VodBuy.SeasonBuyItem(
                                    reloadActionsId = buyItem.reloadActionsId,
                                    description = buyItem.description,
                                    balance = buyItem.balance,
                                    balanceMessage = buyItem.balanceMessage,
                                    offerGroups = it,
                                    poster = buyItem.poster,
                                    breadCrumb = getSeasonName(action.seasonOfferItem),
                                    title = buyItem.title,
                                    seasonMetadataId = action.seasonOfferItem.id
                                )
                            )
                    )
                }
            }

            else -> {
                "Action is not defined".logw("GuidedStepChooseSeasonFragment")
            }
        }
    }

    /**
     * Returns null when seasonNumber is null, and the action title is then null. With seasonNumber
     * 3 the result is the season string, a space, then "3".
     */
    private fun getSeasonName(item: BuyItem.SeasonOfferItem): String? = item.seasonNumber?.let {
        String.format("%s %d", getString(R.string.season), item.seasonNumber)
    }

    /**
     * Group offers show their offer text; subscription offers clear the description; any other
     * OfferItem type leaves it unchanged.
     */
    private fun changeDescription(action: GuidedOfferAction) {
        val offerItem = action.offerItem
        if (offerItem is OfferItem.OfferGroupOfferItemImpl) {
            guidanceStylist.descriptionView.setText(offerItem.offerText)
        } else if (offerItem is OfferItem.OfferSubscriptionOfferItemImpl){
            guidanceStylist.descriptionView.setText("")
        }
    }

    /**
     * Calls super first so the base fragment's own focus handling runs before the description is
     * changed. Other action types leave the description as it is.
     */
    override fun onGuidedActionFocused(action: GuidedAction) {
        super.onGuidedActionFocused(action)
        when (action) {
            is GuidedOfferAction -> {
                changeDescription(action)
            }
            is GuidedSubscriptionAction -> {
                guidanceStylist.descriptionView.setText("")
            }
        }
    }

    override fun onCreateActionsStylist(): GuidedActionsStylist {
        return object: GuidedActionsStylist(){
            override fun onProvideItemLayoutId(): Int = R.layout.guided_step_item
            /**
             * Every view type except the title id falls back to the default row layout, so
             * whole-series and season rows look the same.
             */
            override fun onProvideItemLayoutId(viewType: Int): Int {
                return when (viewType) {
                    ACTION_TITLE.toInt() -> R.layout.guided_step_title_item
                    else -> onProvideItemLayoutId()
                }
            }
            // ID of action title is always 2
            override fun getItemViewType(action: GuidedAction): Int = action.id.toInt()
        }
    }

    /**
     * Uses the series title and description; breadcrumb and icon are null, and the poster is
     * loaded into the icon view in onViewCreated.
     */
    override fun onCreateGuidance(savedInstanceState: Bundle?): GuidanceStylist.Guidance {
        return GuidanceStylist.Guidance(buyItem.title, buyItem.description, null, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only runs if the layout contains guidance_icon; the view is made visible before Glide
        // loads the poster into it.
        getImageView()?.let {
            it.visibility = View.VISIBLE
            Glide.with(requireContext()).load(buyItem.poster).into(it)
        }
        // The background is set only when a poster is present. The icon load above runs even
        // without one.
        buyItem.poster?.let{
            setBackgroundImage(poster = it)
        }
    }
}
