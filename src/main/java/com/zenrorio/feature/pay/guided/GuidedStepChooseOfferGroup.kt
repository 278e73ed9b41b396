/*
 * Shows a TV guided-step screen that lists the offer groups of one BuyItem and routes the viewer's
 * choice onward. onCreateActions builds the rows, and the stylist treats each action id as a view
 * type to pick layouts and fill in price and quality text. Clicking an offer logs a statistic and
 * then takes one of two paths. If the shared auth view model says auth is needed, it launches the
 * auth activity; otherwise it posts the chosen item to the parent under resultKey. Clicking a
 * subscription goes through ChooseOfferGroupViewModel, whose subscriptionModel LiveData opens the
 * subscription period page.
 */
package com.zenrorio.feature.pay.guided

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.leanback.widget.GuidanceStylist
import androidx.leanback.widget.GuidedAction
import androidx.leanback.widget.GuidedActionsStylist
import com.bumptech.glide.Glide
import com.zenrorio.R
import com.zenrorio.feature.ralnora.model.ActivityRalnoRaSteppedResultParams
import com.zenrorio.feature.ralnora.pages.ActivityRalnoRa
import com.zenrorio.feature.moreinfo.model.BuyItem
import com.zenrorio.feature.moreinfo.model.toContentType
import com.zenrorio.feature.pay.guided.action.BuyActionType
import com.zenrorio.feature.pay.guided.action.GuidedOfferAction
import com.zenrorio.feature.pay.guided.action.GuidedSubscriptionAction
import com.zenrorio.feature.pay.model.PayItem
import com.zenrorio.feature.pay.pages.choosecard.ChooseCardActivity
import com.zenrorio.feature.services.checkservicepurchase.CheckServicePurchaseStatusFragment
import com.zenrorio.feature.services.inactive.SubscriptionPeriodRowFragment
import com.zenrorio.feature.services.model.SubscriptionPeriodsModel
import com.zenrorio.feature.statistic.model.AppSatisticPage
import com.zenrorio.feature.statistic.pages.buy.FilmBuySelectStatisticType
import com.zenrorio.pay.offer.model.OfferGroupImpl
import com.zenrorio.pay.offer.model.OfferGroupOfferItem
import com.zenrorio.pay.offer.model.OfferItem
import com.zenrorio.pay.subscription.model.OfferSubscriptionImpl
import com.zenrorio.proto.events.purchases.PurchasesSource
import com.zenrorio.settings.SettingsRepository
import com.zenrorio.tools.extensions.logw
import com.zenrorio.tools.extensions.toCorrectPriceWithCurrency
import com.zenrorio.ui.PageViewModel
import com.zenrorio.vod.monetization.MonetizationModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class GuidedStepChooseOfferGroup : GuidedStepBasePayStepsFragment(),
    KoinComponent {
    /**
     * Read from the arguments in onCreate, then read by the row builders, the stylist, the click
     * handlers and the statistics, so none of them may run before it is assigned.
     */
    lateinit var buyItem: BuyItem

    private val chooseOfferGroupViewModel: ChooseOfferGroupViewModel by viewModel()
    private val settingsRepository: SettingsRepository by inject()
    /**
     * Scoped to the host activity, so the isNeedAuth flag is shared with the other purchase steps.
     * It is cleared here after a successful auth result.
     */
    private val authViewModel by sharedViewModel<BuySteppedAuthViewModel>()

    /**
     * Adds the balance message as an unfocusable first row. If the item has no message, no row is
     * added.
     */
    private fun addBalanceMessage(actions: MutableList<GuidedAction>) {
        buyItem.balanceMessage?.let {
            val action = GuidedAction.Builder(requireContext())
                .id(BuyActionType.ACTION_BALLANCE.id)
                .title(it)
                .focusable(false)
                .build()
            actions.add(action)
        }
    }

    /**
     * Makes the quality view visible and fills it with the monetization description. It gets null
     * text unless the row is a GuidedOfferAction holding an OfferGroupOfferItemImpl.
     */
    private fun addMonetizationModel(action: GuidedAction, vh: GuidedActionsStylist.ViewHolder) {
        val qualityTextView =
            vh.itemView.findViewById<TextView?>(R.id.guidedactions_item_quality_description)
        qualityTextView.visibility = View.VISIBLE
        qualityTextView.text =
            getMonetizationDescription((action as? GuidedOfferAction)?.offerItem)
    }

    /**
     * Shows the offer's total price, formatted with the currency string from settings. Rows that
     * are not a GuidedOfferAction get null text.
     */
    private fun addPrice(action: GuidedAction, vh: GuidedActionsStylist.ViewHolder) {
        val descriptionView =
            vh.itemView.findViewById<TextView?>(R.id.guidedactions_item_title_price)
        descriptionView.text =
            (action as? GuidedOfferAction)?.offerItem?.let {
                it.totalPrice.toCorrectPriceWithCurrency(
                    settingsRepository.currencyString
                )
            }
    }

    /**
     * Adds the group name as an unfocusable header row. Its ACTION_TITLE id makes the stylist
     * inflate the title layout.
     */
    private fun addTitle(actions: MutableList<GuidedAction>, offerGoup: OfferGroupImpl) {
        val response = GuidedAction.Builder(requireContext())
            .id(BuyActionType.ACTION_TITLE.id)
            .title(offerGoup.offerGroupName)
            .focusable(false)
            .build()
        actions.add(response)
    }

    /**
     * Offer-group items show their offerText, and subscription offer items clear it, so text from
     * the previously focused row does not linger.
     */
    private fun changeDescription(action: GuidedOfferAction) {
        when (val offerItem = action.offerItem) {
            is OfferItem.OfferGroupOfferItemImpl -> {
                guidanceStylist.descriptionView.text = offerItem.offerText
            }

            is OfferItem.OfferSubscriptionOfferItemImpl -> {
                guidanceStylist.descriptionView.text = ""
            }
        }
    }


    /**
     * Registered as a field initializer so it exists before the fragment starts. A missing result
     * bundle or a Failed result leaves the screen unchanged. Any other result clears the auth flag
     * and replaces this screen with the purchase status check, rather than going on to card
     * choice.
     */
    private val activityAuthLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            val authResultModel = it?.data?.extras?.let { bundle ->
                ActivityRalnoRa.extractResultParams(bundle)
            }
            if (authResultModel != null && authResultModel !is ActivityRalnoRaSteppedResultParams.Failed) {
                authViewModel.isNeedAuth = false
                openReloadActionsFragment()
            }
        }

    /**
     * A season purchase is reported by its season metadata id, and every other item by
     * reloadActionsId.
     */
    private fun getBuyItemMetadataId(): String? {
        return buyItem.let {
            if (it is BuyItem.VodBuy.SeasonBuyItem) {
                it.seasonMetadataId
            } else {
                it.reloadActionsId
            }
        }
    }

    private fun getImageView(): ImageView? {
        return requireView().findViewById<ImageView>(R.id.guidance_icon)
    }

    private fun getMonetizationDescription(offerItem: OfferItem?): CharSequence? {
        return (offerItem as? OfferItem.OfferGroupOfferItemImpl)?.monetizationModelDescription

    }

    /**
     * Reached only for rent and buy rows. When auth is needed, what happens next is left to
     * activityAuthLauncher; otherwise the offer goes to the parent at once.
     */
    private fun checkAuthOrNavigateToChooseCard(action: GuidedAction) {
        if (authViewModel.isNeedAuth) {
            activityAuthLauncher.launch(
                Intent(
                    requireContext(),
                    ActivityRalnoRa::class.java
                )
            )
        } else {
            goToChooseCardActivity(buyItem, action)
        }
    }

    /**
     * Does not start an activity itself. It posts a bundle under resultKey to the parent fragment
     * manager, and whichever listener is registered for that key acts on it.
     */
    private fun goToChooseCardActivity(
        buyItem: BuyItem,
        action: GuidedAction
    ) {
        parentFragmentManager.setFragmentResult(
            resultKey,
            createFragmentResultBundle(
                buyItem,

                action
            )
        )
    }

    /**
     * The result arrives through subscriptionModel, observed in initObservers. An action that is
     * not a GuidedSubscriptionAction passes null.
     */
    private fun goToPeriodChooseFragment(action: GuidedAction) {
        val model = (action as? GuidedSubscriptionAction)?.offerSubscription
        chooseOfferGroupViewModel.onSubscriptionClicked(model)
    }

    /**
     * No id is set here, yet layout choice and click routing both depend on the id the factory
     * gives this row.
     */
    private fun guidedOfferAction(
        offerGoup: OfferGroupImpl,
        offerItemImpl: OfferItem.OfferGroupOfferItemImpl
    ): GuidedAction {
        return GuidedOfferAction.generateOfferAction(
            requireContext(),
            offerGoup.monetizationModel,
            offerItemImpl.quality,
            offerGoup.offerGroupName,
            offerItemImpl.qualityDescription,
            offerItemImpl
        )
    }

    private fun guidedSubscriptionAction(
        subscriptionImpl: OfferSubscriptionImpl,
        offerGoup: OfferGroupImpl
    ): GuidedAction {
        return GuidedSubscriptionAction.generateSubscriptionAction(
            requireContext(),
            subscriptionImpl.serviceName,
            null,
            subscriptionImpl,
            offerGoup.offerGroupName,
            offerGoup.monetizationModel
        )
    }

    /**
     * Bound to viewLifecycleOwner, so it must run after the view exists (it is called from
     * onViewCreated), and observation stops when the view is destroyed.
     */
    private fun initObservers() {
        chooseOfferGroupViewModel.apply {
            subscriptionModel.observe(viewLifecycleOwner) {
                openSubscriptionPage(it)
            }
        }
    }


    /**
     * The back stack entry lets Back return here. The replacement covers the whole activity
     * content with the status check for buyItem's reloadActionsId and content type.
     */
    private fun openReloadActionsFragment() {
        parentFragmentManager.beginTransaction().apply {
            addToBackStack(CheckServicePurchaseStatusFragment::class.java.simpleName)
            replace(
                android.R.id.content,
                CheckServicePurchaseStatusFragment.newInstance(
                    CheckServicePurchaseStatusFragment.Payload(
                        id = buyItem.reloadActionsId,
                        contentType = buyItem.toContentType()
                    )
                )
            )
            commit()
        }
    }

    /**
     * A null model is ignored. Otherwise, before the period page opens, the model is filled with
     * the balance, the auth flag, the reload id and the content type, plus either channel ids or a
     * metadata id. For example, a SeasonBuyItem sets metadataId to seasonMetadataId, while a film
     * or serial uses reloadActionsId.
     */
    internal fun openSubscriptionPage(subscriptionPeriodsModel: SubscriptionPeriodsModel?) {
        subscriptionPeriodsModel?.let { subscription ->
            parentFragmentManager.beginTransaction().apply {
                addToBackStack(SubscriptionPeriodRowFragment.getBackStackTag())
                subscription.apply {
                    balance = buyItem.balance
                    needAuth = authViewModel.isNeedAuth
                    reloadActionsId = buyItem.reloadActionsId
                    contentType = buyItem.toContentType()
                    when (val item = buyItem) {
                        is BuyItem.ChannelBuyItem -> {
                            channelId = item.reloadActionsId
                            channelContentId = item.contentId
                        }

                        is BuyItem.VodBuy.SerialBuyItem, is BuyItem.VodBuy.FilmBuyItem -> {
                            metadataId = item.reloadActionsId
                        }

                        is BuyItem.VodBuy.SeasonBuyItem -> metadataId = item.seasonMetadataId
                    }
                }
                replace(
                    android.R.id.content,
                    SubscriptionPeriodRowFragment.newInstance(subscription)
                )
                commit()
            }
        }


    }

    /**
     * buyItem is assigned before super.onCreate so that anything the base class runs during
     * onCreate already sees it. The !! throws when the BUY_ITEM argument is absent, so create the
     * fragment through newInstance.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        buyItem = openPayloadBundle(arguments)!!
        super.onCreate(savedInstanceState)
    }


    /**
     * Row order is the balance message, then for each OfferGroupImpl its title, its offers and its
     * subscriptions. Groups of other types are skipped, and null lists add nothing.
     */
    override fun onCreateActions(
        actions: MutableList<GuidedAction>,
        savedInstanceState: Bundle?
    ) {
        addBalanceMessage(actions)
        buyItem.offerGroups?.filterIsInstance<OfferGroupImpl>()?.forEach { offerGoup ->
            addTitle(actions, offerGoup)
            offerGoup.offerItems?.forEach { offerItem ->
                actions.add(guidedOfferAction(offerGoup, offerItem))
            }
            offerGoup.subscriptions?.forEach { offerSubsciption ->
                actions.add(guidedSubscriptionAction(offerSubsciption, offerGoup))
            }
        }

    }

    override fun onCreateActionsStylist(): GuidedActionsStylist {
        return object : GuidedActionsStylist() {
            /**
             * Because the action id is the view type, rows of the same BuyActionType share a
             * layout and recycled views. onProvideItemLayoutId(viewType) converts the id back.
             */
            override fun getItemViewType(action: GuidedAction): Int {
                return action.id.toInt()
            }

            override fun onBindViewHolder(vh: ViewHolder, action: GuidedAction) {
                super.onBindViewHolder(vh, action)
                when (BuyActionType.valueOf(action.id)) {
                    BuyActionType.ACTION_BALLANCE -> {
                        val title = vh.getTitleView()
                        // Lets a long balance message wrap up to TITLE_MAX_LINES lines, with an
                        // ellipsis after that.
                        title.isSingleLine = false
                        title.ellipsize = TextUtils.TruncateAt.END
                        title.maxLines = TITLE_MAX_LINES
                    }

                    BuyActionType.ACTION_OFFER_RENT, BuyActionType.ACTION_OFFER_BUY -> {
                        addPrice(action, vh)
                        addMonetizationModel(action, vh)

                    }

                    else -> {}
                }
            }

            override fun onProvideItemLayoutId(): Int {
                return R.layout.guided_step_item
            }

            /**
             * Title and balance rows get their own layouts. Every other type, offers and
             * subscriptions included, falls back to guided_step_item, the layout that rent and buy
             * rows are bound against.
             */
            override fun onProvideItemLayoutId(viewType: Int): Int {
                return when (BuyActionType.valueOf(viewType.toLong())) {
                    BuyActionType.ACTION_TITLE -> R.layout.guided_step_title_item
                    BuyActionType.ACTION_BALLANCE -> R.layout.guided_step_error_item

                    else -> {
                        onProvideItemLayoutId()
                    }
                }
            }

        }
    }

    /**
     * The icon slot is null here because the poster is loaded into the icon view in onViewCreated.
     */
    override fun onCreateGuidance(savedInstanceState: Bundle?): GuidanceStylist.Guidance {
        return GuidanceStylist.Guidance(
            buyItem.title, buyItem.description,
            buyItem.breadCrumb, null
        )
    }

    /**
     * Two separate steps run in turn: first a statistic chosen by the action's class, then
     * navigation chosen by its id. An id with no route only logs a warning.
     */
    override fun onGuidedActionClicked(action: GuidedAction) {
        when (action) {
            is GuidedOfferAction -> {
                val offerId = action.offerItem.offerId
                val monetizationModel = action.monetizationModel.name
                // Quality is sent only when the offer item is an OfferGroupOfferItem, and is null
                // otherwise.
                val optionalQualityString =
                    (action.offerItem as? OfferGroupOfferItem)?.quality

                sendStatistic(
                    FilmBuySelectStatisticType.SelectOffer(
                        offerId,
                        monetizationModel,
                        optionalQualityString
                    )
                )
            }

            is GuidedSubscriptionAction -> {
                val serviceId = action.offerSubscription.serviceName
                // Subscriptions are always reported as SVOD, with the service name serving as the
                // id.
                val monetizationModel = MonetizationModel.SVOD.name
                sendStatistic(
                    FilmBuySelectStatisticType.SelectSubscription(
                        serviceId,
                        monetizationModel
                    )
                )
            }

            else -> {

            }
        }
        when (BuyActionType.valueOf(action.id)) {

            BuyActionType.ACTION_OFFER_RENT, BuyActionType.ACTION_OFFER_BUY -> {
                checkAuthOrNavigateToChooseCard(action)
            }

            BuyActionType.ACTION_SUBSCRIPTION -> {
                goToPeriodChooseFragment(action)
            }
            else -> "Action is not defined".logw(GuidedStepChooseOfferGroup::class.java.simpleName)
        }
    }

    /**
     * Focus on rows other than offers and subscriptions leaves the current description unchanged.
     */
    override fun onGuidedActionFocused(action: GuidedAction) {
        super.onGuidedActionFocused(action)
        when (action) {
            is GuidedOfferAction -> {
                changeDescription(action)
            }

            is GuidedSubscriptionAction -> {
                guidanceStylist.descriptionView.text = ""
            }

            else -> {
            }
        }
    }

    /**
     * Runs on every resume, so coming back from a later step logs the screen-opened event again.
     * VOD items report from the content card and channel items from the player, while other
     * BuyItem types send no event.
     */
    override fun onResume() {
        super.onResume()
        when (val item = buyItem) {
            is BuyItem.VodBuy -> {
                sendStatistic(
                    FilmBuySelectStatisticType.OfferGroupsScreenOpened(
                        source = PurchasesSource.VOD_CONTENT_CARD,
                        metadataId = getBuyItemMetadataId()
                    )
                )
            }

            is BuyItem.ChannelBuyItem -> {
                sendStatistic(
                    FilmBuySelectStatisticType.OfferGroupsScreenOpened(
                        source = PurchasesSource.TV_VIDEO_PLAYER,
                        channelId = item.reloadActionsId,
                        channelContentId = item.contentId
                    )
                )
            }
        }
        (viewModel as PageViewModel).currentPage(
            AppSatisticPage.GuidedStepFirstFragment
        )
    }

    /**
     * The background is set only when a poster exists. Observers start here because
     * viewLifecycleOwner is available from this point.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getImageView()?.let {
            it.visibility = View.VISIBLE
            Glide.with(requireContext()).load(buyItem.poster).into(it)
        }

        buyItem.poster?.let {
            setBackgroundImage(it)
        }
        initObservers()
    }


    companion object {
        private const val BUY_ITEM = "BUY_ITEM"


        /**
         * The parent listens on this key and reads the payload with openResultBundle.
         */
        const val resultKey = "com.zenrorio.feature.pay.guided.GuidedStepFirstFragment.RESULT"
        private const val resultBundleKey =
            "com.zenrorio.feature.pay.guided.GuidedStepFirstFragment.BUNDLE"

        private fun createFragmentResultBundle(
            buyItem: BuyItem,
            action: GuidedAction
        ): Bundle {
            return bundleOf(
                resultBundleKey to ChooseCardActivity.createFilmItem(
                    buyItem,
                    action
                )
            )
        }

        private fun getPayloadBundle(buyItem: BuyItem) = bundleOf(
            BUY_ITEM to buyItem
        )

        /**
         * Returns null for a missing bundle or a missing entry, which onCreate turns into an
         * exception.
         */
        private fun openPayloadBundle(bundle: Bundle?) = when (bundle) {
            null -> null
            else -> bundle.getParcelable<BuyItem>(BUY_ITEM)
        }

        private const val TITLE_MAX_LINES = 3

        /**
         * Stores buyItem as a parcelable argument, so it is restored in onCreate after the
         * fragment is recreated.
         */
        fun newInstance(buyItem: BuyItem): GuidedStepChooseOfferGroup {
            val fragment = GuidedStepChooseOfferGroup()
            fragment.arguments = getPayloadBundle(buyItem)
            return fragment
        }

        /**
         * Reads back the PayItem posted by goToChooseCardActivity, or null if the bundle holds
         * none.
         */
        fun openResultBundle(bundle: Bundle): PayItem? {
            return bundle.getParcelable(resultBundleKey)
        }


    }
}
