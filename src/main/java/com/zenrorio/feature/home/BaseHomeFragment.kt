/*
 * Hosts the home showcase page. It turns feed-item clicks into navigation and statistics events,
 * shows error dialogs, and runs an auth-then-player flow through two activity result launchers.
 * Row data comes from the subclass's home view model through LiveData observers set up in
 * onViewCreated. The fragment then adds, removes or redraws adapter rows in response. Rows are
 * reloaded when the adapter is empty on resume, or when the shared connection state turns ONLINE.
 * An interval-update subscription lives only between onResume and onPause.
 */
package com.zenrorio.feature.home

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.leanback.widget.HorizontalGridView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.viewModelScope
import com.zenrorio.phoenix.App
import com.zenrorio.R
import com.zenrorio.databinding.FragmentRecommendationVol2Binding
import com.zenrorio.feature.ralnora.model.ActivityRalnoRaSteppedRequestParams
import com.zenrorio.feature.ralnora.model.ActivityRalnoRaSteppedResultParams
import com.zenrorio.feature.ralnora.pages.ActivityRalnoRa
import com.zenrorio.feature.dialog.ErrorDialog
import com.zenrorio.feature.dialog.ErrorDialogImpl
import com.zenrorio.feature.grid.GridActivityTyped
import com.zenrorio.feature.grid.clicks.ChannelItemClicked
import com.zenrorio.feature.grid.clicks.CollectionItemClicked
import com.zenrorio.feature.grid.clicks.MelneNiaItemClicked
import com.zenrorio.feature.grid.clicks.EpgItemClicked
import com.zenrorio.feature.grid.clicks.IpVodItemClicked
import com.zenrorio.feature.home.mapper.RecommendationsArrowNextToGridTypedPayloadMapper
import com.zenrorio.feature.home.model.HomeErrorItem
import com.zenrorio.feature.home.statistics.HomeFragmentStatisticsController
import com.zenrorio.feature.main.viemodel.ActivityMainViewModel
import com.zenrorio.feature.player.ActivityPlayer
import com.zenrorio.feature.player.configuration.PlayerConfiguration
import com.zenrorio.feature.player.helpers.PlayerPrepareUtil
import com.zenrorio.feature.player.model.ActivityPlayerPayload
import com.zenrorio.feature.player.model.StreamData
import com.zenrorio.feature.router.Pages
import com.zenrorio.feature.showcase.pages.ShowCasePageFragment
import com.zenrorio.feature.statistic.model.AppSatisticPage
import com.zenrorio.feature.tvguide.providers.channel.ChannelsProvider
import com.zenrorio.kotlinutil.extensions.then
import com.zenrorio.proto.CollectionButtonPlace
import com.zenrorio.showcase.constant.RecommendationRowType
import com.zenrorio.showcase.recommendations.IpVod
import com.zenrorio.showcase.recommendations.RecommendationImpl
import com.zenrorio.tools.helpers.openPromotion
import com.zenrorio.tools.helpers.navigation.toCollection
import com.zenrorio.tools.helpers.constant.BannerType
import com.zenrorio.tools.helpers.constant.MdsConnectionState
import com.zenrorio.tools.helpers.constant.UpdateState
import com.zenrorio.tools.helpers.model.ArrowNextTyped
import com.zenrorio.tools.helpers.model.CardPositionRow
import com.zenrorio.tools.helpers.util.IntervalUpdateUtils
import com.zenrorio.tv.categories.type.CategoryType
import com.zenrorio.tv.channels.ChannelItem
import com.zenrorio.tv.model.ChannelIds
import com.zenrorio.tv.model.EpgEvent
import com.zenrorio.util.Logger
import io.reactivex.disposables.Disposable
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.core.component.KoinComponent

/**
 * Subclasses supply the home view model and the statistics controller; the rest of the page
 * behaviour comes from ShowCasePageFragment and the injected click handlers.
 */
abstract class BaseHomeFragment : ShowCasePageFragment<FragmentRecommendationVol2Binding>(R.layout.fragment_recommendation_vol2), KoinComponent {

    /**
     * Open so subclasses can tag their own log lines; onHomePageErrorReceived logs with
     * javaClass.simpleName instead.
     */
    open val logTag = "BaseHomeFragment"

    private val logger: Logger by inject()

    /**
     * One dialog per fragment instance; onHomePageErrorReceived closes it before showing a new
     * one.
     */
    private val errorDialog: ErrorDialog = ErrorDialogImpl()

    /**
     * Scoped to the host activity, so connection state, checkConnection and the view model scope
     * are shared with the activity and its other fragments.
     */
    private val viewModel: ActivityMainViewModel by sharedViewModel()

