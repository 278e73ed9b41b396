/*
 * Hosts a Leanback grid of recommendation rows whose banner cards send each click to a handler
 * chosen by the banner's type. The banner presenter is registered at construction, and its
 * listener calls dispatchBannerClick, which opens a VOD info page, an EPG event, a promotion, a
 * collection grid or a channel and reports the click to BannerViewModel. Subclasses supply the
 * banner config and page route, which also serve as the view model's parameters. A back callback
 * is added on resume and removed on pause, so it is active only while the fragment is resumed.
 */
package app.recommendations

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.leanback.widget.Row
import com.zenrorio.ui.presenters.row.showcase.NewBannerListRowPresenterImpl as BannerAdapter
import com.zenrorio.ui.presenters.row.showcase.BannerListRowPresenter.OnBannerItemClickedListener as BannerListener
import com.zenrorio.R
import com.zenrorio.feature.moreinfo.ActivityMoreInfo
import com.zenrorio.feature.moreinfo.model.MoreInfoPayload
import com.zenrorio.feature.moreinfo.pages.vod.model.MoreInfoBaseObjectVod
import com.zenrorio.feature.router.Pages
import com.zenrorio.showcase.recommendations.RecommendationImpl
import com.zenrorio.vod.model.VodType
import com.zenrorio.tools.helpers.constant.BannerType
import app.epg.model.Channel2
import app.epg.model.ScheduledItem
import app.leanback2.BaseGridFragment
import com.zenrorio.tools.helpers.navigation.getCollectionGridIntent
import com.zenrorio.tools.helpers.navigation.toCollection
import navigation.helpers.openChannel
import navigation.helpers.showEpgEvent
import navigation.helpers.showPromotion
import navigation.helpers.startMoreInfo
import app.categories.ChannelsProvider
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import com.zenrorio.feature.main.IActivityMain as PagesSelectionListener
import app.playback.putVodArguments
import app.rows2.PositionedItem
import com.zenrorio.tools.helpers.model.BannerCardsPositionRow
import timber.log.Timber
import app.banner.BannerViewModel
import app.tv.vod.VodItem

