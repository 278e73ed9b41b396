/*
 * Shows a paged vertical grid whose content, view model, router and adapter are all chosen by a
 * GridTypedPayload stored in the fragment's arguments. The payload's qualifierName() selects the
 * Koin definitions for each of these. After the view is built, o1 runs a fixed chain of setup
 * calls. From then on, LiveData from the view model drives setState, which adds items to the
 * adapter, shows a status view or toast for errors, and switches two separate progress indicators.
 * A PaginationScrollListener asks the view model whether more can load and then requests the next
 * page. Clicks pass through ItemClickResolver and ContentRouter, and activity results from the
 * parental control or service screens may start the player or show a dialog.
 */
package com.zenrorio.feature.grid

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.os.BundleCompat
import androidx.core.os.bundleOf
import androidx.leanback.app.ProgressBarManager
import androidx.leanback.app.VerticalGridSupportFragment
import androidx.leanback.widget.BrowseFrameLayout
import androidx.leanback.widget.OnChildViewHolderSelectedListener
import androidx.leanback.widget.VerticalGridView
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.VerticalGridPresenter
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import com.zenrorio.feature.foundation.resources.R
import com.zenrorio.feature.grid.shown.FilterResultGridStatisticEventProvider
import com.zenrorio.feature.grid.shown.GridStatisticEventProvider
import app.grid2.GridState
import com.zenrorio.feature.grid.view.ActionGridTitle
import com.zenrorio.feature.player.ActivityPlayer
import com.zenrorio.feature.player.configuration.PlayerConfiguration
import com.zenrorio.feature.player.model.ActivityPlayerPayload
import com.zenrorio.feature.player.model.StreamData
import com.zenrorio.feature.profile.pages.parentalcontrol.model.ParentalControlResult
import com.zenrorio.feature.services.ServiceActivity
import com.zenrorio.feature.services.SubscriptionActivity
import dialogs.DialogManager
import app.dialog2.DialogType
import gridhelpers.ItemClickResolver
import com.zenrorio.feature.grid.PaginationScrollListener
import java.util.Locale
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.qualifier.named
import routing.ContentRouter
import com.zenrorio.feature.vod.serials.helpers.ItemClickListener
import sources.ClickSource
import statistics.GridStatisticEvent
import statusinfo.StatusError
import streams.StreamDataFactory
import com.zenrorio.feature.grid.GridViewModel

/**
 * Open so that subclasses can replace getViewModel, read the payload and statistic view model, and
 * change the first-row alignment through setFirstRowOffsetPercent.
 */
open class GridFragment<T> : VerticalGridSupportFragment() {

    companion object {
        val TAG: String = GridFragment::class.java.simpleName

        /**
         * Stores the payload under the simple name of GridTypedPayload, which is the same key
         * getPayload reads back from the bundle returned by L().
         */
        fun newInstance(payload: GridTypedPayload): GridFragment<*> {
            return GridFragment<Any>().apply {
                a2(
                    bundleOf(GridTypedPayload::class.java.simpleName to payload)
                )
            }
        }

    }

    private val dialogManager: DialogManager = DialogManager()
    /**
     * This manager is separate from the one returned by z2(). addProgressBar gives it the inflated
     * progress view, and toggleProgressBar drives it from GridState.isProgressShown().
     */
    private val progressBarManager = ProgressBarManager().also { it.c(0L) }

    // offset of the window alignment while the first row is selected
    private var firstRowOffsetPercent: Float = 55f
    /**
     * Stays null when there is no payload, so setList and refreshAdapter then do nothing to it.
     */
    private var gridAdapter: ArrayObjectAdapter? = null
    private var contentRouter: ContentRouter? = null
    /**
     * Set by setColumnsCount, which o1 calls before setupGridView, so setupGridView normally
     * reuses this instance instead of creating a second one.
     */
    private var paginationListener: PaginationScrollListener? = null

    /**
     * On every selection change, recomputes where the window aligns from the row of the selected
     * position (see getAlignmentOffsetPercent).
     */
    private val childSelectedListener: OnChildViewHolderSelectedListener = object : OnChildViewHolderSelectedListener() {
        override fun a(view: RecyclerView?, child: RecyclerView.E_2?, position: Int, subposition: Int) {
            super.a(view, child, position, subposition)

            getGridView()?.setWindowAlignmentOffsetPercent(getAlignmentOffsetPercent(position))
        }
    }

