/*
 * Shows the video-on-demand showcase rows and turns clicks on them into new screens. Clicks go to
 * the view model, which decides what to open. Its answer comes back on LiveData streams, which are
 * observed in onViewCreated and routed to activity launches. Rows load only while the vertical
 * adapter is empty, either on resume or when the connection state turns ONLINE. Time updates in
 * the view model are switched on in onResume and off in onPause.
 */
package com.zenrorio.feature.vod

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.zenrorio.R
import com.zenrorio.databinding.FragmentShowcaseBinding
import com.zenrorio.feature.grid.GridActivityTyped
import com.zenrorio.feature.grid.GridTypedPayload
import com.zenrorio.feature.main.viemodel.ActivityMainViewModel
import com.zenrorio.feature.moreinfo.ActivityMoreInfo
import com.zenrorio.feature.moreinfo.model.MoreInfoPayload
import com.zenrorio.feature.moreinfo.pages.tv.MoreInfoProgramObjectImpl
import com.zenrorio.feature.player.model.PlayerEpgEvent
import com.zenrorio.feature.router.Pages
import com.zenrorio.feature.showcase.pages.ShowCasePageFragment
import com.zenrorio.feature.statistic.model.AppSatisticPage
import com.zenrorio.feature.statistic.pages.vod.VodFragmentStatisticType
import com.zenrorio.kotlinutil.extensions.then
import com.zenrorio.showcase.recommendations.IpVod
import com.zenrorio.showcase.recommendations.RecommendationImpl
import com.zenrorio.tools.extensions.loge
import com.zenrorio.tools.helpers.constant.BannerType
import com.zenrorio.tools.helpers.constant.MdsConnectionState
import com.zenrorio.tools.helpers.constant.VodType
import com.zenrorio.tools.helpers.mapping.toMoreInfoBundle
import com.zenrorio.tools.helpers.model.VodArrowNextTyped
import com.zenrorio.tools.helpers.navigation.getCollectionGridIntent
import com.zenrorio.tools.helpers.navigation.toCollection
import com.zenrorio.tv.model.EpgEvent
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent

/**
 * Open so that subclasses can swap the view model and override genre handling, statistics and
 * signal handling.
 */