    /**
     * Koin resolves these lazily, on first access, which here is always inside a click or
     * lifecycle callback.
     */
    private val melneNiaClicked: MelneNiaItemClicked by inject()
    private val channelClicked: ChannelItemClicked by inject()
    private val epgItemClicked: EpgItemClicked by inject()
    private val collectionItemClicked: CollectionItemClicked by inject()
    private val ipVodItemClicked: IpVodItemClicked by inject()
    private val mapArrowNextToGridTypedPayload: RecommendationsArrowNextToGridTypedPayloadMapper by inject()
    private val channelsProvider: ChannelsProvider by inject()

    override val bannerType: BannerType = BannerType.BASIC
    override val currentPage: Pages = Pages.RecommendationShowcase

    /**
     * Every call site calls this again rather than caching it. The observers added in
     * onViewCreated and the calls in loadRows, reloadRows and updateSignalsStatus only act on the
     * same state if it returns the same instance each time.
     */
    abstract fun getHomeViewModel(): BaseHomeViewModel

    abstract fun getHomeStatisticsController(): HomeFragmentStatisticsController

    companion object {
        const val POPULAR_ROW_INDEX = 1
        const val RECOMENDATION_ROW_INDEX = 2
    }

    override fun isLastPage() = getHomeViewModel().isLastPage()

    /**
     * Only starts the load; the rows arrive later through the showCaseRows observer into
     * onRowsReceived.
     */
    override fun loadRows() {
        super.loadRows()
        logger.d(logTag, "loadRows")
        getHomeViewModel().loadRows()
    }

    /**
     * The base click behaviour runs only if the home view model invokes the lambda, so the auth
     * check decides whether the channel banner opens at all.
     */
    override fun onBannerChannelClicked(bannerObjectImpl: RecommendationImpl.Banner.Channel) {
        getHomeViewModel().checkAuthOrInvoke(bannerObjectImpl) {
            super.onBannerChannelClicked(bannerObjectImpl)
        }
    }

    /**
     * The first matching branch wins, so an item that is both a Banner.Channel and an EpgEvent is
     * treated as a channel. Channel and favourite clicks report the item's own position. An
     * EpgEvent reports its position only if it is also a RecommendationImpl, and 0 otherwise. All
     * other types report rowPosition. Unknown items are only logged.
     */
    override fun onFeedItemClickListener(item: Any, rowName: String?, rowPosition: Int) {
        logger.d(logTag, "onFeedItemClickListener $item")
        when (item) {
            is RecommendationImpl.Banner.Channel -> onChannelClicked(item, rowName, item.position)
            is EpgEvent -> onProgramClicked(item, rowName, (item as? RecommendationImpl)?.position ?: 0)
            is RecommendationImpl.Banner.Promotion -> onPromotionClicked(item)
            is RecommendationImpl.Banner.CollectionItem -> onCollectionClicked(item, rowName, rowPosition)
            is RecommendationImpl.WatchHistory -> onWatchHistoryClicked(item, rowName, rowPosition)
            is RecommendationImpl.FavoriteChannel -> onFavoriteChannelClicked(item, rowName, item.position)
            is IpVod -> onVodClicked(item, rowName, rowPosition)
            is RecommendationImpl.PersonalRecommendations -> onPersonalRecommendationsClicked(item, rowName, rowPosition)
            is ArrowNextTyped<*> -> onArrowNextClicked(item)
            else -> logger.e(logTag, "clickedItem not recognized $item")
        }
    }

    /**
     * Copies the adapter's items into a list before searching, so the removal does not change what
     * is being iterated. Only the first CardPositionRow of the given type is removed. With no
     * adapter or no match, nothing happens.
     */
    private fun deleteRecommendationRowByType(rowType: RecommendationRowType) {
        logger.d(logTag, "deleteRecommendationRowByType rowType: $rowType")
        getMainAdapter()
            ?.run { (0 until size()).map { get(it) } }
            ?.asSequence()
            ?.onEach { logger.d(logTag, "deleteRecommendationRowByType row: $it") }
            ?.filterIsInstance<CardPositionRow>()
            ?.find { (it.recommendationRowType == rowType) }
            ?.let { cardPositionRow ->
                logger.d(logTag, "deleteRecommendationRowByType remove at: $cardPositionRow")
                getMainAdapter()?.remove(cardPositionRow)
            }
    }