    private val itemClickListener = ItemClickListener { item -> onItemClicked(item) }

    /**
     * The three launchers are field initializers, so they are registered when the fragment is
     * constructed, before any lifecycle callback runs. This launcher also goes to
     * ItemClickResolver for every payload except BannerServiceItemsPayload.
     */
    private val parentalControlLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { activityResult ->
            onParentalControlActivityResult(activityResult)
        }

    private val serviceLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            onServiceActivityResult(result)
        }

    private val playerLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            Unit
        }

    /**
     * Resolved on first access. With no payload it yields null, and every getViewModel()?.… call
     * in this class is then skipped. The `by viewModel` delegate is read at once, so the qualifier
     * is fixed by the payload present at that moment.
     */
    private val viewModelLazy: Lazy<GridViewModel?> = lazy {
        getPayload()?.let { payload ->
            val gridViewModel: GridViewModel by viewModel(named(payload.qualifierName()))
            gridViewModel
        }
    }

    /**
     * Scoped to the host activity, so other fragments in the same activity share this statistic
     * view model and its shownData.
     */
    private val statisticViewModelLazy: Lazy<GridStatisticViewModel> = activityViewModel()

    private val itemClickResolverLazy: Lazy<ItemClickResolver> = inject()

    override fun P0(savedInstanceState: Bundle?) {
        super.P0(savedInstanceState)
        F2()
    }

    /**
     * Wraps the superclass view inside layout_template_parent. The presenter is set before
     * super.T0 runs. The superclass view is added before the progress view, so the progress view
     * comes later in the parent's child order. If the inflated root is not a ViewGroup, neither
     * child is added.
     */
    override fun T0(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val frameTemplateLayoutParent =
            inflater.inflate(com.zenrorio.feature.foundation.resources.R.layout.layout_template_parent, container, false)

        setupGridPresenter()

        (frameTemplateLayoutParent as? ViewGroup)?.apply {
            addView(
                super.T0(
                    inflater,
                    this,
                    savedInstanceState
                )
            )

            addProgressBar(this)
        }

        frameTemplateLayoutParent?.setBackgroundColor(
            frameTemplateLayoutParent.resources.getColor(
                com.zenrorio.feature.foundation.resources.R.color.transparent,
                frameTemplateLayoutParent.context.theme
            )
        )

        return frameTemplateLayoutParent
    }

    /**
     * Order matters here. The adapter and router must exist before items or clicks arrive.
     * initViewModel already calls loadData. setColumnsCount must store paginationListener before
     * setupGridView reads it. Observers attach last, so any state they deliver finds everything
     * set up.
     */
    override fun o1(view: View, savedInstanceState: Bundle?) {
        super.o1(view, savedInstanceState)

        initAdapter()
        initRouter()
        initViewModel()
        setupWindowAlignment()

        // J2().o() is the same value getAlignmentOffsetPercent divides positions by.
        setColumnsCount(J2().o())

        setupProgressDelay()
        setupGridView()
        setupSpacing()
        setupItemClickListener()
        observeViewModel()

    }

    override fun m1() {
        super.m1()
        setupFocusSearch()
    }

    override fun f1() {
        super.f1()
        getViewModel()?.onScreenPaused()
    }

    /**
     * The shown statistic is sent before the view model is told about the resume.
     */
    override fun k1() {
        super.k1()
        sendShownEvent()
        getViewModel()?.onScreenResumed()
    }

    override fun l1(outState: Bundle) {
        super.l1(outState)
    }

    override fun W0() {
        super.W0()
        getGridView()?.G()
    }

    /**
     * Returns null when L() is null or the key is absent. BundleCompat handles the typed
     * getParcelable differences across API levels.
     */
    protected fun getPayload(): GridTypedPayload? {
        val bundle = L() ?: return null
        return BundleCompat.getParcelable(bundle, GridTypedPayload::class.java.simpleName, GridTypedPayload::class.java)
    }

    protected open fun getViewModel(): GridViewModel? {
        return viewModelLazy.value
    }

    protected fun getStatisticViewModel(): GridStatisticViewModel {
        return statisticViewModelLazy.value
    }

    private fun getItemClickResolver(): ItemClickResolver {
        return itemClickResolverLazy.value
    }

    /**
     * Looks the grid up by id in V1() on every call, so it must not be called before that view
     * exists. The return is null if the id is not found.
     */
    private fun getGridView(): VerticalGridView? {
        return V1().findViewById(com.zenrorio.feature.foundation.resources.R.id.grid_view)
    }

    /**
     * Reached only from the "next" action of the subscribe-capable service error dialog.
     */
    private fun openSubscription() {
        val intent = Intent(H(), SubscriptionActivity::class.java)
        H()?.startActivity(intent)
    }

    private fun setupGridPresenter() {
        N2(object : VerticalGridPresenter(1, false) {
            init {
                C(false)
                // Falls back to 5 when there is no payload or columnsCount() returns null.
                z(getPayload()?.columnsCount() ?: 5)
                n(false)
            }
        })
    }

    /**
     * Uses the same qualifier as the view model and adapter, so all three come from matching Koin
     * definitions.
     */
    private fun initRouter() {
        contentRouter = getPayload()?.let { payload ->
            val router: ContentRouter by inject(named(payload.qualifierName()))
            router
        }
    }

    private fun setupItemClickListener() {
        O2(itemClickListener)
    }

    private fun initAdapter() {
        gridAdapter = getPayload()?.let { payload ->
            val adapter: ArrayObjectAdapter by inject(named(payload.qualifierName()))
            adapter
        }
    }

    /**
     * The cast requires the grid's layout params to be FrameLayout params. Any other non-null type
     * throws ClassCastException.
     */
    private fun setupGridView() {
        getGridView()?.apply {
            val layerParams = getGridView()?.layoutParams as FrameLayout.LayoutParams?
            layerParams?.gravity = Gravity.START
            layoutParams = layerParams
        }

        getGridView()?.setOnChildViewHolderSelectedListener(childSelectedListener)
        // createPaginationListener is only the fallback for when setColumnsCount has not stored a
        // listener yet.
        getGridView()?.w(paginationListener ?: createPaginationListener())
    }

    /**
     * Every observer is tied to viewLifecycleOwner, so it stops when the view is destroyed and is
     * attached again on the next o1.
     */
    private fun observeViewModel() {
        getViewModel()?.titleData()?.observe(
            viewLifecycleOwner, ::setTitle
        )
        getViewModel()?.stateData()?.observe(
            viewLifecycleOwner, ::setState
        )

        getViewModel()?.refreshEvent()?.observe(
            viewLifecycleOwner
        ) { refreshAdapter() }
        // Each emission from the shared statistic view model can resend a shown event, through
        // filterChanged.
        getStatisticViewModel().shownData().observe(viewLifecycleOwner) { filterChanged(it) }

    }

    private fun refreshAdapter() {
        // Acts only once I2() is non-null, which setList arranges on its first non-empty list.
        if (I2() != null) {
            gridAdapter?.t()
        }
    }

    /**
     * Silently sends nothing if there is no payload, no event provider, or the provider has no
     * shown event.
     */
    private fun sendShownEvent() {
        val provider: GridStatisticEventProvider = getPayload()?.statisticEventProvider() ?: return
        val event = provider.shownEvent() ?: return
        getStatisticViewModel().sendEvent(event)
    }

    private fun filterChanged(b: Boolean?) {
        // Nothing is sent until the view model reports its content is loaded. Once it is, the
        // payload's provider type picks which of the two events goes out.
        if (getViewModel()?.isContentLoaded() == true) {
            if (getPayload()?.statisticEventProvider() is FilterResultGridStatisticEventProvider) {
                getStatisticViewModel().sendEvent(GridStatisticEvent.FilterResultShown)
            } else {
                getStatisticViewModel().sendEvent(GridStatisticEvent.GridShown)
            }
        }
    }

    /**
     * Takes effect at the next selection change, because the offset is only applied in
     * childSelectedListener.
     */
    protected fun setFirstRowOffsetPercent(f1: Float) {
        firstRowOffsetPercent = f1
    }

    private fun createPaginationListener(): PaginationScrollListener {
        // The non-null assertion throws if the grid view cannot be found when the listener is
        // created.
        return object : PaginationScrollListener(getGridView()!!) {
            override fun canLoadMore(): Boolean {
                // Without a view model this reports that more can load but never loading, and
                // loadMore then does nothing.
                return getViewModel()?.hasNextPage() ?: true
            }

            override fun isLoading(): Boolean {
                return getViewModel()?.isLoading() ?: false
            }

            override fun loadMore() {
                // The page is marked as requested before the load call starts.
                getViewModel()?.markPageRequested()
                getViewModel()?.loadNextPage()
            }
        }

    }

    /**
     * Example with J2().o() = 5: position 3 gives row 0, so the result is firstRowOffsetPercent
     * (55 by default). Position 7 gives row 1, so the result is 50.
     */
    private fun getAlignmentOffsetPercent(position: Int): Float {
        val row = position / J2().o()
        return if (row > 0) 50f else firstRowOffsetPercent
    }

    /**
     * The payload used here comes from the view model, which was given it in initViewModel, and
     * not from the arguments directly. Nothing opens if the view model, payload, resolved params
     * or router is missing.
     */
    private fun onItemClicked(item: Any) {
        val viewModel = getViewModel() ?: return
        val scope = viewModel.viewModelScope
        val payload = getViewModel()?.payload() ?: return

        // For example, a Favorites payload is tagged FAVORITES, and any payload not listed falls
        // back to CONTENT_GRID.
        val source = when (payload) {
            is GridTypedPayload.SettingItem.Favorites -> ClickSource.FAVORITES
            is GridTypedPayload.SettingItem.WatchHistory -> ClickSource.WATCH_HISTORY
            is GridTypedPayload.SettingItem.Purchase -> ClickSource.MY_BOUGHT
            is GridTypedPayload.CollectionContentPayload -> ClickSource.COLLECTION_CONTENT
            else -> ClickSource.CONTENT_GRID
        }

        // Service banner items report back through onServiceActivityResult. All other grids report
        // back through onParentalControlActivityResult.
        val requestLauncher = if (payload is GridTypedPayload.BannerServiceItemsPayload) {
            serviceLauncher
        } else parentalControlLauncher

        val params = getItemClickResolver().resolve(
            item, payload, scope, source, requestLauncher
        ) ?: return

        val parentalControlPresenter = contentRouter ?: return
        parentalControlPresenter.open(requireActivity(), params)
    }

    /**
     * setPayload runs before loadData, and the filter params are applied after the load call.
     */
    private fun initViewModel() {
        getPayload()?.let { payload ->
            getViewModel()?.setPayload(payload)
            getViewModel()?.loadData()
            getViewModel()?.setFilterParams(payload.filterParams())
        }
    }

    private fun onParentalControlActivityResult(result: ActivityResult) {
        // Other result codes are ignored. A missing extra, or a null parcel under
        // "ParentalControlResult.KEY", is also ignored.
        if (result.resultCode == ParentalControlResult.resultCode()) {
            val parentalControlResult = result.data?.extras?.let { extras ->
                BundleCompat.getParcelable(extras, "ParentalControlResult.KEY", ParentalControlResult::class.java)
            }
            if (parentalControlResult != null) {
                handleParentalControlResult(parentalControlResult)
            }
        }
    }

    private fun onServiceActivityResult(result: ActivityResult) {
        // Unlike the parental control path, a null parsed result is still passed on.
        // handleServiceActivityResult treats null as nothing to do.
        if (result.resultCode == ServiceActivity.ServiceActivityResult.resultCode()) {
            val serviceResult = result.data?.extras?.let { extras ->
                BundleCompat.getParcelable(
                    extras,
                    ServiceActivity.ServiceActivityResult.resultKey(),
                    ServiceActivity.ServiceActivityResult::class.java
                )
            }
            handleServiceActivityResult(serviceResult)
        }
    }

    private fun handleParentalControlResult(result: ParentalControlResult) {
        when (result) {
            is ParentalControlResult.VerifySuccess -> {
                // The player starts only when the success result carries a configuration. Cancel
                // and Error leave the screen unchanged.
                val playerConfiguration = result.playerConfiguration() ?: return
                startPlayer(playerConfiguration)
            }
            is ParentalControlResult.SetSuccess -> {
                val playerConfiguration = result.playerConfiguration() ?: return
                startPlayer(playerConfiguration)
            }
            is ParentalControlResult.Cancel -> Unit
            ParentalControlResult.Error -> Unit
            else -> IllegalStateException()
        }
    }

    private fun handleServiceActivityResult(result: ServiceActivity.ServiceActivityResult?) {
        when (result) {
            is ServiceActivity.ServiceActivityResult.Error -> {
                showServiceError(result)
            }
            is ServiceActivity.ServiceActivityResult.Close -> Unit
            else -> Unit
        }
    }

    private fun startPlayer(playerConfiguration: PlayerConfiguration) {
        // H() is preferred, with requireContext() as the fallback. No intent is launched if
        // StreamDataFactory cannot build stream data from the configuration.
        val context = H() ?: requireContext()
        val d = StreamDataFactory(context).create(playerConfiguration) ?: return
        playerLauncher.launch(createPlayerIntent(d))
    }

    /**
     * Wired in m1. Returning null leaves the default focus search in place for every other
     * direction, or when p2() already has focus.
     */
    private fun setupFocusSearch() {
        V1().findViewById<BrowseFrameLayout>(com.zenrorio.feature.foundation.resources.R.id.grid_focus_finderframe)
            ?.setOnFocusSearchListener { _, direction ->
                // moving up from the grid goes to the title view
                if (direction == View.FOCUS_UP && !p2().hasFocus()) {
                    p2()
                } else {
                    null
                }
            }
    }

    /**
     * Items are applied before the error. The two flags then drive different indicators: isLoading
     * goes to the grid and z2(), and isProgressShown goes to progressBarManager.
     */
    private fun setState(gridState: GridState) {

        gridState.items()?.let { data ->
            setSerialData(data)
        }

        gridState.error()?.let { error ->
            showError(error)
        }

        toggleLoading(gridState.isLoading())
        toggleProgressBar(gridState.isProgressShown())
    }

    private fun setSerialData(resources: List<Any>) {

        // An empty list shows the view model's empty message, or strNotSetYet when there is none,
        // and moves focus to p2(). If the grid already holds items from earlier pages,
        // showStatusView skips the view. H2() runs in both cases.
        if (resources.isNotEmpty()) {
            removeStatusView()
            setList(resources)
        } else {
            notifyTitleEmpty()
            val vm = getViewModel()
            val e = StatusError(
                com.zenrorio.feature.foundation.resources.R.layout.layout_status_information,
                getString(vm?.emptyMessageRes() ?: com.zenrorio.feature.foundation.resources.R.string.strNotSetYet),
                vm?.emptyImageRes()
            )

            showError(e)

            p2().requestFocus()
        }
        H2()
    }

    private fun notifyTitleEmpty() {
        (p2() as? ActionGridTitle)?.onEmptyContent()
    }

    /**
     * Finds the status view by the same id that showStatusView assigns. removeViewInLayout does
     * not request a layout itself, so the explicit requestLayout is needed to refresh the parent.
     */
    private fun removeStatusView() {
        val parent = V1() as ViewGroup
        // id given to the inflated status view
        val statusView = parent.findViewById<View>(-2116195630)
        statusView?.run {
            parent.removeViewInLayout(this)
            parent.requestLayout()

        }
    }

    /**
     * The first list is given to s at position 0, passed to L2, and handed to the view model
     * through attachAdapter. Later lists go to s at the position from n() (0 if there is no
     * adapter). When the grid is not yet attached, the same work waits for the first attach, and
     * the listener then removes itself so it runs only once.
     */
    private fun setList(toList: List<Any>) {
        val view = getGridView() ?: return

        if (view.isAttachedToWindow) {
            I2()?.let {
                gridAdapter?.s(gridAdapter?.n() ?: 0, toList)
            } ?: run {
                L2(gridAdapter?.apply {
                    s(0, toList)
                    getViewModel()?.attachAdapter(this)
                })
            }
        } else {
            view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    view.removeOnAttachStateChangeListener(this)

                    I2()?.let {
                        gridAdapter?.s(gridAdapter?.n() ?: 0, toList)
                    } ?: run {
                        L2(gridAdapter?.apply {
                            s(0, toList)
                            getViewModel()?.attachAdapter(this)
                        })
                    }
                }

                override fun onViewDetachedFromWindow(v: View) = Unit
            })
        }
    }

    /**
     * Replaces any stored listener with a fresh one every time it is called.
     */
    private fun setColumnsCount(columnsCount: Int) {
        paginationListener = createPaginationListener().also { it.setColumnsCount(columnsCount) }
    }

    private fun showError(error: StatusError) {

        if (error.isToast()) {
            showToastError(error)
        } else {
            showStatusView(error)
        }

    }

    /**
     * Does nothing while the grid shows any items. Otherwise it removes the previous status view
     * first, so at most one exists. layoutRes() must be non-null or the assertion throws. The view
     * is inflated against s0() for its layout params but added to V1().
     */
    private fun showStatusView(error: StatusError) {

        val recyclerView = getGridView()
        if (recyclerView != null && recyclerView.adapter?.itemCount ?: 0 > 0) {
            return
        }

        removeStatusView()

        val parent = V1() as? ViewGroup ?: return
        val inflater = LayoutInflater.from(H())
        val view = inflater.inflate(error.layoutRes()!!, s0() as ViewGroup, false)

        view.id = -2116195630
        val img = view.findViewById<ImageView>(com.zenrorio.feature.foundation.resources.R.id.status_image)
        if (img != null) {
            // Uses img_umo_empty when the error has no image.
            val drawable = ContextCompat.getDrawable(requireContext(), error.imageRes() ?: com.zenrorio.feature.foundation.resources.R.drawable.img_umo_empty)
            img.setImageDrawable(drawable)
        }

        val txt = view.findViewById<AppCompatTextView>(com.zenrorio.feature.foundation.resources.R.id.status_text)
        txt?.text = error.message()

        parent.addView(view)

    }

    private fun showToastError(error: StatusError) {

        val txt = error.message() ?: ""
        val context = requireContext()
        dialogManager.showToast(
            txt,
            context
        )
    }

    /**
     * Hides the grid with GONE while loading, so it takes no space, and calls z2().f(). Otherwise
     * it makes the grid visible and calls z2().b().
     */
    private fun toggleLoading(showProgress: Boolean) {

        val recyclerView = getGridView()

        if (showProgress) {
            recyclerView?.visibility = View.GONE
            z2().f()
        } else {
            recyclerView?.visibility = View.VISIBLE
            z2().b()
        }
    }

    private fun showServiceError(result: ServiceActivity.ServiceActivityResult.Error) {
        // When subscribing is possible, a two-action dialog opens whose OK action launches
        // SubscriptionActivity and whose back text comes from the result. Otherwise a
        // single-button information dialog is shown.
        when (result.canSubscribe()) {
            true -> {
                val context = requireContext()
                dialogManager.showDialog(
                    message = result.message(),
                    context = context,
                    title = getString(R.string.strNotificationMessage),
                    nextText = getString(R.string.strOK).uppercase(Locale.ROOT),
                    backText = result.actionText(),
                    type = DialogType.TWO_ACTIONS_WITH_ELLIPSIZE,
                    nextFun = { openSubscription() }
                )
            }
            false -> {
                val context = requireContext()
                dialogManager.showDialog(
                    message = result.message(),
                    context = context,
                    nextText = getString(R.string.strInformationMessage),
                    backText = null,
                )
            }
        }
    }

    private fun toggleProgressBar(showProgress: Boolean) {
        if (showProgress) {
            progressBarManager.f()
        } else {
            progressBarManager.b()
        }
    }

    private fun setupWindowAlignment() {

        // align to the high edge of the grid
        getGridView()?.setWindowAlignment(2)
    }

    private fun setupSpacing() {
        // Vertical gaps use d40 and horizontal gaps use d30, read from i0() in pixels.
        getGridView()?.setVerticalSpacing(i0().getDimensionPixelSize(com.zenrorio.feature.foundation.resources.R.dimen.d40))
        getGridView()?.setHorizontalSpacing(i0().getDimensionPixelSize(com.zenrorio.feature.foundation.resources.R.dimen.d30))

        getGridView()?.isVerticalScrollBarEnabled = true
    }

    private fun setupProgressDelay() {
        z2().c(0L)
    }

    /**
     * If the view is not a ViewGroup, the progress view is not added to any parent, but it is
     * still handed to progressBarManager.
     */
    private fun addProgressBar(view: View) {
        val group = view as? ViewGroup
        val progressView = X().inflate(com.zenrorio.feature.foundation.resources.R.layout.layout_template_grid, group, false)
        group?.addView(progressView)
        progressBarManager.d(progressView)
    }

    /**
     * The stream data is wrapped as a VOD payload for ActivityPlayer, using N() as the intent's
     * context.
     */
    private fun createPlayerIntent(streamData: StreamData): Intent {
        return Intent(N(), ActivityPlayer::class.java)
            .putExtras(ActivityPlayer.createExtras(ActivityPlayerPayload.ActivityPlayerPayloadVOD(streamData)))
    }

}
