/*
 * Base for showcase pages built on a Leanback rows grid. It registers a presenter for banner rows
 * and sends each banner or feed click, by item type, to a content card, a collection grid, a
 * promotion or the channel player. Clicks are reported through a view model built from the
 * subclass's bannerType and currentPage. For channel banners the click also goes to the view
 * model, and the player opens only when the playerChannel LiveData observed in onViewCreated
 * emits. The back callback is added in onResume and removed in onPause, so it is registered only
 * while the page is resumed.
 */
package com.zenrorio.feature.showcase.pages

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.leanback.widget.Row
import androidx.viewbinding.ViewBinding
import com.zenrorio.App
import com.zenrorio.R
import com.zenrorio.feature.banner.BannerFragmentViewModel
import com.zenrorio.feature.main.IActivityMain
import com.zenrorio.feature.moreinfo.ActivityMoreInfo
import com.zenrorio.feature.moreinfo.model.MoreInfoPayload
import com.zenrorio.feature.moreinfo.pages.vod.model.MoreInfoBaseObjectVod
import com.zenrorio.feature.router.Pages
import com.zenrorio.feature.showcase.PaginationRowsFragment
import com.zenrorio.showcase.model.PositionRow
import com.zenrorio.showcase.recommendations.IpVod
import com.zenrorio.showcase.recommendations.RecommendationImpl
import com.zenrorio.tools.extensions.logd
import com.zenrorio.tools.extensions.loge
import com.zenrorio.tools.helpers.BackPressedFragment
import com.zenrorio.tools.helpers.constant.BannerType
import com.zenrorio.tools.helpers.constant.Categories
import com.zenrorio.tools.helpers.constant.VodType.VOD_SEARCH_ITEM_VOD
import com.zenrorio.tools.helpers.mapping.toMoreInfoBundle
import com.zenrorio.tools.helpers.model.BannerCardsPositionRow
import com.zenrorio.tools.helpers.navigation.getCollectionGridIntent
import com.zenrorio.tools.helpers.navigation.toCollection
import com.zenrorio.tools.helpers.openPromotion
import com.zenrorio.tools.helpers.runPlayerForChannel
import com.zenrorio.tools.helpers.showContentCard
import com.zenrorio.tv.channels.ChannelItem
import com.zenrorio.tv.model.EpgEvent
import com.zenrorio.ui.presenters.row.showcase.BannerListRowPresenter
import com.zenrorio.ui.presenters.row.showcase.NewBannerListRowPresenterImpl
import com.zenrorio.vod.model.VodType
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * onItemClicked casts every clicked row to PositionRow, so the rows this grid holds must be
 * PositionRow instances.
 */
