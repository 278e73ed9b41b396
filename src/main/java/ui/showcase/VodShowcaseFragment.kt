/*
 * Shows the VOD showcase list as a recommendation fragment, passing row clicks to a presenter and
 * turning the items the presenter emits on selectionLiveData into screen launches.
 * handleClickedItem maps those items to the More Info, grid or collection screens. Loading starts
 * when the adapter is empty on resume, and again when either connection source reports ONLINE.
 * Observers are bound in onViewCreated, the presenter subscribes to events on each resume, and its
 * request is cancelled on pause.
 */
package ui.showcase

import com.zenrorio.R
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.analytics4.ItemState
import com.zenrorio.tools.helpers.constant.BannerType
import com.zenrorio.tools.helpers.constant.MdsConnectionState as ConnectionState
import app.epg.model.ScheduledItem
import app.util2.ifElseLazy
import app.model.Mode
import app.playback.putVodArguments
import app.recommendations.BaseRecommendationFragment
import app.rows.SingleItemToSerialContentMapper
import app.tv.vod.VodItem
import app.tornetro.ui.TvodViewModel
import com.zenrorio.feature.grid.GridActivityTyped
import com.zenrorio.feature.grid.GridTypedPayload
import com.zenrorio.feature.moreinfo.ActivityMoreInfo
import com.zenrorio.feature.moreinfo.model.MoreInfoPayload
import com.zenrorio.feature.moreinfo.pages.tv.MoreInfoProgramObjectImpl
import com.zenrorio.feature.player.model.PlayerEpgEvent
import com.zenrorio.feature.router.Pages
import com.zenrorio.showcase.recommendations.RecommendationImpl
import com.zenrorio.tools.helpers.constant.VodType
import com.zenrorio.vod.model.VodType as VodContentType
import com.zenrorio.tools.helpers.navigation.getCollectionGridIntent
import com.zenrorio.tools.helpers.navigation.toCollection
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent

