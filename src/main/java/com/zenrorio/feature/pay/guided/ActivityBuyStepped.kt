/*
 * Runs a stepped purchase flow: it reads a BuyItem from the launch intent, picks the first screen
 * from the item's kind, its seasons and its offer groups, and closes with a result built from
 * ActivityBuySteppedResultParams. The first screen is built only on a fresh start. Fragments then
 * report back through fragment result listeners, which send a chosen PayItem to an in-place
 * PayFlowFragment on Sber devices and to ChooseCardActivity on all others. Card and direct-payment
 * outcomes both go through finishWithResult, which always sets the companion's resultCode rather
 * than RESULT_OK.
 */
package com.zenrorio.feature.pay.guided

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.BundleCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.commit
import androidx.leanback.app.GuidedStepSupportFragment
import com.zenrorio.feature.moreinfo.model.toContentType
import com.zenrorio.R
import com.zenrorio.feature.moreinfo.model.BuyItem
import com.zenrorio.feature.pay.model.PayItem
import com.zenrorio.feature.pay.model.PayResult
import com.zenrorio.feature.pay.pages.choosecard.ChooseCardActivity
import com.zenrorio.pay.offer.model.OfferGroupImpl
import com.zenrorio.pay.subscription.model.OfferSubscriptionImpl
import com.zenrorio.settings.model.Vendor
import com.zenrorio.vod.monetization.MonetizationModel
import app.extensions.setActivityImmersive
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import app.payment2.GuidedPaymentFragment
import app.services.purchase.SubscriptionPeriodRowFragment
import app.result.Result
import feature.smartpay.PayFlowFragment
import app.subscription.SubscriptionPeriodsMapper
import app.device.vendor.DeviceVendorDetector
import pay.viewmodel.FragmentWaitDirectPaymentResult
import java.util.concurrent.CancellationException
import androidx.fragment.app.Fragment

class ActivityBuyStepped : AppCompatActivity(), KoinComponent {

    private val subscriptionPeriodsMapper: SubscriptionPeriodsMapper by inject()
    private val deviceVendorDetector: DeviceVendorDetector by inject()
    private val payViewModel: BuySteppedAuthViewModel by viewModel()

    private var itemId: String? = null