abstract class ShowCasePageFragment<T : ViewBinding>(val layoutId: Int) :
    PaginationRowsFragment(), BackPressedFragment, OnItemClickListener {

    abstract val bannerType: BannerType
    abstract val currentPage: Pages

    /**
     * The parameters are read lazily on first use of the view model, so subclasses must return
     * valid values from bannerType and currentPage by then.
     */
    private val bannerFragmentViewModel: BannerFragmentViewModel by viewModel {
        parametersOf(
            bannerType,
            currentPage
        )
    }

    /**
     * Forwards the banner and its row position to the type dispatch in onBannerItemClickListener;
     * selectedPosition is only logged.
     */
    private val onBannerClickListener = object : BannerListRowPresenter.OnBannerItemClickedListener {
        override fun onBannerClicked(bannerObject: RecommendationImpl.Banner, selectedPosition: Int, rowPosition: Int) {

            Log.d(TAG, "onBannerClicked: $bannerObject $selectedPosition")
            onBannerItemClickListener(bannerObject, rowPosition)
        }
    }

    // Back first returns the grid to the top row; only when already there without focus it leaves the screen
    final override val callBack: OnBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // A positive selection or any focused view inside this fragment counts as "not at the
            // top", so the grid jumps to row 0 and the current tab is selected again.
            if (verticalGridView.selectedPosition > 0 || requireView().findFocus() != null) {
                verticalGridView.selectedPosition = 0
                (activity as? IActivityMain)?.setCurrentTab(currentPage)
            } else {
                // The callback disables itself before asking the activity to go back, because an
                // enabled callback would receive the same back event again and loop.
                isEnabled = false
                requireActivity().onBackPressed()
            }

        }
    }

    private fun getNewBannerListRowPresenter(): NewBannerListRowPresenterImpl {
        return NewBannerListRowPresenterImpl(onBannerClickListener)
    }

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so
     * onBannerClickListener is already assigned here; moving this block above that property would
     * hand the presenter a null listener.
     */
    init {
        rowsPresenterSelector.addClassPresenter(BannerCardsPositionRow::class, getNewBannerListRowPresenter())
    }


    /**
     * The click event is sent first; if the fragment is detached and context is null, no
     * collection screen opens.
     */
    private fun onBannerCollectionClicked(bannerObjectImpl: RecommendationImpl.Banner.CollectionItem) {
        bannerFragmentViewModel.sendCollectionBannerClickedEvent(bannerObjectImpl.name, bannerObjectImpl.position)
        context?.let { startActivity(bannerObjectImpl.toCollection().getCollectionGridIntent(it)) }
    }

    /**
     * The card opens first, then the program event is sent with the position the dispatcher took
     * from the event itself.
     */
    private fun onBannerProgramClicked(bannerObjectImpl: EpgEvent, position: Int) {
        showContentCard(requireActivity(), bannerObjectImpl)
        bannerFragmentViewModel.sendIPTVBannerProgramEvent(bannerObjectImpl.showId, position)
    }

    /**
     * Nothing happens, and no event is sent, when the hosting activity has no promotion_frame
     * view.
     */
    private fun onBannerPromotionClicked(bannerObjectImpl: RecommendationImpl.Banner.Promotion) {

        activity?.apply {
            findViewById<View>(R.id.promotion_frame)?.let {
                openPromotion(parentFragmentManager, it, bannerObjectImpl, bannerObjectImpl.description)
            }
        }
    }

    /**
     * Both serial types open the serial card, MOVIE opens the film card, and any other type opens
     * nothing. The click event is still sent in every case, with a null metadataId sent as an
     * empty string.
     */
    private fun onBannerVodClicked(bannerObjectImpl: IpVod, rowPosition: Int) {
        when (bannerObjectImpl.vodType) {
            VodType.SERIAL_WITH_SEASON,
            VodType.SERIAL_WITHOUT_SEASON -> {
                onSerialClicked(bannerObjectImpl)
            }
            VodType.MOVIE -> {
                onFilmClicked(bannerObjectImpl)
            }
            else -> {}
        }
        bannerFragmentViewModel.sendVodBannerClickedEvent(
            bannerObjectImpl.metadataId.orEmpty(),
            rowPosition,
            bannerObjectImpl.position
        )
    }

    /**
     * Films open from a bundle built with VOD_SEARCH_ITEM_VOD here, while onVodClicked opens them
     * as a MoreInfoPayload.Movie.
     */
    private fun onFilmClicked(bannerObjectImpl: IpVod) {
        showContentCard(
            requireActivity(),
            Bundle().toMoreInfoBundle(
                VOD_SEARCH_ITEM_VOD, MoreInfoBaseObjectVod(
                    bannerObjectImpl.metadataId, bannerObjectImpl.name,
                    bannerObjectImpl.posterUrl
                )
            )
        )
    }

    private fun onSerialClicked(bannerObjectImpl: IpVod) {
        val serial = ActivityMoreInfo.newBundle(
            MoreInfoPayload.Serial(
                metadataId = bannerObjectImpl.metadataId,
                name = bannerObjectImpl.name ?: "",
                verticalPosterUrl = bannerObjectImpl.posterUrl
            )
        )
        showContentCard(requireActivity(), serial)
    }

    /**
     * The player is started in the category whose key the channels provider returns for
     * Categories.ALL.
     */
    private fun openPlayerForChannel(channelItem: ChannelItem) {
        runPlayerForChannel(
            requireActivity(),
            channelItem,
            App.instance.channelsProvider.getCategoryKey(Categories.ALL.value)
        )
    }


    final override fun attachOnBackPressedListener() {
        requireActivity().onBackPressedDispatcher.addCallback(callBack)
    }

    protected fun clearAll() {
        getMainAdapter()?.clear()
    }

    final override fun detachOnBackPressedListener() {
        callBack.remove()
    }

    /**
     * A grid with no adapter yet counts as empty.
     */
    protected fun isVerticalAdapterEmpty(): Boolean {
        return (verticalGridView.adapter?.itemCount ?: 0) == 0
    }

    /**
     * Open so pages can change how channel banners react; with no relationships, a null channel
     * goes to both view model calls.
     */
    open fun onBannerChannelClicked(bannerObjectImpl: RecommendationImpl.Banner.Channel) {
        bannerFragmentViewModel.onChannelClicked(bannerObjectImpl.relationships?.channel)
        bannerFragmentViewModel.sendIPTVBannerChannelEvent(
            bannerObjectImpl.relationships?.channel,
            bannerObjectImpl.position
        )
    }


    /**
     * The first matching branch handles the item. An item that fits none of these types is only
     * logged as an error.
     */
    override fun onBannerItemClickListener(item: RecommendationImpl, rowPosition: Int) {
        logd("onBannerClicked $item", TAG)
        when (item) {
            is IpVod -> onBannerVodClicked(item, rowPosition)
            is EpgEvent -> onBannerProgramClicked(item, item.position)
            is RecommendationImpl.Banner.Channel -> onBannerChannelClicked(item)
            is RecommendationImpl.Banner.Promotion -> onBannerPromotionClicked(item)
            is RecommendationImpl.Banner.CollectionItem -> onBannerCollectionClicked(item)
            else -> loge("clickedItem not recognized $item", TAG)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // The container's up-focus target is set before the rows view is created.
        container?.nextFocusUpId = R.id.ll_banner_categories
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onItemClicked(item: Any, row: Row) {
        // Row header name and position are passed to the feed handler; a row that is not a
        // PositionRow throws ClassCastException here.
        onFeedItemClickListener(item, row.headerItem.name, (row as PositionRow).position)
    }

    override fun onPause() {
        super.onPause()
        // Removing the callback on pause keeps a hidden page from intercepting back presses meant
        // for whatever is now in front.
        detachOnBackPressedListener()
    }

    override fun onResume() {
        super.onResume()
        // Pairs with onPause, so the callback is added to the dispatcher once for each resume.
        attachOnBackPressedListener()
    }

    /**
     * Builds a Serial payload for both serial types and a Movie payload for MOVIE, with a null
     * name becoming an empty string; any other type opens nothing.
     */
    open fun onVodClicked(item: IpVod, rowName: String?, rowPosition: Int) {
        when (item.vodType) {
            VodType.SERIAL_WITH_SEASON,
            VodType.SERIAL_WITHOUT_SEASON -> openVodContentCard(
                MoreInfoPayload.Serial(
                    metadataId = item.metadataId,
                    name = item.name ?: "",
                    verticalPosterUrl = item.posterUrl
                )
            )

            VodType.MOVIE -> openVodContentCard(
                MoreInfoPayload.Movie(
                    metadataId = item.metadataId,
                    name = item.name ?: "",
                    verticalPosterUrl = item.posterUrl
                )
            )

            else -> {}
        }
    }

    /**
     * The payload goes into the intent extras through ActivityMoreInfo.newBundle, which the
     * activity is started with.
     */
    protected fun openVodContentCard(item: MoreInfoPayload) {
        val intent = Intent(requireContext(), ActivityMoreInfo::class.java)
            .putExtras(ActivityMoreInfo.newBundle(item))

        startActivity(intent)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setOnItemViewClickedListener(getOnItemClickedListener())

        // Turning off nested scrolling means the grid does not pass its scroll distance to a
        // scrolling parent.
        verticalGridView?.isNestedScrollingEnabled = false

        verticalGridView?.verticalSpacing =
            resources.getDimensionPixelSize(R.dimen.showcase_vertical_spacing)

        // Both the root view and the grid send up-focus to the banner categories bar, so moving up
        // from the first row leaves the grid.
        view.nextFocusUpId = R.id.ll_banner_categories
        verticalGridView?.nextFocusUpId = R.id.ll_banner_categories

        // With a cache size of zero, rows that scroll off go straight to the recycled pool and are
        // rebound when they return.
        verticalGridView?.setItemViewCacheSize(0)

        // Observing with viewLifecycleOwner drops the observer when the view is destroyed; each
        // channel emitted opens the player.
        bannerFragmentViewModel.playerChannel
            .observe(viewLifecycleOwner) {
                openPlayerForChannel(it)
            }

    }

    companion object {
        private const val TAG = "ShowCasePageFragment"
    }
}
