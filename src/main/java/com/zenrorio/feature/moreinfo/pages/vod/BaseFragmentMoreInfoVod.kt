/*
 * Abstract base fragment for a VOD more-info screen that shows a vertical grid of rows (a details
 * row, a recommendations row ending in an arrow card, and a persons row) through a SortedAdapter,
 * and turns view-model events into navigation. onViewCreated builds the adapter and subscribes to
 * the view model's LiveData. Each observer either adds or replaces a row or pushes state into the
 * shared filmDetailsPageRowPresenter. User actions dispatch to playback, guided purchase, details
 * or back, while card clicks pass the view model's connection check before opening another page.
 * isFirstEntry stays true until the first onResume, so neither refreshOnResume nor a
 * connection-triggered reload runs before that.
 */
package com.zenrorio.feature.moreinfo.pages.vod

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.leanback.widget.PresenterSelector
import androidx.lifecycle.Lifecycle
import by.kirich1409.viewbindingdelegate.viewBinding
import com.zenrorio.phoenix.App
import com.zenrorio.R
import com.zenrorio.common.serialization.meta.PaginationImpl
import com.zenrorio.contentcard.mapping.MapperIsoDurationToStringImpl
import com.zenrorio.databinding.FragmentMoreInfoVodBinding
import com.zenrorio.feature.ralnora.pages.ActivityRalnoRa
import com.zenrorio.feature.dialog.ErrorDialogImpl
import com.zenrorio.feature.grid.GridActivityTyped
import com.zenrorio.feature.grid.GridTypedPayload
import com.zenrorio.feature.moreinfo.ActivityMoreInfo
import com.zenrorio.feature.moreinfo.OnDetailsClickListener
import com.zenrorio.feature.moreinfo.model.BuyItem
import com.zenrorio.feature.moreinfo.model.IMoreInfoObjectVod
import com.zenrorio.feature.moreinfo.model.MoreInfoPayload
import com.zenrorio.feature.moreinfo.pages.details.DetailsActivity
import com.zenrorio.feature.moreinfo.pages.details.DetailsRow
import com.zenrorio.feature.moreinfo.pages.details.model.DetailsItem
import com.zenrorio.feature.moreinfo.pages.vod.model.Back
import com.zenrorio.feature.moreinfo.pages.vod.model.Buy
import com.zenrorio.feature.moreinfo.pages.vod.model.Details
import com.zenrorio.feature.moreinfo.pages.vod.model.MoreInfoBaseObjectVod
import com.zenrorio.feature.moreinfo.pages.vod.model.MoreInfoVodAction
import com.zenrorio.feature.moreinfo.pages.vod.model.VodStreamObject
import com.zenrorio.feature.moreinfo.pages.vod.model.Watch
import com.zenrorio.feature.pay.guided.ActivityBuyStepped
import com.zenrorio.feature.pay.guided.ActivityBuySteppedResultParams
import com.zenrorio.feature.player.ActivityPlayer
import com.zenrorio.feature.player.configuration.PlayerConfiguration
import com.zenrorio.feature.player.helpers.PlayerPrepareUtil
import com.zenrorio.feature.player.model.ActivityPlayerPayload
import com.zenrorio.feature.player.model.StreamData
import com.zenrorio.feature.statistic.pages.moreinfo.MoreInfoVodStatistic
import com.zenrorio.feature.tvguide.ui.interfaces.KeyEventListener
import com.zenrorio.feature.watch.history.model.FilmWatchItem
import com.zenrorio.kotlinutil.model.ErrorWithCode
import com.zenrorio.persons.model.Person
import com.zenrorio.proto.util.logi
import com.zenrorio.settings.SettingsRepository
import com.zenrorio.showcase.model.PositionRow
import com.zenrorio.tools.helpers.ResourcesProvider
import com.zenrorio.tools.helpers.adapter.SortedAdapter
import com.zenrorio.tools.helpers.constant.MdsConnectionState
import com.zenrorio.tools.helpers.mapping.toMoreInfoBundle
import com.zenrorio.tools.helpers.model.MoreinfoArrowNextTyped
import com.zenrorio.tools.helpers.model.PersonRow
import com.zenrorio.tools.helpers.model.VodRow
import com.zenrorio.tools.utils.setVisible
import com.zenrorio.ui.BaseFragment
import com.zenrorio.ui.CustomClassPresenterSelector
import com.zenrorio.ui.presenters.card.ArrowCardPresenter
import com.zenrorio.ui.presenters.card.person.PersonCardPresenter
import com.zenrorio.ui.presenters.card.vertical.VodFilmCardPresenter
import com.zenrorio.ui.presenters.header.ProgramRowHeaderPresenter
import com.zenrorio.ui.presenters.row.FilmDetailsPageRowPresenter
import com.zenrorio.ui.presenters.row.ProgramsRowPresenterImpl
import com.zenrorio.util.Logger
import com.zenrorio.util.architecture.State
import com.zenrorio.vod.actions.mapping.ActionButtonNameMerger
import com.zenrorio.vod.actions.mapping.LocalBtnNameMerger
import com.zenrorio.vod.actions.model.actionsv2.Action
import com.zenrorio.vod.model.VodItem
import com.zenrorio.vod.model.VodItems
import com.zenrorio.vod.model.VodType
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject

abstract class BaseFragmentMoreInfoVod :
    BaseFragment<FragmentMoreInfoVodBinding>(R.layout.fragment_more_info_vod), KeyEventListener {
    /**
     * Resolved when filmDetailsPageRowPresenter is initialised during fragment construction, so
     * that presenter keeps the resolved mapper.
     */
    private val mapperIsoDurationToString: MapperIsoDurationToStringImpl by inject()

    /**
     * Assigned in onViewCreated. clear() and addOrReplace read it, so calling them before
     * onViewCreated throws UninitializedPropertyAccessException.
     */
    protected lateinit var adapter: SortedAdapter

    override val binding: FragmentMoreInfoVodBinding by viewBinding(FragmentMoreInfoVodBinding::bind)

    /**
     * Cleared by the first onResume. Until then connection changes do not reload and resume does
     * not call refreshOnResume.
     */
    private var isFirstEntry: Boolean = true

    /**
     * Registered as a property so it exists before the fragment starts, as the Activity Result API
     * requires. A result with ActivityBuyStepped.resultCode is parsed; if parsing yields null
     * nothing happens. Any other code, cancellation included, only reaches onAnotherBuyResult.
     */
    private val buySteppedLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == ActivityBuyStepped.resultCode) {
            ActivityBuyStepped.resultParamsFrom(result.data?.extras)?.let {
                onBuyResult(it)
            }
        } else {
            onAnotherBuyResult(result.data?.extras)
        }
    }

    /**
     * Launched by openAuthPage, when the view model requests auth or when no stream object can be
     * prepared for playback.
     */
    private val activityAuthLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        result.data?.extras?.let {
            ActivityRalnoRa.extractResultParams(it)
        }
    }

    /**
     * Open so subclasses can map more row classes. It is called from onViewCreated, after
     * construction, so the presenter properties declared below are already set. Each call turns
     * shadows off on the shared VOD row presenter.
     */
    protected open fun getRowPresenterSelector(): PresenterSelector = CustomClassPresenterSelector()
        .addClassPresenter(DetailsRow::class, filmDetailsPageRowPresenter)
        .addClassPresenter(PersonRow::class, personsRowPresenter)
        .addClassPresenter(
            VodRow::class,
            vodVerticalCardPresenter.apply { setShadowEnabled(false) })

    /**
     * Declared above filmDetailsPageRowPresenter because property initialisers run top to bottom.
     * Declared later, it would still be null when handed to that presenter. Every callback goes
     * straight to the view model, and results come back through its observers.
     */
    private val onDetailsClickListener = object : OnDetailsClickListener {
        override fun onActionButtonClicked(action: Action) {
            viewModel.onActionButtonClicked(action)
        }

        override fun onBackClicked() {
            viewModel.onBackClicked()
        }

        override fun onDescriptionClicked() {
            viewModel.onDescriptionClicked()
        }
    }

    /**
     * Single presenter for the details row, shared by all observers. It holds buttons, ratings,
     * show data, poster, focus and error state, and its collaborators come from Koin at
     * construction.
     */
    internal var filmDetailsPageRowPresenter: FilmDetailsPageRowPresenter =
        FilmDetailsPageRowPresenter(
            onDetailsClickListener,
            mapperIsoDurationToString,
            get<SettingsRepository>(),
            get<ActionButtonNameMerger>(),
            get<LocalBtnNameMerger>(),
            get<ResourcesProvider>(),
            get<Logger>()
        )

    /**
     * Row presenter for VodRow, with row type 1. Card clicks go to onItemClicked.
     */
    private val vodVerticalCardPresenter = ProgramsRowPresenterImpl(
        ROW_INDICATOR_WIDTH,
        OnItemViewClickedListener { _, item, _, _ ->
            onItemClicked(item)
        }
    ).apply {
        headerPresenter = ProgramRowHeaderPresenter()
        setRowType(1)
    }

    /**
     * Row presenter for PersonRow, with row type 2. It shares the indicator width and click
     * routing with the VOD row presenter.
     */
    private val personsRowPresenter = ProgramsRowPresenterImpl(
        ROW_INDICATOR_WIDTH,
        OnItemViewClickedListener { _, item, _, _ ->
            onItemClicked(item)
        }
    ).apply {
        headerPresenter = ProgramRowHeaderPresenter()
        setRowType(2)
    }

    /**
     * Card presenter selector for the items inside a persons row.
     */
    private val squareClassPresenterSelector =
        CustomClassPresenterSelector().addClassPresenter(
            Person::class,
            PersonCardPresenter()
        )

    /**
     * Position stored in the recommendations row that addOrReplace inserts or replaces.
     */
    abstract val recommendationRowPosition: Int

    /**
     * Position stored in the persons row, used the same way as recommendationRowPosition.
     */
    abstract val personsRowPosition: Int

    /**
     * Cards inside the recommendations row: film cards for VodItem entries and an arrow card for
     * the trailing MoreinfoVerticalArrow.
     */
    private val vodVerticalCardsPresenterSelector =
        CustomClassPresenterSelector().addClassPresenter(
            VodItem::class,
            VodFilmCardPresenter()
        ).addClassPresenter(
            MoreinfoArrowNextTyped.MoreinfoVerticalArrow::class,
            ArrowCardPresenter()
        )

    /**
     * Invoked for a Watch action with the configuration that action carries.
     */
    abstract fun checkForMelneNiaAndStartPlay(playerConfiguration: PlayerConfiguration)

    /**
     * Invoked after a guided purchase returns OpenPlayer with a FilmWatchItem.
     */
    abstract fun openPlayer(playerConfiguration: FilmWatchItem)

    /**
     * Called from every onResume except the first.
     */
    abstract fun refreshOnResume()

    abstract val viewModel: BaseFragmentMoreInfoVodViewModel

    abstract val logTag: String

    abstract val logger: Logger

    protected fun clearButtons() {
        filmDetailsPageRowPresenter.clearButtons()
    }

    /**
     * Empties the grid and buttons first; the rows come back as the view model's observers fire
     * after loadData.
     */
    protected fun refreshData() {
        clear()
        viewModel.loadData()
    }

    /**
     * The adapter is built before any observer can deliver. The grid only gets an
     * ItemBridgeAdapter over it in clear(). Observers are bound to viewLifecycleOwner, so they
     * stop when the view is destroyed.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter = SortedAdapter(getRowPresenterSelector())

        viewModel.recommendations.observe(viewLifecycleOwner, ::onRecommendationsReceived)
        viewModel.vodDataObserver.observe(viewLifecycleOwner, ::onVodDataReceived)
        viewModel.mdsConnectionStateObserver.observe(viewLifecycleOwner, ::onMdsConnectionStateChanged)
        viewModel.isProgressBarVisible.observe(viewLifecycleOwner, ::onProgressBarVisibilityChanged)
        viewModel.showAuth.observe(viewLifecycleOwner) {
            if (it) openAuthPage()
        }
        viewModel.userAction.observe(viewLifecycleOwner, ::onUserAction)
        viewModel.personItems.observe(viewLifecycleOwner) {
            onPersonReceived(it.first, it.second)
        }
        viewModel.ratingsObserver.observe(viewLifecycleOwner) {
            filmDetailsPageRowPresenter.setRatings(it)
        }
        viewModel.show.observe(viewLifecycleOwner) {
            filmDetailsPageRowPresenter.setShowData(it)
        }
        viewModel.vodStreamObjectObserver.observe(viewLifecycleOwner, ::onStateReceived)
        viewModel.getLayoutErrorObserver().observe(viewLifecycleOwner, ::showLayoutError)
        viewModel.actionErrorObserver.observe(viewLifecycleOwner, ::showActionError)
        viewModel.dialogErrorObserver.observe(viewLifecycleOwner, ::showDialogError)
    }

    /**
     * A null value is ignored. Otherwise a fresh DetailsRow replaces any existing one, and only
     * the poster URL from the data goes to the presenter.
     */
    private fun onVodDataReceived(vodData: IMoreInfoObjectVod?) {
        vodData?.let {
            val detailsRow = DetailsRow()
            detailsRow.addOrReplace<DetailsRow>()
            filmDetailsPageRowPresenter.setPosterImage(vodData.verticalPosterUrl)
        }
    }

    /**
     * Content, when present, updates the buttons and the optional right-holder text. The loading
     * flag is set from every state. Any layout error view is removed, then the state's error,
     * possibly null, goes to the presenter.
     */
    private fun onStateReceived(state: State<VodStreamObject>) {
        state.content?.let {
            filmDetailsPageRowPresenter.updateButtonState(it)
            it.actions.rightHolderText?.let {
                filmDetailsPageRowPresenter.setRightHolderText(it)
            }
        }
        filmDetailsPageRowPresenter.shouldShowActionsLoading = state.loading
        clearErrorIfExists()
        refreshErrorState(state.error)
    }

    /**
     * The flag tells the presenter whether the error is an ErrorWithCode.
     */
    private fun showActionError(throwable: Throwable) {
        filmDetailsPageRowPresenter.refreshErrorState(
            throwable,
            throwable is ErrorWithCode
        )
    }

    /**
     * Clears rows, hides progress and removes any earlier error view, so at most one error view
     * exists. It then appends error_grid to the root, but only if the root is a ViewGroup. The
     * parent is passed to inflate for layout params, and attachToRoot false avoids adding it
     * twice.
     */
    private fun showLayoutError(errorMessage: String) {
        clear()
        onProgressBarVisibilityChanged(false)
        clearErrorIfExists()
        requireView().let {
            val mLinearLayout = it as? ViewGroup
            mLinearLayout?.let {
                val errorView =
                    LayoutInflater.from(activity)
                        .inflate(R.layout.error_grid, (view as ViewGroup), false).apply {
                            // Giving the view the hash of ERROR_ID lets clearErrorIfExists find it
                            // again by id.
                            this.id = ERROR_ID.hashCode()
                        }
                errorView.findViewById<ImageView>(R.id.errorIcon)?.let {
                    it.setImageDrawable(
                        ContextCompat.getDrawable(
                            requireContext(),
                            R.drawable.error
                        )
                    )
                }
                errorView.findViewById<AppCompatTextView>(R.id.message)?.let {
                    it.text = errorMessage
                }
                mLinearLayout.addView(errorView)
            }
        }
    }

    /**
     * Expects the root view to be a ViewGroup. removeViewInLayout does not request a layout pass
     * itself, hence the explicit requestLayout.
     */
    private fun clearErrorIfExists() {
        val mLinearLayout = requireView() as ViewGroup
        val errorGrid = mLinearLayout.findViewById<View>(ERROR_ID.hashCode())
        errorGrid?.let {
            mLinearLayout.removeViewInLayout(it)
            mLinearLayout.requestLayout()
        }
    }

    /**
     * Detaching the grid's adapter first makes it drop the old bridge before a new
     * ItemBridgeAdapter wraps the emptied adapter.
     */
    private fun clear() {
        clearButtons()
        adapter.clear()
        binding.moreInfoVerticalGrid.setAdapter(null)
        binding.moreInfoVerticalGrid.adapter = ItemBridgeAdapter(adapter)
    }

    private fun showDialogError(errorMessage: String) {
        ErrorDialogImpl().showErrorDialog(errorMessage, requireContext())
    }

    private fun refreshErrorState(throwable: Throwable?) {
        logger.d(
            logTag,
            "refreshErrorState() called with: error = ${throwable?.message}",
            throwable
        )
        filmDetailsPageRowPresenter.refreshErrorState(
            throwable,
            throwable is ErrorWithCode
        )
    }

    /**
     * Dispatches each action type to its handler. Types not listed do nothing.
     */
    private fun onUserAction(event: MoreInfoVodAction) {
        logger.d(logTag, "CONTINUE_WATCH: onUserAction: ")
        when (event) {
            is Watch -> checkForMelneNiaAndStartPlay(
                event.playerConfiguration
            )
            is Buy -> onBuyItemCreated(event.buyItem)
            is Details -> onAdditionalInfoPrepared(event.detailsItem)
            is Back -> onBackPressed()
        }
    }

    /**
     * The outcome arrives in buySteppedLauncher's callback.
     */
    private fun onBuyItemCreated(buyItem: BuyItem) {
        buySteppedLauncher.launch(
            ActivityBuyStepped.createIntent(
                requireContext(),
                buyItem
            )
        )
    }

    /**
     * Focus is saved before leaving so it can be restored. If the item has no show, the `?:
     * return` exits before any intent is started.
     */
    private fun onAdditionalInfoPrepared(detailsItem: DetailsItem) {
        setLastFocused()
        val intent = Intent(context, DetailsActivity::class.java)
        intent.putExtras(
            DetailsActivity.buildArguments(
                detailsItem.show ?: return,
                detailsItem.rating,
                true
            )
        )
        startActivity(intent)
    }

    private fun onProgressBarVisibilityChanged(visible: Boolean) {
        binding.progressOverlay.setVisible(visible)
    }

    /**
     * An empty list adds nothing and leaves any existing recommendations row in place. For
     * example, ("Similar", 5 items) gives a row of 6 cards: 5 films plus the arrow.
     */
    private fun onRecommendationsReceived(resource: Pair<String, VodItems>) {
        val recommendations = resource.second
        val recommendationsRowName = resource.first
        if (recommendations.vodItems.isNotEmpty()) {
            with(getListRowVertical(recommendationsRowName, recommendations)) {
                addOrReplace<VodRow>()
            }
        }
    }

    /**
     * An empty list is ignored. Otherwise the persons row is added or replaced.
     */
    private fun onPersonReceived(label: String, list: List<Person>) {
        if (list.isNotEmpty()) {
            getListRowPerson(label, list).let {
                it.addOrReplace<PersonRow>()
            }
        }
    }

    /**
     * Navigation runs only inside the view model's connection-check callback. Items other than
     * VodItem, MoreinfoArrowNextTyped or Person are ignored.
     */
    private fun onItemClicked(item: Any) {
        viewModel.checkConnectionOnRecommendationItemClicked {
            setLastFocused()
            if (item is VodItem) {
                onVodItemClicked(item)
            } else if (item is MoreinfoArrowNextTyped) {
                onArrowNextClicked(item)
            } else if (item is Person) {
                onPersonItemClicked(item)
            }
        }
    }

    /**
     * Only OpenPlayer whose payResult is a FilmWatchItem opens the player. Other payResult types
     * are dropped silently, and other results are just logged.
     */
    private fun onBuyResult(result: ActivityBuySteppedResultParams) {
        when (result) {
            is ActivityBuySteppedResultParams.OpenPlayer -> {
                (result.payResult as? FilmWatchItem)?.let {
                    openPlayer(it)
                }
            }
            else -> {
                logi("onBuyResult $result", logTag)
            }
        }
    }

    /**
     * Delegates to the host activity's back handling.
     */
    private fun onBackPressed() {
        requireActivity().onBackPressed()
    }

    private fun onAnotherBuyResult(data: Bundle?) {
        logger.d(logTag, "onAnotherBuyResult data : $data")
    }

    /**
     * The arrow's payload must be a GridTypedPayload; the `as` cast throws otherwise. If the
     * fragment is detached, nothing is started.
     */
    private fun onArrowNextClicked(arrow: MoreinfoArrowNextTyped) {
        viewModel.sendStatistic(MoreInfoVodStatistic.BtnMore)
        activity?.let { context ->
            val intent = Intent(context, GridActivityTyped::class.java)
            intent.putExtras(
                GridActivityTyped.toBundle(
                    arrow.payload as GridTypedPayload
                )
            )
            context.startActivity(intent)
        }
    }

    /**
     * Null person id or name becomes an empty string in the payload.
     */
    private fun onPersonItemClicked(person: Person) {
        viewModel.sendPersonCardClickedStatistic(
            person,
            viewModel.metadataId
        )
        val context = requireActivity()
        val intent = Intent(requireContext(), ActivityMoreInfo::class.java)
        intent.putExtras(
            ActivityMoreInfo.newBundle(
                MoreInfoPayload.Person(
                    person.id.orEmpty(),
                    person.name.orEmpty()
                )
            )
        )
        context.startActivity(intent)
    }

    private fun onVodItemClicked(vodItem: VodItem) {
        viewModel.sendStatistic(MoreInfoVodStatistic.SimilarItem(vodItem.metadataId))
        getMoreInfoIntent(vodItem)?.let {
            activity?.startActivity(it)
        }
    }

    /**
     * Movies go through toMoreInfoBundle with the tools-level VOD_FILM type. Both serial kinds use
     * a Serial payload with a null name turned into "". Any other type yields null, so no intent
     * is made.
     */
    private fun getMoreInfoIntent(vodItem: VodItem): Intent? {
        return when (vodItem.vodType) {
            VodType.MOVIE ->
                Bundle().toMoreInfoBundle(
                    com.zenrorio.tools.helpers.constant.VodType.VOD_FILM,
                    MoreInfoBaseObjectVod(
                        vodItem.metadataId,
                        vodItem.name,
                        vodItem.verticalPosterUrl
                    )
                )
            VodType.SERIAL_WITH_SEASON ->
                ActivityMoreInfo.newBundle(
                    MoreInfoPayload.Serial(
                        vodItem.metadataId,
                        vodItem.name ?: "",
                        vodItem.verticalPosterUrl
                    )
                )
            VodType.SERIAL_WITHOUT_SEASON ->
                ActivityMoreInfo.newBundle(
                    MoreInfoPayload.Serial(
                        vodItem.metadataId,
                        vodItem.name ?: "",
                        vodItem.verticalPosterUrl
                    )
                )
            else -> null
        }?.let {
            Intent(context, ActivityMoreInfo::class.java).apply {
                putExtras(it)
            }
        }
    }

    private fun headerItem(name: String) = HeaderItem(name)

    /**
     * Films fill the row from index 0, and the arrow card is appended last. The arrow's payload
     * holds a fresh PaginationImpl, the row name, and the current metadataId or "".
     */
    private fun getListRowVertical(
        name: String,
        recommendations: VodItems
    ) = VodRow(
        headerItem(name),
        ArrayObjectAdapter(vodVerticalCardsPresenterSelector).apply {
            addAll(0, recommendations.vodItems)
            add(
                MoreinfoArrowNextTyped.MoreinfoVerticalArrow(
                    GridTypedPayload.MoreInfo.VodItem(
                        PaginationImpl(),
                        name,
                        viewModel.metadataId ?: ""
                    )
                )
            )
        },
        recommendationRowPosition
    )

    /**
     * Unlike the recommendations row, the persons row gets no trailing arrow card.
     */
    private fun getListRowPerson(
        name: String,
        recommendations: List<Person>
    ) = PersonRow(
        headerItem(name),
        ArrayObjectAdapter(squareClassPresenterSelector).apply {
            addAll(0, recommendations)
        },
        personsRowPosition
    )

    /**
     * Only records the statistic; it does not navigate.
     */
    override fun onBackKeyPressed() {
        viewModel.sendStatistic(MoreInfoVodStatistic.RcuBack(viewModel.metadataId ?: ""))
    }

    // Replaces the row if the adapter already holds a row of type T, otherwise inserts it in sorted order
    protected inline fun <reified T : PositionRow> PositionRow.addOrReplace() {
        // A null list from unmodifiableList counts as no row of type T being present, so the row
        // goes through addSorted.
        if (adapter.unmodifiableList<Any>()?.filterIsInstance<T>()?.firstOrNull() != null) {
            adapter.replaceElem(this)
        } else {
            adapter.addSorted(this)
        }
    }

    /**
     * Wraps the stream data in the VOD player payload.
     */
    private fun getActivityPlayerIntent(streamData: StreamData) =
        Intent(context, ActivityPlayer::class.java).apply {
            putExtras(ActivityPlayer.toBundle(ActivityPlayerPayload.ActivityPlayerPayloadVOD(streamData)))
        }

    protected fun openAuthPage() {
        activityAuthLauncher.launch(Intent(requireContext(), ActivityRalnoRa::class.java))
    }

    /**
     * Example: after the first resume, a change to ONLINE runs refreshData and rebuilds every row.
     * Before the first resume, or for other states, nothing happens.
     */
    private fun onMdsConnectionStateChanged(mdsConnectionState: MdsConnectionState) {
        if (mdsConnectionState == MdsConnectionState.ONLINE && !isFirstEntry) {
            refreshData()
        }
    }

    /**
     * Does nothing unless the view lifecycle is at least RESUMED. App.context stands in when the
     * fragment has no activity. If no stream object can be prepared, the auth page opens instead
     * of the player.
     */
    protected fun openPlayer(playerConfiguration: PlayerConfiguration) {
        if (viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            PlayerPrepareUtil(activity ?: App.context).prepareStreamObject(playerConfiguration)?.let {
                startActivity(getActivityPlayerIntent(it))
            } ?: openAuthPage()
        }
    }

    /**
     * Stores whichever view has focus now, possibly null, in the details presenter.
     */
    protected fun setLastFocused() {
        filmDetailsPageRowPresenter.setLastFocused(requireView().findFocus())
    }

    /**
     * The first resume only clears the flag. Later resumes, such as coming back from the player or
     * the purchase flow, call refreshOnResume.
     */
    override fun onResume() {
        super.onResume()
        if (!isFirstEntry) {
            refreshOnResume()
        } else {
            isFirstEntry = false
        }
    }

    companion object {
        /**
         * Indicator width passed to both row presenters.
         */
        private const val ROW_INDICATOR_WIDTH = 4
        private const val ERROR_ID = "ERROR_ID"
    }
}

internal const val LINK_FIRST = "first"