open class VodFragmentImpl :
    ShowCasePageFragment<FragmentShowcaseBinding>(R.layout.fragment_showcase),
    VodFragment, KoinComponent {

    override val bannerType: BannerType = BannerType.VOD

    protected val activityViewModel: ActivityMainViewModel by sharedViewModel()
    /**
     * Koin builds a VodFragmentViewModelImpl, but the fragment uses it only through the
     * VodFragmentViewModel interface.
     */
    open val vodViewModel: VodFragmentViewModel by viewModel<VodFragmentViewModelImpl>()

    override val currentPage: Pages
        get() = Pages.VodShowcase

    /**
     * Clears both focus flags, so a blocked grid takes focus from neither keys nor touch; it does
     * nothing while the grid view is null.
     */
    private fun blockGridFocus(isBlocked: Boolean) {
        verticalGridView?.isFocusable = !isBlocked
        verticalGridView?.isFocusableInTouchMode = !isBlocked
    }

    /**
     * Wraps the event in PlayerEpgEvent and MoreInfoProgramObjectImpl and tags it VOD_CATCHUP
     * before opening the more-info screen.
     */
    private fun onCatchupClicked(item: EpgEvent) {
        startMoreInfActivityForResult(
            Bundle().toMoreInfoBundle(
                VodType.VOD_CATCHUP,
                MoreInfoProgramObjectImpl(PlayerEpgEvent(item))
            )
        )
    }

    protected open fun onGenreClicked(item: GridTypedPayload.GenrePayload) {
        startGridActivity(GridActivityTyped.toBundle(item))
    }

    /**
     * runCatching swallows any failure to start the activity, such as requireContext throwing once
     * the fragment is detached.
     */
    fun onGridPayloadReceived(item: GridTypedPayload) {
        runCatching {
            startActivity(Intent(requireContext(), GridActivityTyped::class.java).also {
                it.putExtras(GridActivityTyped.toBundle(item))
            })
        }
    }

    /**
     * When context is null, nothing is started and the result is null.
     */
    private fun onVodCollectionClicked(item: RecommendationImpl.VodCollection) =
        context?.let { startActivity(item.toCollection().getCollectionGridIntent(it)) }

    /**
     * Serials with or without seasons open as a Serial payload and movies as a Movie payload; a
     * null name becomes an empty string.
     */
    private fun onVodItemClicked(item: IpVod) {
        when (item.vodType) {
            com.zenrorio.vod.model.VodType.SERIAL_WITH_SEASON,
            com.zenrorio.vod.model.VodType.SERIAL_WITHOUT_SEASON -> {
                openVodContentCard(
                    MoreInfoPayload.Serial(
                        item.metadataId,
                        item.name ?: "",
                        item.posterUrl
                    )
                )
            }
            com.zenrorio.vod.model.VodType.MOVIE -> {
                openVodContentCard(
                    MoreInfoPayload.Movie(
                        item.metadataId,
                        item.name ?: "",
                        item.posterUrl
                    )
                )
            }
            else -> {}
        }
    }

    /**
     * Handles the items emitted by programData; any other type is ignored.
     */
    private fun openActivityByItemType(item: Any) {
        when (item) {
            is IpVod -> onVodItemClicked(item)
            is EpgEvent -> onCatchupClicked(item)
            is GridTypedPayload.GenrePayload -> {
                onGenreClicked(item)
            }
            is RecommendationImpl.VodCollection -> {
                onVodCollectionClicked(item)
            }
        }
    }

    /**
     * Only an empty adapter triggers a load, so resuming keeps the rows already shown.
     */
    private fun reloadData() {
        if (isVerticalAdapterEmpty()) {
            loadRows()
        }
    }

    override fun isLastPage(): Boolean = vodViewModel.isLastPage()

    /**
     * The base load runs first, then loadAll, whose rows arrive through showCaseRows.
     */
    override fun loadRows() {
        super.loadRows()
        vodViewModel.loadAll()
    }

    /**
     * Clicks are handed to the view model rather than opening screens here; results come back
     * through programData or gridPayload. Collection clicks reach the view model only if
     * checkConnection calls back the lambda.
     */
    override fun onFeedItemClickListener(item: Any, rowName: String?, rowPosition: Int) {
        when (item) {
            is EpgEvent -> vodViewModel.epgItemClicked(item)
            is IpVod -> vodViewModel.vodItemClicked(item)
            is RecommendationImpl.Genre -> vodViewModel.genreClicked(item)
            is VodArrowNextTyped -> vodViewModel.onArrowNextTypedClicked(item)
            is RecommendationImpl.VodCollection -> activityViewModel.checkConnection {
                vodViewModel.onVodCollectionClicked(item, rowName)
            }
            else -> loge("clickedItem not recognized $item", tag = TAG)
        }
    }

    /**
     * Pairs with enableTimeUpdate in onResume, so updates stop while the fragment is not visible.
     */
    override fun onPause() {
        super.onPause()
        vodViewModel.disableTimeUpdate()
    }

    override fun onResume() {
        super.onResume()
        // Reload comes before the statistic and time updates, so an empty page starts loading
        // first.
        reloadData()
        setOPenPageStatistic()
        vodViewModel.enableTimeUpdate()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Connection state from the activity view model and from notifyConnectionLost both feed
        // updateSignalsStatus.
        activityViewModel.mdsConnectionStateObserver.observe(viewLifecycleOwner) { updateSignalsStatus(it) }
        vodViewModel.programData.observe(viewLifecycleOwner) { openActivityByItemType(it) }
        vodViewModel.progressBarVisibility.observe(viewLifecycleOwner) {
            it.then(::showProgressBar, ::hideProgressBar)
        }
        vodViewModel.notifyConnectionLost.observe(viewLifecycleOwner) { updateSignalsStatus(it) }
        vodViewModel.allEmptyError.observe(viewLifecycleOwner) { onAllRowsEmpty() }
        vodViewModel.blockGridFocus.observe(viewLifecycleOwner) { blockGridFocus(it) }
        vodViewModel.showCaseRows.observe(viewLifecycleOwner) { onRowsReceived(it) }
        vodViewModel.gridPayload.observe(viewLifecycleOwner) { onGridPayloadReceived(it) }
    }

    /**
     * Marks the current page in the shared activity view model, then sends the ScreenOpened event.
     */
    protected open fun setOPenPageStatistic() {
        activityViewModel.currentPage(AppSatisticPage.VodFragment)
        vodViewModel.sendStatistic(VodFragmentStatisticType.ScreenOpened)
    }

    override fun startGridActivity(bundle: Bundle) {
        val newIntent = Intent(context, GridActivityTyped::class.java).also {
            it.putExtras(bundle)
        }
        startActivity(newIntent)
    }

    /**
     * Starts ActivityMoreInfo with the bundle as extras and passes no request code.
     */
    override fun startMoreInfActivityForResult(bundle: Bundle) {
        startActivity(Intent(context, ActivityMoreInfo::class.java).also { intent ->
            intent.putExtras(bundle)
        })
    }

    /**
     * Loads only when both conditions hold; for example, going ONLINE while rows are already shown
     * does nothing.
     */
    protected open fun updateSignalsStatus(state: MdsConnectionState) {
        if (isVerticalAdapterEmpty() && state == MdsConnectionState.ONLINE) loadRows()
    }

    companion object {
        /**
         * Tag used when logging unrecognized clicked items.
         */
        private const val TAG = "VodFragmentImpl"
    }
}
