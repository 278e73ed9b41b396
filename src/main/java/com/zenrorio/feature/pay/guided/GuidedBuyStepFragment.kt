/*
 * Shows a Leanback guided step listing purchase options for a BuyItem read from the fragment
 * arguments: an optional balance row, then a title row per offer group followed by its offer and
 * subscription actions. Each action id is also an OfferAction code and the stylist's view type,
 * which picks the row layout and any extra binding. Clicking an offer either publishes a fragment
 * result carrying a pay item or, while the shared auth view model says auth is needed, launches
 * the auth activity and opens the purchase-status screen after it succeeds. Clicking a
 * subscription posts it to the periods view model, whose observer opens the period selection
 * screen.
 */
package com.zenrorio.feature.pay.guided

import com.zenrorio.R
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.BundleCompat
import androidx.core.os.bundleOf
import androidx.leanback.widget.GuidanceStylist
import androidx.leanback.widget.GuidedAction
import androidx.leanback.widget.GuidedActionsStylist
import com.bumptech.glide.Glide
import com.zenrorio.feature.ralnora.model.ActivityRalnoRaSteppedResultParams
import com.zenrorio.feature.ralnora.pages.ActivityRalnoRa
import com.zenrorio.feature.moreinfo.model.BuyItem
import com.zenrorio.feature.pay.model.PayItem
import com.zenrorio.feature.pay.pages.choosecard.ChooseCardActivity
import com.zenrorio.feature.services.checkservicepurchase.CheckServicePurchaseStatusFragment
import com.zenrorio.feature.services.model.SubscriptionPeriodsModel
import com.zenrorio.pay.offer.model.OfferGroupImpl
import com.zenrorio.pay.offer.model.OfferItem
import com.zenrorio.pay.subscription.model.OfferSubscriptionImpl
import app.extensions.CurrencyFormat
import app.buy.toContentType
import app.offer.OfferAction
import app.offer.OfferItemAction
import app.offer.SubscriptionAction
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import com.zenrorio.core.lifecycle.ActivityLifecycleObserver
import com.zenrorio.feature.statistic.model.AppSatisticPage
import app.payment2.GuidedPaymentFragment
import app.payment2.SubscriptionPeriodsViewModel
import com.zenrorio.settings.SettingsRepository
import app.tv.types.VideoSourceType
import app.offers.screen.OfferScreenEvent
import app.services.purchase.SubscriptionPeriodRowFragment

/**
 * KoinComponent lets the class use inject() and get() outside the view-model delegates.
 */
class GuidedBuyStepFragment : GuidedPaymentFragment(), KoinComponent {

    /**
     * Set in onCreate before super.onCreate; any read before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var buyItem: BuyItem

    private val subscriptionViewModel: SubscriptionPeriodsViewModel by viewModel()
    private val offerRepository: SettingsRepository by inject()
    /**
     * Shared with the host activity, so a cleared isNeedAuth flag stays cleared for every fragment
     * that shares this view model.
     */
    private val authViewModel: BuySteppedAuthViewModel by sharedViewModel()