    private fun onProgramClicked(item: EpgEvent, rowName: String?, position: Int) {
        // The handler is called before statistics are sent, and a null row name is reported as an
        // empty string.
        requireActivity()
            .also {
                epgItemClicked.invoke(
                    it,
                    EpgItemClicked.Param(
                        item
                    )
                )
            }
        getHomeStatisticsController().sendEpgClicked(item, rowName ?: "", position)
    }

    private fun onPromotionClicked(restPromotion: RecommendationImpl.Banner.Promotion) {
        // The promotion opens only if the host activity contains promotion_frame; otherwise the
        // click is dropped silently and no statistics are sent.
        activity?.findViewById<View>(R.id.promotion_frame)?.let {
            openPromotion(
                parentFragmentManager,
                it,
                restPromotion,
                restPromotion.description,
            )
        }
    }

    private fun onCollectionClicked(item: RecommendationImpl.Banner.CollectionItem, rowName: String?, rowPosition: Int) {
        // Statistics are sent before the connection check, so the click is counted even when
        // checkConnection does not run the navigation.
        getHomeStatisticsController().sendCollectionItemClicked(item, CollectionButtonPlace.SELECTION_FEED, rowName, rowPosition)
        viewModel.checkConnection {
            requireActivity()
                .also {
                    collectionItemClicked.invoke(
                        it,
                        CollectionItemClicked.Param(
                            item.toCollection()
                        )
                    )
                }
        }
    }

    private fun onArrowNextClicked(item: ArrowNextTyped<*>) {
        getHomeStatisticsController().sendArrowNextClicked(item.payload.name, item.payload)
        // runCatching swallows any exception from the mapper or from startActivity. A null mapping
        // starts nothing, while the statistics event has already been sent.
        runCatching {
            mapArrowNextToGridTypedPayload(item)
                ?.let { gridPayload ->
                    startActivity(
                        Intent(requireContext(), GridActivityTyped::class.java).apply {
                            putExtras(GridActivityTyped.toBundle(gridPayload))
                        }
                    )
                }
        }
    }

    private fun onChannelClicked(item: RecommendationImpl.Banner.Channel, rowName: String?, position: Int) {
        // The channel is looked up by id only to check that the provider knows it and to get its
        // contentId for statistics. The handler itself receives the original ChannelIds. An
        // unknown channel produces neither navigation nor statistics.
        val channelIds = item as ChannelIds
        val channel = channelIds.toChannelItem()
        if (channel != null) {
            requireActivity()
                .also {
                    channelClicked.invoke(
                        it,
                        ChannelItemClicked.Param(
                            channel = channelIds
                        )
                    )
                }
            getHomeStatisticsController().sendChannelClicked(
                rowName ?: "",
                position,
                channel.contentId
            )
        }
    }

    /**
     * Same flow as onChannelClicked, but the handler also gets the FAVORITE category and the row
     * name as grid name.
     */
    private fun onFavoriteChannelClicked(item: RecommendationImpl.FavoriteChannel, rowName: String?, position: Int) {
        val channelIds = item as ChannelIds
        val channel = channelIds.toChannelItem()
        if (channel != null) {
            requireActivity()
                .also {
                    channelClicked.invoke(
                        it,
                        ChannelItemClicked.Param(
                            channel = channelIds,
                            categoryType = CategoryType.FAVORITE,
                            gridName = rowName
                        )
                    )
                }
            getHomeStatisticsController().sendChannelClicked(
                rowName ?: "",
                position,
                channel.contentId
            )
        }
    }

    /**
     * Returns null when the provider has no channel for this id, which callers treat as "ignore
     * the click".
     */
    private fun ChannelIds.toChannelItem(): ChannelItem? {
        return channelsProvider.getChannelByMdsId(id) as ChannelItem?
    }

    /**
     * Unlike the other handlers, statistics are sent before navigating. The activity view model's
     * scope is passed along, so work the handler launches is tied to the activity's view model,
     * not to this fragment's view.
     */
    private fun onWatchHistoryClicked(item: RecommendationImpl.WatchHistory, rowName: String?, rowPosition: Int) {
        getHomeStatisticsController().sendWatchHistoryClicked(
            item, rowName, rowPosition
        )
        requireActivity().also {
            melneNiaClicked.invoke(
                it,
                MelneNiaItemClicked.Param(
                    item,
                    viewModel.viewModelScope
                )
            )
        }
    }

    /**
     * The handler is invoked first, then the statistics event.
     */
    override fun onVodClicked(item: IpVod, rowName: String?, rowPosition: Int) {
        requireActivity()
            .also {
                ipVodItemClicked.invoke(
                    it,
                    IpVodItemClicked.Param(
                        item
                    )
                )
            }
        getHomeStatisticsController().sendIpVodItemClicked(item, rowName, rowPosition)
    }