abstract class BaseRecommendationFragment(private val rowIndex: Int) : BaseGridFragment(),
    RecommendationScreen {


    /**
     * Only the third argument, position, is forwarded; bannerPosition is only logged.
     */
    private val bannerListener = object : BannerListener {
        override fun onBannerClicked(bannerObject: RecommendationImpl.Banner, bannerPosition: Int, position: Int) {
            Timber.d("onBannerClicked: $bannerObject $bannerPosition")
            dispatchBannerClick(bannerObject, position)
        }
    }


    // Back first returns the grid to its first row; only then is it handed to the activity
    private val backCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            val selectedPosition = verticalGridView.selectedPosition
            // Both tests must pass to leave: the selected row is 0 (or -1 when nothing is
            // selected) and no view inside this fragment holds focus. Disabling first keeps the
            // re-dispatched press from coming back to this callback; onResume enables it again.
            if (selectedPosition <= 0 && requireView().findFocus() == null) {
                isEnabled = false
                requireActivity().onBackPressedDispatcher.onBackPressed()
            } else {
                verticalGridView.setSelectedPosition(0)
                // Any other press scrolls to row 0 and, if the host activity implements the
                // listener, reselects this page's tab.
                val listener = activity as? PagesSelectionListener
                if (listener != null) {
                    listener.setCurrentTab(getPagesRoute())
                }
            }
        }
    }

    init {
        // This runs during construction, so bannerListener must stay declared above this block;
        // the getter builds a new presenter on each read.
        getRowPresenterSelector().register(BannerCardsPositionRow::class, bannerAdapter)
    }

    private val bannerAdapter get() = BannerAdapter(bannerListener)


    private val channelsProvider: ChannelsProvider by inject()

    /**
     * Koin creates this lazily on first access, so the subclass's createConfig and getPagesRoute
     * are called then, not at construction.
     */
    private val viewModel by viewModel<BannerViewModel> { parametersOf(createConfig(), getPagesRoute()) }


    private fun onCollectionItemClicked(item: RecommendationImpl.Banner.CollectionItem) {
        // Statistics go out before the context check, so a detached fragment still reports the
        // click but opens nothing.
        viewModel.sendBannerStatistics(item.name, item.position)
        val intent = item.toCollection().getCollectionGridIntent(context ?: return)
        startActivity(intent)
    }

    private fun onPlaylistClicked(item: ScheduledItem, position: Int) {
        showEpgEvent(activity = requireActivity(), item)
        viewModel.onBannerClicked(item.showId, position)
    }

    private fun onPromotionClicked(promotion: RecommendationImpl.Banner.Promotion) {
        // Returns silently when there is no activity or it has no fragment_container view.
        val host = activity?.findViewById<View>(R.id.fragment_container) ?: return
        showPromotion(parentFragmentManager, host, promotion, promotion.description)
    }

    private fun onVodClicked(vod: VodItem, position: Int) {
        when (vod.type) {
            VodType.SERIAL_WITHOUT_SEASON, VodType.SERIAL_WITH_SEASON -> openSerialInfo(vod)
            VodType.MOVIE -> openSearchVod(vod)
            else -> {}
        }
        // Runs for every type, including those that open nothing; a missing cover URL is sent as
        // an empty string.
        viewModel.openContent(vod.coverUrl ?: "", position, vod.position)
    }

    private fun openSearchVod(vod: VodItem) {
        val vodObject = MoreInfoBaseObjectVod(
            vod.coverUrl, vod.name, vod.posterUrl
        )

        val bundle = Bundle().putVodArguments(
            com.zenrorio.tools.helpers.constant.VodType.VOD_SEARCH_ITEM_VOD,
            vodObject
        )

        startMoreInfo(requireActivity(), bundle)
    }

    private fun openSerialInfo(vod: VodItem) {
        val payload = MoreInfoPayload.Serial(
            vod.coverUrl,
            vod.name ?: "",
            vod.posterUrl,
        )
        startMoreInfo(requireActivity(), ActivityMoreInfo.newBundle(payload))
    }

    private fun openRecommendation(channel: Channel2) {
        openChannel(requireActivity(), channel)
    }


    abstract fun createConfig(): BannerType

    override fun onItemClicked(item: Any?, row: Row?) {
        // Requires a non-null item and a row that is a PositionedItem; otherwise it throws.
        onItemClick(item!!, row?.headerItem?.name, (row as PositionedItem).position)
    }

    companion object {}

    override fun onResume() {
        super.onResume()
        registerBackCallback()
    }

    fun registerBackCallback() {
        // Re-enabling undoes the isEnabled = false set when back last left the screen.
        backCallback.isEnabled = true
        requireActivity().onBackPressedDispatcher.addCallback(backCallback)
    }

    fun unregisterBackCallback() {
        backCallback.remove()
    }

    abstract fun getPagesRoute(): Pages

    override fun onPause() {
        super.onPause()
        unregisterBackCallback()
    }

    protected fun isAdapterEmpty(): Boolean {
        // A grid with no adapter counts as empty.
        return verticalGridView.adapter.let { it == null || it.itemCount == 0 }
    }

    open fun onChannelClicked(channel: RecommendationImpl.Banner.ChannelItem) {
        // A channel that is unknown to the provider is skipped, but onBannerShown below still
        // runs.
        channelsProvider.findChannelById(channel.channel.id)?.let(viewModel::setChannel)
        viewModel.onBannerShown(channel.channel.id, channel.position)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onItemViewClickedListener = getItemClickedListener()
        // Focus moving up from the root view or the grid goes to menu_fragment.
        verticalGridView?.isNestedScrollingEnabled = false
        verticalGridView?.setVerticalSpacing(resources.getDimensionPixelSize(R.dimen.bask_cards_card_carousel_space_between_rows_default))
        view.nextFocusUpId = R.id.menu_fragment
        verticalGridView?.nextFocusUpId = R.id.menu_fragment
        // Leanback 1.0.0's grid has no smooth-scroll speed factor or pending-moves setter (1.1.0's 3f and 2 left out).
        // The observer is tied to viewLifecycleOwner so it stops when the view is destroyed.
        viewModel.channelLiveData.observe(viewLifecycleOwner) {
            // This observer is the only place that calls openRecommendation; null emissions are
            // ignored.
            it?.let(::openRecommendation)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The container gets the same up-focus target before the view exists.
        container?.nextFocusUpId = R.id.menu_fragment
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    open fun dispatchBannerClick(item: RecommendationImpl, position: Int) {
        Timber.d("onBannerClicked $item")
        // Only VodItem receives the position argument; ScheduledItem uses its own position, and
        // the other types ignore it.
        when (item) {
            is VodItem -> onVodClicked(vod = item, position = position)

            is ScheduledItem -> onPlaylistClicked(item, item.position)
            is RecommendationImpl.Banner.ChannelItem -> onChannelClicked(item)
            is RecommendationImpl.Banner.Promotion -> onPromotionClicked(item)
            is RecommendationImpl.Banner.CollectionItem -> onCollectionItemClicked(item)

            else -> {
                Timber.e("clickedItem not recognized $item")
            }

        }
    }

    protected fun openMoreInfo(item: MoreInfoPayload) {
        // This starts ActivityMoreInfo directly with an intent, not through the startMoreInfo
        // helper used above.
        startActivity(
            Intent(requireContext(), ActivityMoreInfo::class.java)
                .putExtras(ActivityMoreInfo.newBundle(item))
        )
    }


}