    /**
     * Registered as a property initializer so registration happens while the fragment is being
     * created, which the Activity Result API requires.
     */
    private val authLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        onAuthResult(it)
    }

    /**
     * Row order is the balance row first, then for each OfferGroupImpl its title, its offer items,
     * then its subscriptions; groups of other types and null lists add nothing.
     */
    override fun onCreateActions(actions: MutableList<GuidedAction>, savedInstanceState: Bundle?) {
        addBalanceAction(actions)

        buyItem.offerGroups?.filterIsInstance<OfferGroupImpl>()?.forEach { offerGroup ->
            addOfferGroupTitle(actions, offerGroup)

            offerGroup.offerItems?.forEach { offerItem ->
                actions.add(createOfferAction(offerGroup, offerItem))
            }

            offerGroup.subscriptions?.forEach { subscription ->
                actions.add(createSubscriptionAction(subscription, offerGroup))
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The buy item has to be known before the base class builds the actions and the guidance.
        buyItem = readBuyItem(arguments)!!
        super.onCreate(savedInstanceState)
    }

    override fun onCreateActionsStylist(): GuidedActionsStylist =
        object : GuidedActionsStylist() {

            override fun onProvideItemLayoutId(): Int = R.layout.item_guidedaction_buy

            // Title and balance rows get dedicated layouts. Every other code, including unknown
            // ones, falls back to the layout from onProvideItemLayoutId().
            override fun onProvideItemLayoutId(viewType: Int): Int {
                return when (OfferAction.fromCode(viewType.toLong())) {
                    OfferAction.ACTION_TITLE -> R.layout.item_guidedaction_offer_price
                    OfferAction.ACTION_BALLANCE -> R.layout.item_guidedaction_offer_balance
                    else -> onProvideItemLayoutId()
                }
            }

            // The view type is the action id as an Int, so onProvideItemLayoutId(viewType) gets an
            // OfferAction code back and can map it to a layout.
            override fun getItemViewType(action: GuidedAction): Int {
                return action.id.toInt()
            }

            override fun onBindViewHolder(vh: GuidedActionsStylist.ViewHolder, action: GuidedAction) {
                // The base binding runs first; the cases below only adjust views it has already
                // filled.
                super.onBindViewHolder(vh, action)
                when (OfferAction.fromCode(action.id)) {
                    // A balance message can be long, so it is allowed up to three lines and cut
                    // with an ellipsis after that.
                    OfferAction.ACTION_BALLANCE -> {
                        val textView = vh.titleView
                        textView.isSingleLine = false
                        textView.ellipsize = TextUtils.TruncateAt.END
                        textView.maxLines = 3
                    }
                    // Both helpers read views that exist only in item_guidedaction_buy, the
                    // default layout these codes fall back to.
                    OfferAction.ACTION_OFFER_RENT, OfferAction.ACTION_OFFER_BUY -> {
                        bindOfferSubtitle(action, vh)
                        bindOfferPrice(action, vh)
                    }
                    else -> {}
                }
            }
        }

    /**
     * Guidance comes straight from the buy item, with no icon.
     */
    override fun onCreateGuidance(savedInstanceState: Bundle?): GuidanceStylist.Guidance =
        GuidanceStylist.Guidance(
            buyItem.title,
            buyItem.description,
            buyItem.breadCrumb,
            null
        )

    override fun onGuidedActionClicked(action: GuidedAction) {
        // Statistics are chosen by the action's class and navigation by its id code; title and
        // balance rows match neither and do nothing.
        when (action) {
            is OfferItemAction -> {
                sendStatistic(
                    OfferScreenEvent.SelectOffer(
                        offerId = action.offerItem.offerId,
                        monetizationModel = action.monetizationModel.name,
                        quality = (action.offerItem as? OfferItem.OfferGroupOfferItemImpl)?.quality
                    )
                )
            }
            is SubscriptionAction -> {
                sendStatistic(
                    OfferScreenEvent.SelectSubscription(
                        subscriptionName = action.offerSubscription.serviceName,
                        monetizationModel = "SVOD"
                    )
                )
            }
        }

        // A click on an offer leads to the auth or result path, a click on a subscription leads to
        // the period screen through the view-model observer.
        when (OfferAction.fromCode(action.id)) {
            OfferAction.ACTION_OFFER_RENT, OfferAction.ACTION_OFFER_BUY -> handleBuyAction(action)
            OfferAction.ACTION_SUBSCRIPTION -> handleSubscriptionAction(action)
            else -> {}
        }
    }

    override fun onGuidedActionFocused(action: GuidedAction) {
        super.onGuidedActionFocused(action)
        when (action) {
            is OfferItemAction -> {
                // Focusing a group offer shows its offer text in the guidance title; subscriptions
                // clear it, and other offer item types leave it as it was.
                updateSelectedTitle(action)
            }
            is SubscriptionAction -> guidanceStylist.titleView.text = ""
        }
    }

    override fun onResume() {
        super.onResume()

        // A VOD item reports its content id (the season metadata id for seasons), while a channel
        // item reports reloadActionsId as the channel id along with its content id.
        when (val item = buyItem) {
            is BuyItem.VodBuy -> sendStatistic(
                OfferScreenEvent.OfferGroupsScreenOpened(
                    source = VideoSourceType.VOD_CONTENT_CARD,
                    metadataId = getContentId()
                )
            )
            is BuyItem.ChannelBuyItem -> sendStatistic(
                OfferScreenEvent.OfferGroupsScreenOpened(
                    source = VideoSourceType.TV_VIDEO_PLAYER,
                    channelId = item.reloadActionsId,
                    channelContentId = item.contentId
                )
            )
            else -> {}
        }

        // Runs on every resume, so the page is marked again when returning from a screen opened on
        // top.
        get<ActivityLifecycleObserver>().currentAppStatisticPage = AppSatisticPage.GuidedStepFirstFragment
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The poster view is made visible and handed to Glide whatever the poster value; the base
        // class loadPoster is called only when a poster is set.
        getPosterView()?.let {
            it.visibility = View.VISIBLE
            Glide.with(requireContext()).load(buyItem.poster).into(it)
        }
        buyItem.poster?.let {
            loadPoster(it)
        }

        // Observing with viewLifecycleOwner ties the observer to the view, so a recreated view
        // registers a fresh one without duplicates.
        observeSubscriptionPeriods()
    }

    /**
     * Every group title uses the same ACTION_TITLE id, so several rows can share an id; the
     * stylist maps it to the price layout.
     */
    private fun addOfferGroupTitle(actions: MutableList<GuidedAction>, offerGroup: OfferGroupImpl) {
        actions.add(
            GuidedAction.Builder(requireContext())
                .id(OfferAction.ACTION_TITLE.code)
                .title(offerGroup.offerGroupName)
                .editable(false)
                .build()
        )
    }

    /**
     * No row is added when balanceMessage is null.
     */
    private fun addBalanceAction(actions: MutableList<GuidedAction>) {
        buyItem.balanceMessage?.let { message ->
            actions.add(
                GuidedAction.Builder(requireContext())
                    .id(OfferAction.ACTION_BALLANCE.code)
                    .title(message)
                    .editable(false)
                    .build()
            )
        }
    }

    private fun updateSelectedTitle(action: OfferItemAction) {
        when {
            action.offerItem is OfferItem.OfferGroupOfferItemImpl -> {
                guidanceStylist.titleView.text = (action.offerItem as OfferItem.OfferGroupOfferItemImpl).offerText
            }
            action.offerItem is OfferItem.OfferSubscriptionOfferItemImpl -> guidanceStylist.titleView.text = ""
        }
    }

    /**
     * requireView throws outside the view's lifetime; the result is null when the layout has no
     * poster view.
     */
    private fun getPosterView(): ImageView? = requireView().findViewById(R.id.poster)

    /**
     * Shows totalPrice formatted with the currency string from settings; for any action that is
     * not an OfferItemAction the text is set to null.
     */
    private fun bindOfferSubtitle(action: GuidedAction, vh: GuidedActionsStylist.ViewHolder) {
        val subtitle = vh.itemView.findViewById<TextView>(R.id.offer_subtitle)
        subtitle.text = (action as? OfferItemAction)?.offerItem?.let {
            CurrencyFormat.formatPrice(it.totalPrice, offerRepository.currencyString)
        }
    }

    /**
     * The price view is forced visible; its text is the monetization model description for group
     * offers and null for others.
     */
    private fun bindOfferPrice(action: GuidedAction, vh: GuidedActionsStylist.ViewHolder) {
        vh.itemView.findViewById<TextView>(R.id.offer_price).apply {
            visibility = View.VISIBLE
            text = (action as? OfferItemAction)?.offerItem?.getOfferDescription()
        }
    }

    private fun OfferItem.getOfferDescription(): CharSequence? {
        return when (this) {
            is OfferItem.OfferGroupOfferItemImpl -> this.monetizationModelDescription
            else -> null
        }
    }

    /**
     * When auth is needed the result is not published here; onAuthResult opens the purchase-status
     * screen instead.
     */
    private fun handleBuyAction(action: GuidedAction) {
        if (authViewModel.isNeedAuth) {
            authLauncher.launch(Intent(requireContext(), ActivityRalnoRa::class.java))
        } else {
            publishResult(buyItem, action)
        }
    }

    /**
     * Delivered through the parent fragment manager under this key; readPayItem decodes the bundle
     * built by buildActionBundle.
     */
    private fun publishResult(buyItem: BuyItem, action: GuidedAction) {
        parentFragmentManager.setFragmentResult(
            "com.zenrorio.feature.pay.guided.GuidedStepFirstFragment.RESULT",
            buildActionBundle(buyItem, action)
        )
    }

    private fun handleSubscriptionAction(action: GuidedAction) {
        // A null is posted when the action is not a SubscriptionAction; openSubscriptionPage
        // ignores null models.
        subscriptionViewModel.postSubscriptionPeriods((action as? SubscriptionAction)?.offerSubscription)
    }

    /**
     * The row title is the item's quality and its subtitle the quality description.
     */
    private fun createOfferAction(
        offerGroup: OfferGroupImpl,
        offerItem: OfferItem.OfferGroupOfferItemImpl
    ): GuidedAction {
        return OfferItemAction.create(
            context = requireContext(),
            monetizationModel = offerGroup.monetizationModel,
            title = offerItem.quality,
            offerGroupName = offerGroup.offerGroupName,
            subtitle = offerItem.qualityDescription,
            offerItem = offerItem
        )
    }

    private fun createSubscriptionAction(
        subscriptionItem: OfferSubscriptionImpl,
        offerGroup: OfferGroupImpl
    ): GuidedAction {
        return SubscriptionAction.create(
            context = requireContext(),
            title = subscriptionItem.serviceName,
            offerItem = subscriptionItem,
            offerGroupName = offerGroup.offerGroupName,
            monetizationModel = offerGroup.monetizationModel
        )
    }

    private fun observeSubscriptionPeriods() {
        subscriptionViewModel.subscriptionPeriods.observe(viewLifecycleOwner, ::openSubscriptionPage)
    }

    /**
     * Replaces the whole activity content and adds the change to the back stack, so Back returns
     * to this step.
     */
    private fun openCheckPurchaseStatus() {
        val ft = parentFragmentManager.beginTransaction()

        ft.addToBackStack(CheckServicePurchaseStatusFragment::class.java.simpleName)
        ft.replace(
            android.R.id.content,
            CheckServicePurchaseStatusFragment.newInstance(
                payload = CheckServicePurchaseStatusFragment.Payload(
                    id = buyItem.reloadActionsId,
                    contentType = buyItem.toContentType(),
                )
            )
        )
        ft.commit()
    }

    /**
     * Copies balance, auth need, id and content type from this screen into the model before the
     * period screen is built from it.
     */
    private fun openSubscriptionPage(subscriptionPeriodsModel: SubscriptionPeriodsModel?) {
        subscriptionPeriodsModel?.let {
            val ft = parentFragmentManager.beginTransaction()
            ft.addToBackStack(SubscriptionPeriodRowFragment.nextRowTag())

            it.balance = buyItem.balance
            it.needAuth = authViewModel.isNeedAuth
            it.reloadActionsId = buyItem.reloadActionsId
            it.contentType = buyItem.toContentType()

            // Explicit casts are needed because buyItem is a mutable property, which Kotlin cannot
            // smart-cast.
            when (buyItem) {
                is BuyItem.VodBuy.SeasonBuyItem -> it.metadataId =
                    (buyItem as BuyItem.VodBuy.SeasonBuyItem).seasonMetadataId
                is BuyItem.VodBuy.FilmBuyItem, is BuyItem.VodBuy.SerialBuyItem ->
                    it.metadataId = buyItem.reloadActionsId
                is BuyItem.ChannelBuyItem -> {
                    it.channelId = buyItem.reloadActionsId
                    it.channelContentId = (buyItem as BuyItem.ChannelBuyItem).contentId
                }
                else -> {}
            }

            ft.replace(
                android.R.id.content,
                SubscriptionPeriodRowFragment.newInstance(it)
            )
            ft.commit()
        }
    }

    /**
     * Example: a SeasonBuyItem yields seasonMetadataId; any other item yields reloadActionsId.
     */
    private fun getContentId() = when (buyItem) {
        is BuyItem.VodBuy.SeasonBuyItem -> (buyItem as BuyItem.VodBuy.SeasonBuyItem).seasonMetadataId
        else -> buyItem.reloadActionsId
    }

    /**
     * Missing data, missing extras, no extractable params or a Failed result leave everything
     * unchanged; any other result clears the auth flag and opens the purchase-status screen.
     */
    private fun onAuthResult(result: ActivityResult) {
        result.data?.extras?.let { ActivityRalnoRa.extractResultParams(it) }?.let { params ->
            if (params !is ActivityRalnoRaSteppedResultParams.Failed) {
                authViewModel.isNeedAuth = false
                openCheckPurchaseStatus()
            }
        }
    }

    companion object {
        private val TAG = GuidedBuyStepFragment::class.java.simpleName

        /**
         * Stores the pay item built by ChooseCardActivity.createFilmItem under the key that
         * readPayItem reads.
         */
        private fun buildActionBundle(buyItem: BuyItem, action: GuidedAction) = bundleOf(
            "com.zenrorio.feature.pay.guided.GuidedStepFirstFragment.BUNDLE" to
                ChooseCardActivity.createFilmItem(buyItem, action)
        )

        private fun buildBuyItemBundle(buyItem: BuyItem) = bundleOf(
            "BUY_ITEM" to buyItem
        )

        /**
         * Returns null when the bundle is null or has no BuyItem under the key.
         */
        private fun readBuyItem(bundle: Bundle?): BuyItem? {
            return bundle?.let { BundleCompat.getParcelable(it, "BUY_ITEM", BuyItem::class.java) }
        }

        /**
         * Puts the buy item into the arguments under the key readBuyItem reads in onCreate.
         */
        fun newInstance(buyItem: BuyItem): GuidedBuyStepFragment {
            val gsf = GuidedBuyStepFragment()
            gsf.arguments = buildBuyItemBundle(buyItem)
            return gsf
        }

        /**
         * For listeners of the published fragment result; returns null when the bundle lacks a
         * PayItem under the key.
         */
        fun readPayItem(bundle: Bundle): PayItem? {
            return BundleCompat.getParcelable(
                bundle,
                "com.zenrorio.feature.pay.guided.GuidedStepFirstFragment.BUNDLE",
                PayItem::class.java
            )
        }
    }
}
