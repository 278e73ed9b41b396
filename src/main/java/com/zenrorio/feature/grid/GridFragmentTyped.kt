/*
 * Shows a Leanback vertical grid whose items, title, loading and error state come from a view
 * model. The view model is looked up in Koin by the class name carried in the parcelled payload
 * stored in the arguments. onCreateView wraps the stock grid view in a custom layout and adds a
 * second, horizontal progress bar. onViewCreated then resolves the adapter and click handler under
 * the same name, starts loading, configures the grid and subscribes to LiveData. Each GridState
 * then drives content, errors and both progress bars. Scrolling near the end requests further
 * pages, which are appended to the same adapter.
 */
package com.zenrorio.feature.grid

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.doOnAttach
import androidx.leanback.app.ProgressBarManager
import androidx.leanback.app.VerticalGridSupportFragment
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.BaseGridView
import androidx.leanback.widget.BrowseFrameLayout
import androidx.leanback.widget.FocusHighlight
import androidx.leanback.widget.OnChildViewHolderSelectedListener
import androidx.leanback.widget.VerticalGridPresenter
import androidx.leanback.widget.VerticalGridView
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import com.zenrorio.R
import com.zenrorio.feature.dialog.ErrorDialogImpl
import com.zenrorio.feature.grid.clicks.GridItemClicked
import com.zenrorio.feature.grid.clicks.OnItemViewSingleClickedListener
import com.zenrorio.feature.grid.shown.FilterResultGridStatisticEventProvider
import com.zenrorio.feature.grid.state.GridState
import com.zenrorio.feature.grid.view.ActionGridTitle
import com.zenrorio.feature.grid.viewmodels.GridViewModel
import com.zenrorio.feature.statistic.pages.grid.GridVodStatisticType
import com.zenrorio.kotlinutil.extensions.then
import com.zenrorio.proto.ButtonPlace
import com.zenrorio.tools.helpers.ResourceHelper
import com.zenrorio.tools.helpers.model.GridError
import com.zenrorio.util.Logger
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.qualifier.named

/**
 * Generic over the item type T. The same T flows from GridViewModel through GridState into the
 * list handed to the adapter.
 */