    /**
     * Uses the same handler and statistics call as VOD items, casting the item to IpVod for the
     * handler.
     */
    private fun onPersonalRecommendationsClicked(item: RecommendationImpl.PersonalRecommendations, rowName: String?, rowPosition: Int) {
        requireActivity()
            .also {
                ipVodItemClicked.invoke(
                    it,
                    IpVodItemClicked.Param(
                        item as IpVod
                    )
                )
            }
        getHomeStatisticsController().sendIpVodItemClicked(item, rowName, rowPosition)
    }

    /**
     * Any open dialog is closed first, so at most one error dialog is shown. TextError has a
     * single OK button. AuthError adds a back button, and its OK opens the auth page.
     * AuthOrContinueWithActionError cannot be cancelled: login opens auth, while continue runs the
     * item's action.
     */
    private fun onHomePageErrorReceived(homeErrorItem: HomeErrorItem) {
        logger.d(javaClass.simpleName, "onHomePageErrorReceived: $homeErrorItem")
        errorDialog.closeErrorDialog()
        when (homeErrorItem) {
            is HomeErrorItem.TextError ->
                errorDialog.showErrorDialog(
                    exceptionMessage = homeErrorItem.msg,
                    context = requireContext(),
                    btnText = getString(R.string.action_ok),
                )

            is HomeErrorItem.AuthError ->
                errorDialog.showErrorDialog(
                    exceptionMessage = homeErrorItem.msg,
                    context = requireContext(),
                    btnText = getString(R.string.action_ok),
                    okAction = { openAuthPage() },
                    isSingleAction = false,
                    negativeBtnText = getString(R.string.description_error_dialog_back_button)
                )

            is HomeErrorItem.AuthOrContinueWithActionError ->
                errorDialog.showErrorDialog(
                    exceptionMessage = homeErrorItem.msg,
                    context = requireContext(),
                    btnText = getString(R.string.auth_btn_login),
                    okAction = { openAuthPage() },
                    isCancellable = false,
                    isSingleAction = false,
                    negativeBtnText = getString(R.string.auth_continue_unauthorized),
                    negativeAction = { homeErrorItem.action.invoke() }
                )
        }
    }

    /**
     * With no configuration the auth screen gets Empty params. With one, it gets PlayerConfig, so
     * its result can lead straight into the player.
     */
    private fun openAuthPage(
         playerConfiguration: PlayerConfiguration? = null,
    ) {
        openPlayerAuthLauncher.launch(
            ActivityRalnoRa.createIntent(
                context = requireContext(),
                requestParams = playerConfiguration?.let { playerConfiguration ->
                    ActivityRalnoRaSteppedRequestParams.PlayerConfig(playerConfiguration)
                } ?: ActivityRalnoRaSteppedRequestParams.Empty
            )
        )
    }