    /**
     * Registered as a property initializer so the launcher exists before the activity is started,
     * which the Activity Result API requires.
     */
    private val chooseCardLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        handleChooseCardResult(result)
    }

    /**
     * The fragment is set up only on first creation; after recreation the fragment manager
     * restores the fragments from saved state. Listeners are registered on every creation.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (savedInstanceState == null) {
            showInitialFragment()
        }
        registerFragmentResultListeners()

        if (deviceVendorDetector.getVendor() is Vendor.Sber) {
            setActivityImmersive()
        }
    }

    /**
     * Builds the first screen and finishes the activity when building fails, so a missing extra or
     * an item with no offers closes the flow instead of showing a blank screen.
     */
    private fun showInitialFragment() {
        val result = try {
            val fragment = createFragment()
            if (fragment is GuidedStepSupportFragment) {
                // Guided-step fragments go through addAsRoot, which the leanback guided-step API
                // uses for its first step; other fragments replace the content view directly.
                GuidedStepSupportFragment.addAsRoot(this, fragment, android.R.id.content)
            } else {
                supportFragmentManager.commit {
                    replace(android.R.id.content, fragment)
                }
            }
            Result.Success(fragment)
        } catch (exception: CancellationException) {
            throw exception
        } catch (exception: Throwable) {
            Result.Failure(exception)
        }
        if (result.exceptionOrNull() != null) {
            finish()
        }
    }

    private fun createFragment(): Fragment {
        // Throws when the intent has no extras or no BuyItem under the request key; the caller
        // catches this and finishes.
        val buyItem = requireNotNull(buyItemFrom(intent.extras)) { "Actions not provided" }
        // Must run before the fragment is built: createSubscriptionPeriodsFragment copies
        // payViewModel.isNeedAuth into its model.
        setNeedAuth(buyItem.isNeedAuth)
        return requireNotNull(createBuyFragment(buyItem)) { "Fragment not created" }
    }

    private fun setNeedAuth(isNeedAuth: Boolean) {
        payViewModel.isNeedAuth = isNeedAuth
    }

    private fun createFragmentForOffers(offerGroups: List<OfferGroupImpl>, buyItem: BuyItem): Fragment {
        // Only the first group's monetization model decides. If the caller's filter dropped every
        // group, firstOrNull is null and the plain guided buy step is used.
        return when (offerGroups.firstOrNull()?.monetizationModel) {
            MonetizationModel.SVOD -> createOfferFragment(offerGroups.firstOrNull(), buyItem)
            else -> GuidedBuyStepFragment.newInstance(buyItem)
        }
    }

    companion object {
        private val TAG = ActivityBuyStepped::class.java.simpleName

        /**
         * Puts the BuyItem under the private request key that buyItemFrom reads back in onCreate.
         */
        fun createIntent(context: Context, buyItem: BuyItem): Intent =
            Intent(context, ActivityBuyStepped::class.java)
                .putExtras(
                    bundleOf(
                        stepActionParamName to buyItem
                    )
                )

        private fun buyItemFrom(arguments: Bundle?): BuyItem? =
            arguments?.let { BundleCompat.getParcelable(it, stepActionParamName, BuyItem::class.java) }

        /**
         * Callers read the outcome from the returned intent's extras with this; it returns null if
         * the bundle is null or holds nothing under the result key.
         */
        fun resultParamsFrom(bundle: Bundle?): ActivityBuySteppedResultParams? =
            bundle?.let {
                BundleCompat.getParcelable(it, resultParams, ActivityBuySteppedResultParams::class.java)
            }

        private fun resultIntent(params: ActivityBuySteppedResultParams?): Intent =
            Intent()
                .putExtra(resultParams, params)

        private const val resultParams = "com.zenrorio.feature.pay.guided.ActivityBuyStepped.RESULT_BUNDLE"

        private const val stepActionParamName = "com.zenrorio.feature.pay.guided.ActivityBuyStepped.REQUEST"

        // Result code set when the purchase flow finishes
        val resultCode = -1402306401
    }


    /**
     * The card screen can return its own result code with a PayResult, which opens the player;
     * RESULT_OK finishes with plain Success. With any other code, or with no PayResult, nothing
     * happens and this activity stays open.
     */
    private fun handleChooseCardResult(result: androidx.activity.result.ActivityResult) {
        when (result.resultCode) {
            ChooseCardActivity.getResultCode() -> {
                result.data?.extras?.let {
                    ChooseCardActivity.getPayResult(it)?.let { payResult ->
                        finishWithResult(payResult)
                    }
                }
            }

            Activity.RESULT_OK -> finishWithResult(null)
            else -> {}
        }
    }

    /**
     * Turns a serial with exactly one season into a film purchase, so the season's offer groups
     * are bought directly. The season becomes the title and the serial title becomes the
     * breadcrumb.
     */
    private fun createFilmBuyItem(
        buyItem: BuyItem.VodBuy.SerialBuyItem,
        seasonOffer: BuyItem.SeasonOfferItem
    ): BuyItem.VodBuy.FilmBuyItem {
        return BuyItem.VodBuy.FilmBuyItem(
            buyItem.reloadActionsId,
            buyItem.description,
            buyItem.balance,
            buyItem.balanceMessage,
            seasonOffer.seasonAction?.offerGroups,
            buyItem.poster,
            title = formatSeasonTitle(seasonOffer),
            breadCrumb = buyItem.title
        )
    }

    /**
     * For season number 3 this gives the localized season word followed by " 3"; a null season
     * number gives a null title.
     */
    private fun formatSeasonTitle(seasonItem: BuyItem.SeasonOfferItem) =
        seasonItem.seasonNumber?.let {
            String.format("%s %d", getString(R.string.season), it)
        }

    /**
     * Fills the mapped period model with the fields the period screen needs. needAuth is copied
     * from the view model at this point, so later changes to the flag do not reach it.
     */
    private fun createSubscriptionPeriodsFragment(
        subscription: OfferSubscriptionImpl,
        buyItem: BuyItem
    ): Fragment =
        SubscriptionPeriodRowFragment.newInstance(
            subscriptionPeriodsMapper(subscription).also { model ->
                model.reloadActionsId = buyItem.reloadActionsId
                model.balance = buyItem.balance
                model.needAuth = payViewModel.isNeedAuth
                model.contentType = buyItem.toContentType()
                // Channels take the channel id and content id. Films and serials take their reload
                // id as the metadata id, and a season takes its own season metadata id.
                when (buyItem) {
                    is BuyItem.ChannelBuyItem -> {
                        model.channelId = buyItem.reloadActionsId
                        model.channelContentId = buyItem.contentId
                    }

                    is BuyItem.VodBuy.SerialBuyItem, is BuyItem.VodBuy.FilmBuyItem ->
                        model.metadataId = buyItem.reloadActionsId
                    is BuyItem.VodBuy.SeasonBuyItem -> {
                        model.metadataId = buyItem.seasonMetadataId
                    }
                }
            }
        )

    private fun createGuidedPaymentFragment(buyItem: BuyItem): GuidedPaymentFragment =
        GuidedBuyStepFragment.newInstance(buyItem)

    /**
     * A non-null PayResult becomes OpenPlayer and null becomes Success.
     */
    private fun finishWithResult(payResult: PayResult?) {
        val resultParams = payResult
            ?.let { ActivityBuySteppedResultParams.OpenPlayer(payResult) }
            ?.let { resultIntent(it) }
            ?: resultIntent(ActivityBuySteppedResultParams.Success)
        // The companion's custom resultCode is set in place of RESULT_OK, so callers have to
        // compare against that value.
        setResult(resultCode, resultParams)
        finish()
    }

    private fun isSingleItem(list: List<BuyItem.SeasonOfferItem>) = list.size == 1

    /**
     * Picks the serial screen. With no seasons, the serial's own offer groups are used. With one
     * season and no serial-level offers, the season is bought as a film. Everything else, such as
     * two seasons or a single season plus serial offers, opens SerialBuyFragment.
     */
    private fun createSerialFragment(buyItem: BuyItem.VodBuy.SerialBuyItem): Fragment? {
        val seasonItems = buyItem.seasonBuyItems
        return when {
            seasonItems.isNullOrEmpty() -> {
                createOfferGroupsFragment(buyItem)
            }

            isSingleItem(seasonItems) && buyItem.offerGroups.isNullOrEmpty() -> {
                val seasonOffer = seasonItems.first()
                val filmBuyItem = createFilmBuyItem(buyItem, seasonOffer)
                createOfferGroupsFragment(filmBuyItem)
            }

            else -> {
                SerialBuyFragment.newInstance(buyItem)
            }
        }
    }

    /**
     * Null or empty offer groups give null, which createFragment turns into a failure that
     * finishes the activity. Groups that are not OfferGroupImpl are dropped before the screen is
     * chosen.
     */
    private fun createOfferGroupsFragment(buyItem: BuyItem): Fragment? =
        buyItem.offerGroups?.takeIf { it.isNotEmpty() }
            ?.let { createFragmentForOffers(it.filterIsInstance<OfferGroupImpl>(), buyItem) }

    /**
     * Uses the first subscription of the group for the period picker; with no group or no
     * subscription, it falls back to the guided payment step.
     */
    private fun createOfferFragment(offerGroups: OfferGroupImpl?, buyItem: BuyItem): Fragment =
        offerGroups
            ?.subscriptions
            ?.firstOrNull()
            ?.let { createSubscriptionPeriodsFragment(it, buyItem) }
            ?: createGuidedPaymentFragment(buyItem)

    /**
     * Records the item id before building, whichever fragment ends up being chosen.
     */
    private fun createBuyFragment(buyItem: BuyItem): Fragment? {
        storeItemId(buyItem)
        return when (buyItem) {
            is BuyItem.VodBuy.SerialBuyItem -> {
                createSerialFragment(buyItem)
            }

            is BuyItem.ChannelBuyItem, is BuyItem.VodBuy.FilmBuyItem -> {
                createOfferGroupsFragment(buyItem)
            }
        }
    }

    private fun launchChooseCard(payItem: PayItem) {
        val intent = ChooseCardActivity.createIntent(this, payItem)
        chooseCardLauncher.launch(intent)
    }

    /**
     * Each listener is bound to this activity's lifecycle, so results are delivered only while it
     * is at least started.
     */
    private fun registerFragmentResultListeners() {
        supportFragmentManager.setFragmentResultListener(
            "com.zenrorio.feature.pay.guided.GuidedStepFirstFragment.RESULT",
            this
        ) { _, bundle ->
            GuidedBuyStepFragment.readPayItem(bundle)?.let { paymentItem ->
                if (deviceVendorDetector.getVendor() is Vendor.Sber) {
                    // On Sber devices the pay flow is added over the current screen with a
                    // back-stack entry, so Back returns to the offer step.
                    showPayFlowFragment(paymentItem)
                } else {
                    launchChooseCard(paymentItem)
                }
            }
        }

        // This key finishes the activity without setting a result.
        supportFragmentManager.setFragmentResultListener("com.zenrorio.feature.pay.model.PayItem", this) { _, bundle ->
            "setFragmentResultListener got result from PayResultFragment: $bundle"
            finish()
        }

        // The direct-payment wait screen reports here; its PayResult, or null, goes through
        // finishWithResult.
        supportFragmentManager
            .setFragmentResultListener(
                "com.zenrorio.feature.pay.pages.wait.FragmentWaitDirectPaymentResult.REQUEST",
                this
            ) { _, bundle ->
                "setFragmentResultListener got result from PayResultFragment: $bundle"
                finishWithResult(FragmentWaitDirectPaymentResult.fromBundle(bundle))
            }
    }

    private fun showPayFlowFragment(payItem: PayItem) {
        supportFragmentManager.commit {
            addToBackStack(PayFlowFragment.tag)
            add(
                android.R.id.content,
                PayFlowFragment.newInstance(payItem)
            )
        }
    }


    /**
     * A season is identified by its season metadata id and every other item by its reload id,
     * matching the metadataId choice in createSubscriptionPeriodsFragment.
     */
    private fun storeItemId(buyItem: BuyItem) {
        itemId = when (buyItem) {
            is BuyItem.VodBuy.SeasonBuyItem -> buyItem.seasonMetadataId
            else -> buyItem.reloadActionsId
        }
    }
}