open class GridFragmentTyped<T> :
    VerticalGridSupportFragment() {

    protected val logger: Logger by inject()
    private val clickItemParamsMapper: ClickItemParamsMapper by inject()
    /**
     * Resolved in onViewCreated under the payload's class name. It stays null before that, or when
     * no payload is present, and clicks then open nothing.
     */
    private var gridItemClicked: GridItemClicked<GridItemClicked.Param>? = null
    /**
     * Kept apart from the inherited adapter and assigned to it only when the first page arrives. A
     * null adapter therefore means nothing has been shown yet.
     */
    private var objectAdapter: ArrayObjectAdapter? = null
    /**
     * Lazy, so the arguments are read on first use rather than at construction. It is null when
     * the arguments carry no payload, and every call site is null-safe, so the grid then simply
     * stays empty.
     */
    protected open val viewModel: GridViewModel<T>? by lazy {
        payload?.let {
            val gridViewModel: GridViewModel<T> by viewModel(named(it.className))
            gridViewModel
        }
    }

    /**
     * Shared with the hosting activity. Here it relays remote-control back presses and sends
     * statistics.
     */
    protected val activityViewModel: GridActivityViewModel by sharedViewModel()

    /**
     * Separate from the inherited progressBarManager. That one covers full loads and hides the
     * grid, while this one tracks toggleLoading for pagination and is bound to the custom bar view
     * in setCustomProgressBar.
     */
    private val toggleProgressBar = ProgressBarManager().apply {
        initialDelay = PROGRESS_BAR_INITIAL_DELAY
    }

    /**
     * Offset percent used while the selection is in the first row. Subclasses may change it.
     */
    protected var firstPositionAlignment = FIRST_POSITION_ALIGNMENT

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Postpones the entrance transition. It only starts in setSerialData, so a state that
        // never carries content leaves it postponed.
        prepareEntranceTransition()
    }

    /**
     * The payload must reach the view model before loadData so it knows what to fetch. The title
     * is taken directly from the payload.
     */
    private fun loadData() {
        payload?.also {
            viewModel?.setPayload(it)
            viewModel?.loadData()
            viewModel?.setTitle(it.title)
        }
    }

    private fun initViewModelObservers() {
        viewModel?.title?.observe(viewLifecycleOwner, Observer<String> { title ->
            setTitle(title)
        })

        viewModel?.gridState?.observe(viewLifecycleOwner, Observer<GridState<T>> { gridState ->
            setState(gridState)
        })

        viewModel?.resetData?.observe(viewLifecycleOwner, Observer {
            resetData()
        })

        // Back-press statistics are only sent when the view model allows it. A filter-result
        // statistics provider selects its own statistic type.
        activityViewModel.rcuBackClickedObserver.observe(viewLifecycleOwner) {
            viewModel?.let {
                if (!it.isAvailableForRcuStatistic()) return@let
                activityViewModel.sendStatistic(
                    if (payload?.statisticEventProvider is FilterResultGridStatisticEventProvider) {
                        GridVodStatisticType.RcuBackFilterResults
                    } else {
                        GridVodStatisticType.RcuBack
                    }
                )
            }
        }
    }

    /**
     * Content and error are handled independently, so one state may apply both. Both progress
     * flags are applied on every state, so a state with loading false always hides the full-screen
     * bar.
     */
    internal fun setState(gridState: GridState<T>) {
        gridState.content?.let {
            setSerialData(it)
        }

        gridState.error?.let {
            showError(it)
        }

        showProgressBar(gridState.loading)
        showToggleProgressBar(gridState.toggleLoading)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The wrapper must inflate as a ViewGroup. Otherwise it is returned without the stock grid
        // or the custom progress bar inside it.
        val inflate = inflater.inflate(R.layout.showcase_wrapper, container, false)
        // The presenter is set before the base view is built. This way its column count is known
        // when onViewCreated configures the grid and the pagination listener.
        initGrid()
        val rootView = inflate as? ViewGroup
        rootView?.let {
            // The base grid view is added first, so the custom progress bar added next comes after
            // it in the child order.
            it.addView(super.onCreateView(inflater, it, savedInstanceState))
            setCustomProgressBar(it)
        }

        inflate?.setBackgroundColor(ResourceHelper.getColor(R.color.backgroundPrimary))
        return inflate
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters here. The adapter and click handler are resolved before loading starts,
        // and observers are attached last. LiveData hands the latest value to a new observer, so a
        // state produced by loadData is not lost.
        initObjectAdapter()
        initGridItemClicked()
        loadData()
        updateOffset()
        setMaxItemsInRow(gridPresenter.numberOfColumns)
        configureProgressBar()
        initVerticalGridLeanback()
        updateSpacing()
        initItemViewClickListener()
        initViewModelObservers()
    }

    private fun initItemViewClickListener() {
        onItemViewClickedListener = onItemClicked
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Each read of paginationsOnScrollListener builds a new listener bound to this grid view,
        // so all of them are dropped together with the view.
        getVerticalGridLeanback()?.clearOnScrollListeners()
    }

    override fun onPause() {
        super.onPause()
        // The expired-items timer runs only while the fragment is resumed. It is restarted in
        // onResume.
        viewModel?.stopExpiredItemsTimer()
    }

    override fun onResume() {
        super.onResume()
        sendScreenShownStatistics()
        viewModel?.startExpiredItemsTimer()
    }

    override fun onStart() {
        super.onStart()
        logger.d("ScreenManagement", "fragment ${this::class.java.simpleName} started")
        // Installed again on every start against the current view.
        setupFocusSearchListener()
    }

    private fun sendScreenShownStatistics() {
        payload?.statisticEventProvider?.provideScreenShownEvent()?.let {
            activityViewModel.sendStatistic(it)
        }
    }

    /**
     * Read from the arguments on each access under the same key that newInstance writes. It is
     * null when the fragment was created some other way.
     */
    protected val payload: GridTypedPayload?
        get() = arguments?.getParcelable(
            "GridTypedPayload"
        )

    /**
     * Clears items in place while keeping the same adapter instance, so the next page is appended
     * from position zero.
     */
    private fun resetData() {
        if (adapter != null) {
            objectAdapter?.clear()
        }
    }

    private fun updateSpacing() {
        getVerticalGridLeanback()?.setVerticalSpacing(
            resources
                .getDimensionPixelSize(R.dimen.vertical_grid_leanback_vertical_spacing)
        )
        getVerticalGridLeanback()?.setHorizontalSpacing(
            resources
                .getDimensionPixelSize(R.dimen.vertical_grid_leanback_horizontal_spacing)
        )
        getVerticalGridLeanback()?.isVerticalScrollBarEnabled = true
    }

    private fun configureProgressBar() {
        // A zero delay makes the full-screen bar appear immediately instead of after Leanback's
        // default delay.
        progressBarManager.initialDelay = PROGRESS_BAR_INITIAL_DELAY
    }

    private fun setCustomProgressBar(
        rootView: View
    ) {
        val inflater = layoutInflater
        val progressBarView = inflater.inflate(
            R.layout.custom_grid_horizontal_progress_bar,
            rootView as? ViewGroup, false
        )
        (rootView as? ViewGroup)?.addView(progressBarView)
        // The view is inflated without being attached at first, then added to the wrapper and
        // handed to the toggle manager.
        toggleProgressBar.setProgressBarView(progressBarView)
    }

    private fun updateOffset() {
        getVerticalGridLeanback()?.windowAlignment = BaseGridView.WINDOW_ALIGN_HIGH_EDGE
    }

    private fun initVerticalGridLeanback() {
        // The grid's layout params must be FrameLayout params for this cast to succeed. START
        // gravity pins the grid to the leading edge.
        getVerticalGridLeanback()?.layoutParams =
            (getVerticalGridLeanback()?.layoutParams as FrameLayout.LayoutParams?)?.apply {
                gravity = Gravity.START
            }
        getVerticalGridLeanback()?.setOnChildViewHolderSelectedListener(
            childSelectedListener
        )

        // The listener is told the column count so it can judge how close the last visible item is
        // to the end.
        getVerticalGridLeanback()?.addOnScrollListener(paginationsOnScrollListener.apply {
            maxItemsInRow = gridPresenter.numberOfColumns
        })
    }

    private fun setMaxItemsInRow(columnsCount: Int) {
        paginationsOnScrollListener.maxItemsInRow = columnsCount
    }

    /**
     * The adapter and the click handler are both looked up under the payload's class name. Each
     * screen type therefore pairs its own adapter, handler and view model.
     */
    private fun initObjectAdapter() {
        objectAdapter = payload?.className?.let {
            get<ArrayObjectAdapter>(named(it))
        }
    }

    private fun initGridItemClicked() {
        gridItemClicked = payload?.className?.let {
            get<GridItemClicked<GridItemClicked.Param>>(
                named(
                    it
                )
            )
        }
    }

    private fun initGrid() {
        // Uses a small zoom on focus and no focus dimmer, with shadows and rounded corners off.
        // The column count comes from the payload, or falls back to DEFAULT_NUMBER_OF_COLUMNS.
        gridPresenter = object : VerticalGridPresenter(FocusHighlight.ZOOM_FACTOR_SMALL, false) {
            init {
                shadowEnabled = false
                numberOfColumns = payload?.columnsCount ?: DEFAULT_NUMBER_OF_COLUMNS
                enableChildRoundedCorners(false)
            }
        }
    }

    private fun removeAllAction() {
        (titleView as? ActionGridTitle)?.apply {
            clearActions()
        }
    }

    // The first row keeps its own offset, every following row uses the common one
    private fun getAlignment(
        position: Int
    ) = (position / gridPresenter.numberOfColumns > 0)
        .then(OTHER_POSITIONS_ALIGNMENT, firstPositionAlignment)

    private fun showProgressBar(showProgress: Boolean) {
        if (showProgress) {
            // The grid is hidden during a full load, so only the bar is visible until a state with
            // loading false arrives.
            getVerticalGridLeanback()?.visibility = View.GONE
            progressBarManager.show()
        } else {
            getVerticalGridLeanback()?.visibility = View.VISIBLE
            progressBarManager.hide()
        }
    }

    private fun showToggleProgressBar(showProgress: Boolean) {
        logger.d(TAG, "toggleProgressBar [$showProgress]")
        if (showProgress) {
            toggleProgressBar.show()
        } else {
            toggleProgressBar.hide()
        }
    }

    /**
     * Moving up from the grid sends focus to the title view unless it already has focus. Returning
     * null lets BrowseFrameLayout fall back to its normal focus search.
     */
    private fun setupFocusSearchListener() {
        requireView().findViewById<BrowseFrameLayout>(R.id.grid_frame)
            ?.setOnFocusSearchListener { _, direction ->
                when (direction) {
                    View.FOCUS_UP -> {
                        if (!titleView.hasFocus()) {
                            return@setOnFocusSearchListener titleView
                        }
                    }
                    else -> {
                    }
                }
                return@setOnFocusSearchListener null
            }
    }

    /**
     * Uses requireView, so it throws once the view is gone, for example after onDestroyView.
     */
    private fun getVerticalGridLeanback(): VerticalGridView? =
        requireView().findViewById(R.id.browse_grid)

    /**
     * This is a getter, so every access creates a fresh listener. The non-null assertion needs the
     * grid view to exist.
     */
    private val paginationsOnScrollListener: PaginationScrollListener
        get() = object: PaginationScrollListener(getVerticalGridLeanback()!!) {

            // With no view model, the grid counts as the last page, so no more pages are
            // requested.
            override fun isLastPage(): Boolean = viewModel?.isLastPage() ?: true

            override fun isLoading(): Boolean = viewModel?.isLoading ?: false

            // The toggle bar is shown before the next page is requested. The resulting GridState
            // later hides it.
            override fun loadMoreItems() {
                viewModel?.showToggleLoading()
                viewModel?.paginationLoadData()
            }
        }

    private val childSelectedListener = object : OnChildViewHolderSelectedListener() {
        override fun onChildViewHolderSelected(
            parent: RecyclerView,
            child: RecyclerView.ViewHolder?,
            position: Int,
            subposition: Int
        ) {
            super.onChildViewHolderSelected(parent, child, position, subposition)
            // With 5 columns, position 3 gives 3 / 5 = 0 (first row), so firstPositionAlignment 55
            // is used. Position 7 gives 1, so 50 is used.
            getVerticalGridLeanback()?.windowAlignmentOffsetPercent = getAlignment(position)
        }
    }

    /**
     * A click is handled only when the view model and its gridPayload both exist. If the mapper
     * returns null, nothing is opened.
     */
    private val onItemClicked =
        OnItemViewSingleClickedListener { item ->
            viewModel?.viewModelScope?.let { viewModelScope ->
                (viewModel?.gridPayload?.let { gridPayload ->

                    clickItemParamsMapper.invoke(
                        item,
                        gridPayload,
                        viewModelScope,
                        when (gridPayload) {
                            is GridTypedPayload.SettingItem.Favorites,
                            is GridTypedPayload.SettingItem.WatchHistory -> ButtonPlace.MY_FILMS
                            is GridTypedPayload.SettingItem.Purchase -> ButtonPlace.MY_BOUGHT
                            is GridTypedPayload.CollectionContentPayload -> ButtonPlace.COLLECTION_CONTENT
                            else -> {
                                logger.w(
                                    TAG,
                                    "cannot determine source for item clicked:" +
                                        "\nitem: $item, \npayload: $gridPayload"
                                )
                                // Any payload type not listed above is logged and mapped to the
                                // generic grid place.
                                ButtonPlace.CONTENT_GRID
                            }
                        }
                    )
                        ?.also {
                            gridItemClicked?.invoke(requireActivity(), it)
                        }
                })
            }
        }

    private fun setSerialData(resources: List<T>) {
        logger.d(TAG, "setSerialData() called with: resources = $resources")
        // An empty list removes the title actions and shows the view model's empty message and
        // drawable, or the generic text. Focus moves to the title because the grid has nothing to
        // focus.
        if (resources.isNotEmpty()) {
            removeError()
            setList(resources)
        } else {
            removeAllAction()
            showError(
                GridError(
                    layoutId = R.layout.error_grid,
                    message = getString(viewModel?.getEmptyErrorMessageRes()
                        ?: R.string.unexpected_error),
                    drawableRes = viewModel?.getEmptyDrawableRes()
                )
            )
            titleView.requestFocus()
        }

        // The transition starts for both non-empty and empty results.
        startEntranceTransition()
    }

    /**
     * The first non-empty page fills objectAdapter, starts the expiry timer on it and attaches it.
     * Later pages are appended at the end. If the grid is not yet attached to a window, the same
     * work waits for the attach.
     */
    private fun setList(toList: List<T>) {
        logger.d(TAG, "setList() called with: toList = $toList")
        getVerticalGridLeanback()?.let { gridView ->
            if (ViewCompat.isAttachedToWindow(gridView)) {
                adapter?.let {
                    // For example, with 20 items already shown, a new page of 20 is inserted
                    // starting at index 20.
                    objectAdapter?.addAll(objectAdapter?.size() ?: 0, toList)
                } ?: run {
                    objectAdapter?.also {
                        it.addAll(0, toList)
                        viewModel?.startExpiredItemsTimer(it)
                    }
                    adapter = objectAdapter
                }
            } else {
                gridView.doOnAttach {
                    adapter?.let {
                        objectAdapter?.addAll(objectAdapter?.size() ?: 0, toList)
                    } ?: run {
                        objectAdapter?.also {
                            it.addAll(0, toList)
                            viewModel?.startExpiredItemsTimer(it)
                        }
                        adapter = objectAdapter
                    }
                }
            }
        }
    }

    private fun showError(error: GridError) {
        logger.d(TAG, "showError() called with: error = $error")
        // isDialog picks between a modal dialog and an inline layout inside the fragment's view.
        if (error.isDialog) {
            showDialogError(error)
        } else {
            showLayoutError(error)
        }
    }

    private fun showDialogError(error: GridError) {
        val errorDialog = ErrorDialogImpl()
        errorDialog.showErrorDialog(error.message.orEmpty(), requireContext())
    }

    private fun showLayoutError(error: GridError) {
        // The inline error appears only while the grid has no items. Once items are shown, a later
        // error is not drawn inline.
        if ((getVerticalGridLeanback()?.adapter?.itemCount ?: 0) <= 0) {
            removeError()
            (requireView() as? ViewGroup)?.run {
                val errorView = LayoutInflater.from(activity).inflate(
                    error.layoutId!!,
                    (view as ViewGroup),
                    false
                ).apply {
                    // The error view is tagged with a fixed id so it can be found and removed later
                    id = ERROR_ID.hashCode()
                    findViewById<ImageView>(R.id.errorIcon)?.apply {
                        setImageDrawable(
                            ContextCompat.getDrawable(requireContext(), error.drawableRes ?: R.drawable.error)
                        )
                    }
                    findViewById<AppCompatTextView>(R.id.message)?.apply {
                        text = error.message
                    }
                }
                addView(errorView)
            }
        }
    }

    private fun removeError() {
        (requireView() as ViewGroup).run {
            // Looks the view up by the same derived id used when it was added. If none is present,
            // nothing happens.
            findViewById<View>(ERROR_ID.hashCode())?.let { error ->
                removeViewInLayout(error)
                requestLayout()
            }
        }
    }

    companion object {
        /**
         * Zero, so both progress bars show without waiting.
         */
        private const val PROGRESS_BAR_INITIAL_DELAY = 0L
        private const val DEFAULT_NUMBER_OF_COLUMNS = 5
        /**
         * 55 and 50 are the percent values applied to windowAlignmentOffsetPercent.
         */
        private const val FIRST_POSITION_ALIGNMENT = 55f
        private const val OTHER_POSITIONS_ALIGNMENT = 50f

        private const val ERROR_ID = "ERROR_ID"
        val TAG: String = GridFragmentTyped::class.java.simpleName

        /**
         * Stores the payload under the key that the payload getter reads. Both places must use the
         * same string.
         */
        fun <T> newInstance(payload: GridTypedPayload) = GridFragmentTyped<T>().apply {
            arguments = bundleOf(
                "GridTypedPayload" to payload
            )
        }
    }
}