open class VodShowcaseFragment : BaseRecommendationFragment(R.layout.fragment_showcase_list),
    KoinComponent {

    private val contentType = BannerType.VOD
    protected val showcaseViewModel: TvodViewModel by activityViewModel()
    /**
     * Scoped to this fragment, while showcaseViewModel is shared at activity scope, so connection
     * state and the current page live in the shared model.
     */
    open val presenter: VodShowcasePresenter by viewModel<ShowcasePresenter>()
    private val page = Pages.VodShowcase

    override fun createConfig() = contentType

    override fun getPagesRoute(): Pages {
        return page
    }

    /**
     * Collection clicks reach the presenter only through showcaseViewModel.runWhenOnline. Every
     * other recognized type goes straight to the presenter.
     */
    override fun onItemClick(item: Any, data: String?, position: Int) {
        when (item) {
            is ScheduledItem -> presenter.publishItem(item)
            is VodItem -> presenter.onItemClicked(item, data)
            is RecommendationImpl.Genre -> presenter.onGenreClicked(item)
            is SingleItemToSerialContentMapper -> presenter.onRowItemClicked(item)
            is RecommendationImpl.VodCollection -> showcaseViewModel.runWhenOnline {
                presenter.onVodCollectionClicked(item, data)
            }
            // Unrecognized items are ignored.
            else -> "clickedItem not recognized $item"
        }
    }

    open fun openGridActivity(bundle: Bundle) {
        val intent = Intent(context, GridActivityTyped::class.java)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    /**
     * Opens the program as catch-up by wrapping the ScheduledItem in a PlayerEpgEvent. The bundle
     * returned by putVodArguments is what gets passed on.
     */
    private fun openMoreInfoForProgram(item: ScheduledItem) {
        val bundle = Bundle()
        openMoreInfoActivity(
            bundle.putVodArguments(VodType.VOD_CATCHUP, MoreInfoProgramObjectImpl(PlayerEpgEvent(item)))
        )
    }

    private fun onGridPayloadReceived(bundle: GridTypedPayload) {
        // Failures while opening the grid screen are swallowed.
        runCatching {
            // requireContext throws when the fragment is detached, which is one failure the
            // surrounding runCatching absorbs.
            val intent = Intent(requireContext(), GridActivityTyped::class.java)
            intent.putExtras(GridActivityTyped.toBundle(bundle))
            startActivity(intent)
        }
    }

    open fun openMoreInfoActivity(bundle: Bundle) {
        val intent = Intent(context, ActivityMoreInfo::class.java)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    private fun openVodCollection(item: RecommendationImpl.VodCollection) {
        // Does nothing when the fragment has no context.
        context?.let { startActivity(item.toCollection().getCollectionGridIntent(it)) }
    }

    private fun openVodItem(item: VodItem) {
        // Both serial kinds share one payload, and a null name becomes an empty string. Any other
        // content type opens nothing.
        when (item.type) {
            VodContentType.SERIAL_WITH_SEASON, VodContentType.SERIAL_WITHOUT_SEASON -> {
                MoreInfoPayload.Serial(item.coverUrl, item.name ?: "", item.posterUrl).let { serialPayload ->
                    openMoreInfo(serialPayload)
                }
            }
            VodContentType.MOVIE -> {
                MoreInfoPayload.Movie(item.coverUrl, item.name ?: "", item.posterUrl).let { moviePayload ->
                    openMoreInfo(moviePayload)
                }
            }
            else -> {}
        }
    }

    /**
     * Runs on every resume. It marks VodShowcase as the current page on the shared model and sends
     * a Hidden stat.
     */
    protected open fun setupScreen() {
        showcaseViewModel.currentPage(Mode.VodShowcase)
        presenter.sendStat(ItemState.Hidden)
    }

    override fun isMoreAvailable(): Boolean {
        return presenter.hasMore()
    }

    override fun onLoadMore() {
        // isMoreAvailable reports presenter.hasMore, and each load-more asks the presenter to
        // refresh.
        super.onLoadMore()
        presenter.refresh()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both this source and the presenter's statusSource feed onStateChanged, so either one
        // reporting ONLINE can trigger a load.
        showcaseViewModel.statusSource.observe(viewLifecycleOwner, ::onStateChanged)

        presenter.selectionLiveData.observe(viewLifecycleOwner) { handleClickedItem(it) }
        presenter.loadingLiveData.observe(viewLifecycleOwner) {
            // The loading flag picks between showProgress and hideProgress.
            it.ifElseLazy(::showProgress, ::hideProgress)
        }
        presenter.statusSource.observe(viewLifecycleOwner, ::onStateChanged)
        // Header updates only re-check whether the list is empty.
        presenter.headerLiveData.observe(viewLifecycleOwner) { checkEmpty() }
        // A true value blocks focus on the root view.
        presenter.gridLiveData.observe(viewLifecycleOwner, ::setFocusable)
        presenter.rowsUpdateLiveData.observe(viewLifecycleOwner) { setItems(it) }
        presenter.itemsLiveData.observe(viewLifecycleOwner, ::onGridPayloadReceived)
    }

    override fun onResume() {
        super.onResume()
        // Loads first if the list is empty, then sets up the screen, then subscribes the presenter
        // to events.
        refreshIfReady()
        setupScreen()
        presenter.subscribeEvents()
    }

    private fun refreshIfReady() {
        if(isAdapterEmpty()) {
            onLoadMore()
        }
    }

    protected open fun onStateChanged(state: ConnectionState) {
        // With an empty adapter and ONLINE, a load starts. With rows already shown, a reconnect
        // does nothing, so the list is not reloaded.
        if (isAdapterEmpty() && state == ConnectionState.ONLINE) {
            onLoadMore()
        }
    }

    private fun setFocusable(isBlocked: Boolean) {
        // Both flags are cleared so that blocking covers key and touch focus. Nothing happens when
        // the view is null.
        view?.isFocusable = !isBlocked
        view?.isFocusableInTouchMode = !isBlocked
    }

    override fun onPause() {
        super.onPause()
        // Any pending request is dropped here. The next resume reloads only if the adapter is
        // still empty.
        presenter.cancelRequest()
    }

    private fun handleClickedItem(item: Any) {
        // Types not matched here are ignored.
        when (item) {
            is VodItem -> openVodItem(item)
            is ScheduledItem -> openMoreInfoForProgram(item)
            is GridTypedPayload.GenrePayload -> openGenre(item)
            is RecommendationImpl.VodCollection -> openVodCollection(item)
        }
    }

    protected open fun openGenre(item: GridTypedPayload.GenrePayload) {
        openGridActivity(GridActivityTyped.toBundle(item))
    }

    companion object
}