    /**
     * Registered while the fragment is being constructed, as the Activity Result API requires
     * registration before the fragment is created. Results without extras, or whose params cannot
     * be extracted, are ignored.
     */
    private val openPlayerAuthLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            result.data?.extras?.let { ActivityRalnoRa.extractResultParams(it) }?.let {
                onAuthActivityResult(it)
            }
        }

    /**
     * Only a PlayerConfig result continues to the player; any other result is just logged.
     */
    private fun onAuthActivityResult(resultParams: ActivityRalnoRaSteppedResultParams) {
        when (resultParams) {
            is ActivityRalnoRaSteppedResultParams.PlayerConfig ->
                openPlayer(resultParams.playerConfiguration)
            else -> logger.d(logTag, "onAuthActivityResult $resultParams")
        }
    }

    /**
     * Does nothing unless the fragment is resumed. If the activity is gone, the application
     * context is used to prepare the stream. When no stream data can be prepared, the auth page
     * reopens with the same configuration, so the user cycles through auth until a stream is
     * available or they leave.
     */
    private fun openPlayer(
        playerConfiguration: PlayerConfiguration,
    ) {
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            (activity ?: App.context).also {
                val streamData = PlayerPrepareUtil(it).prepareStreamObject(playerConfiguration)
                if (streamData != null)
                    playerLauncher.launch(getActivityPlayerIntent(streamData))
                else openAuthPage(playerConfiguration)
            }
        }
    }

    /**
     * The stream is always wrapped as a VOD payload.
     */
    private fun getActivityPlayerIntent(streamData: StreamData): Intent {
        return Intent(context, ActivityPlayer::class.java).putExtras(
            ActivityPlayer.toBundle(
                ActivityPlayerPayload.ActivityPlayerPayloadVOD(streamData)
            )
        )
    }

    /**
     * The player's result is not used; the launcher exists only so it is registered at
     * construction like the auth launcher.
     */
    private val playerLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {}

    override fun onPause() {
        super.onPause()
        // Stops interval redraws while the page is not visible; onResume subscribes again.
        channelsIntervalUpdateDisposable?.dispose()
    }

    override fun onResume() {
        super.onResume()
        // Covers returning to a page whose rows were never loaded or were cleared; reloadRows
        // itself still requires an ONLINE connection.
        if (isVerticalAdapterEmpty()) {
            reloadRows()
        }
        viewModel.currentPage(AppSatisticPage.RecommendationFragment)
        getHomeStatisticsController().sendScreenShown()
        // The previous subscription is disposed before a new one is created, so repeated resumes
        // never stack listeners.
        channelsIntervalUpdateDisposable?.dispose()
        channelsIntervalUpdateDisposable = IntervalUpdateUtils.addUpdateListener { state ->
            when (state) {
                // Only ALL_UPDATE triggers a redraw; every other state is ignored.
                UpdateState.ALL_UPDATE -> updateRows()
                else -> Unit
            }
        }
    }

    /**
     * Non-null from the first onResume onward. It is disposed in onPause but not reset, and a
     * disposed instance is harmless to dispose again.
     */
    private var channelsIntervalUpdateDisposable: Disposable? = null

    /**
     * When offline, nothing happens; updateSignalsStatus will load rows once the state becomes
     * ONLINE. Otherwise every row is removed, pagination is reset and rows are requested again,
     * including update rows.
     */
    private fun reloadRows() {
        if (viewModel.mdsConnectionStateObserver.value == MdsConnectionState.ONLINE) {
            getMainAdapter()?.removeItems(0, getMainAdapter()?.size() ?: 0)
            getHomeViewModel().clearPagination()
            getHomeViewModel().loadRows(isUpdateRowsIncluded = true)
        }
    }

    private fun updateRows() {
        // Only row views currently attached to the vertical grid are refreshed; off-screen rows
        // are bound fresh when they scroll in.
        verticalGridView?.let { vgv ->
            (0 until vgv.childCount).forEach { i ->
                vgv.getChildAt(i)
                    ?.findViewById<HorizontalGridView>(R.id.row_content)
                    ?.let { rowView ->
                        rowView.adapter?.let { tvAdapter ->
                            rowView.post {
                                // Posted to the row view so the rebind of every item runs after
                                // the current layout pass, not during it.
                                tvAdapter.notifyItemRangeChanged(0, tvAdapter.itemCount)
                            }
                        }
                    }
            }
        }
    }

    private fun updateSignalsStatus(mdsConnectionState: MdsConnectionState) {
        logger.d(
            logTag,
            "updateSignalsStatus() called with: mdsConnectionState = $mdsConnectionState"
        )
        val isOnlineSignal = mdsConnectionState == MdsConnectionState.ONLINE
        // Rows load only when the adapter is empty, the state is ONLINE and the view model asks
        // for it. The state is then passed on to the view model in every case, after any load has
        // started.
        if (isVerticalAdapterEmpty() && isOnlineSignal && getHomeViewModel().needToUpdateOnMDSOnline()) loadRows()
        getHomeViewModel().onMDSConnectionState(mdsConnectionState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // All observers below use viewLifecycleOwner, so they are removed when the view is
        // destroyed and re-added on the next onViewCreated.
        getHomeViewModel().showCaseRows.observe(viewLifecycleOwner, this::onRowsReceived)

        viewModel.mdsConnectionStateObserver
            .observe(viewLifecycleOwner, this::updateSignalsStatus)

        getHomeViewModel().let {
            it.emptyRow.observe(viewLifecycleOwner) { onAllRowsEmpty() }
            it.contentCardPayload.observe(
                viewLifecycleOwner,
                this::openVodContentCard
            )
            it.error.observe(viewLifecycleOwner, this::onHomePageErrorReceived)
            it.removeRowByRecomendationType.observe(viewLifecycleOwner, this::deleteRecommendationRowByType)
            it.progressBarVisibility.observe(viewLifecycleOwner) { show -> show.then(this::showProgressBar, this::hideProgressBar) }
            // Lets the view model request the next page directly, without waiting for a scroll
            // event.
            it.tryLoadNextPage.observe(viewLifecycleOwner) {
                getPaginationsOnScrollListener().forceLoadNextPage()
            }
        }

    }

}
