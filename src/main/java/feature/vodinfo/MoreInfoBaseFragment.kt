package feature.vodinfo

import uiaction.UiAction
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.os.BundleCompat
import androidx.core.view.doOnAttach
import androidx.fragment.app.setFragmentResultListener
import androidx.leanback.app.RowsSupportFragment
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import com.zenrorio.util.architecture.State
import app.orientation.ArrowCardAdapter
import actions.ButtonAction
import app.viewmodel2.UserActionCallback
import com.zenrorio.R
import com.zenrorio.common.serialization.meta.PaginationImpl
import com.zenrorio.feature.ralnora.pages.ActivityRalnoRa
import com.zenrorio.feature.grid.GridActivityTyped
import com.zenrorio.feature.grid.GridTypedPayload
import com.zenrorio.feature.moreinfo.ActivityMoreInfo
import com.zenrorio.feature.moreinfo.model.BuyItem
import com.zenrorio.feature.moreinfo.model.IMoreInfoObjectVod
import com.zenrorio.feature.moreinfo.model.MoreInfoPayload
import com.zenrorio.feature.moreinfo.pages.details.DetailsActivity
import com.zenrorio.feature.moreinfo.pages.details.DetailsRow
import com.zenrorio.feature.moreinfo.pages.vod.model.MoreInfoBaseObjectVod
import com.zenrorio.feature.pay.guided.ActivityBuyStepped
import com.zenrorio.feature.pay.guided.ActivityBuySteppedResultParams
import com.zenrorio.feature.player.ActivityPlayer
import com.zenrorio.feature.player.configuration.PlayerConfiguration
import com.zenrorio.feature.player.model.ActivityPlayerPayload
import com.zenrorio.feature.player.model.StreamData
import com.zenrorio.feature.profile.pages.parentalcontrol.ActivityParentalControl
import com.zenrorio.feature.profile.pages.parentalcontrol.model.ParentalControlRequest
import com.zenrorio.feature.profile.pages.parentalcontrol.model.ParentalControlResult
import com.zenrorio.feature.watch.history.model.FilmWatchItem
import com.zenrorio.ui.dialog.GuidedStepDialogFactory
import com.zenrorio.vod.model.VodType
import connection.MdsConnectionState
import app.ui.binding.ProgressOverlayBinding
import details.DetailsItem
import app.dialog2.MessageDialog
import extensions.setInvisible
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import app.person.Person
import personcards.PersonCardPresenter
import playback.StreamDataResolver
import app.rows.PositionedCardsRow
import app.rows.PositionedRow
import rowitems.VerticalArrow
import app.tv.presenter2.CustomListRowPresenter
import app.tv.presenter2.VodDetailsPresenter
import app.leanback.PositionSortedAdapter
import screen.ScreenRefreshable
import selectors.TypedPresenterSelector
import app.error.DurationCodec
import timber.log.Timber
import tvod.TvodItem
import domain.parental.BuyAction
import domain.parental.ContentRequest
import domain.parental.DetailsAction
import com.zenrorio.feature.moreinfo.pages.vod.model.MoreInfoVodAction
import domain.parental.VodStreamObject
import vodargs.putVodArguments
import app.ui.delegates.LabelPosterDelegate
import com.zenrorio.vod.model.VodItems as ExtraInfo
import vodcatalog.VodItem

abstract class MoreInfoBaseFragment :
  RowsSupportFragment(),
  ScreenRefreshable {

  companion object {
    private val TAG = MoreInfoBaseFragment::class.java.simpleName

    // id of the inflated error layout, used to find and remove it again
    private const val ERROR_LAYOUT_ID = -2116195630
  }

  abstract val viewModel: MoreInfoPresenter

  abstract val personRowId: Int

  abstract val vodRowId: Int

  abstract val screenName: String

  //region: Init Views
  private lateinit var binding: ProgressOverlayBinding
  /**
   * Backing field for rowsAdapter. It stays null until the first read of rowsAdapter.
   */
  private var rowsAdaptorStore: PositionSortedAdapter? = null
  protected val rowsAdapter: PositionSortedAdapter?
    get() {
      if (rowsAdaptorStore == null) {
        rowsAdaptorStore = PositionSortedAdapter(createPresenters())
        adapter = rowsAdaptorStore
      }
      return rowsAdaptorStore
    }

  private val storageView: DurationCodec by inject()

  // skips the refresh on the first resume, right after the screen was created
  private var skipResumeRefresh = true

  private val itemClickBridge = OnItemViewClickedListener { _, item, _, _ ->
    dispatchVodItemAction(item)
  }

  protected val settingsStorage: DurationCodec by inject()

  private val userActionCallback = object : UserActionCallback {
    override fun onBackClicked() {
      viewModel.onBack()
    }

    override fun onActionClicked(action: ButtonAction) {
      viewModel.onActionButtonClicked(action)
    }
  }

  /**
   * Built during construction, so its Koin lookups run before onCreate. Subclasses can read it but
   * cannot replace it.
   */
  protected var contentAdapter: VodDetailsPresenter = VodDetailsPresenter(
    userActionCallback,
    storageView,
    get(),
    get(),
    get(),
    get()
  ).apply {
    actuallyVisible = false
  }
    private set

  private val cardPresenters = TypedPresenterSelector()
    .register(Person::class, PersonCardPresenter())

  private val gridPresenters = TypedPresenterSelector()
    .register(VodItem::class, LabelPosterDelegate())
    .register(VerticalArrow.MoreInfo::class, ArrowCardAdapter())

  /**
   * Result launchers are registered as property initializers because AndroidX requires
   * registration before the fragment reaches STARTED.
   */
  private val moreInfoLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
    ActivityResultContracts.StartActivityForResult(),
    ::onParentalControlResult
  )

  private val buyLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
    ActivityResultContracts.StartActivityForResult(),
    ::onBuyStepResult
  )

  private val authLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
    ActivityResultContracts.StartActivityForResult(),
    ::onRalnoRaResult
  )

  abstract fun openPlayer(playerConfiguration: PlayerConfiguration)

  protected fun resetAdapter() {
    contentAdapter.clearButtons()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    viewModel.observeDetails()
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?,
  ): View {
    // The rows view from the superclass is placed inside firstFrame, so the progress overlay in
    // the same binding can cover the rows.
    binding = ProgressOverlayBinding.inflate(inflater, container, false)
    binding.firstFrame.addView(
      super.onCreateView(
        inflater,
        binding.firstFrame,
        savedInstanceState
      )
    )
    binding.firstFrame.setBackgroundColor(
      ContextCompat.getColor(
        binding.firstFrame.context, R.color.base_dark_blue_lightly
      )
    )
    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    onItemViewClickedListener = itemClickBridge
    addItemSpacing()
    viewModel.actionsLiveData.observe(viewLifecycleOwner, ::onRecommendationsReceived)

    viewModel.vodLiveData.observe(viewLifecycleOwner, ::onVodDataReceived)

    viewModel.mdsConnectionState().observe(viewLifecycleOwner, ::onMdsConnectionStateChanged)

    viewModel.loadingLiveData.observe(viewLifecycleOwner, ::onProgressBarVisibilityChanged)

    viewModel.closeEventState.observe(viewLifecycleOwner) {
      launchRalnoRa()
    }

    viewModel.favoriteState.observe(viewLifecycleOwner, ::onUserAction)

    viewModel.sectionsLiveData.observe(viewLifecycleOwner) { (name, persons) ->
      addPersonRow(name, persons)
    }

    viewModel.actionsListState.observe(viewLifecycleOwner) {
      contentAdapter.setRatings(it)
    }

    viewModel.itemMetadata.observe(viewLifecycleOwner) {
      contentAdapter.setShow(it)
    }

    viewModel.vodActionState.observe(viewLifecycleOwner, ::onVodActionStateReceived)

    viewModel.layoutError.observe(viewLifecycleOwner, ::showLayoutError)

    viewModel.dialogError.observe(viewLifecycleOwner, ::showDialogError)

    viewModel.parentalRequest.observe(viewLifecycleOwner, ::onVerify18PinNeeded)

    viewModel.authDialogState.observe(viewLifecycleOwner) {
      showAuthDialog()
    }
  }

  override fun onResume() {
    super.onResume()
    // The first resume only clears the flag. Every later resume calls onResumeRefresh().
    if (!skipResumeRefresh) {
      onResumeRefresh()
    } else {
      skipResumeRefresh = false
    }
  }

  abstract fun onResumeRefresh()

  override fun onScreenShown() {
    viewModel.onUiAction(UiAction.ScreenOpened(viewModel.getContentId() ?: ""))
  }

  private fun onMdsConnectionStateChanged(mdsConnectionState: MdsConnectionState?) {
    // An ONLINE state is ignored until the first resume has passed, so the initial load is not
    // cleared and restarted by a connection event.
    if (mdsConnectionState == MdsConnectionState.ONLINE && !skipResumeRefresh) {
      refreshAfterConnection()
    }
  }

  protected fun saveFocusedView() {
    contentAdapter.setFocusedView(requireView().findFocus())
  }

  /**
   * Stream data updates the buttons, the optional details note and the warning text. While
   * loading, the error text is cleared. The inflated layout error is removed for every state,
   * including one with no data.
   */
  private fun onVodActionStateReceived(state: State<VodStreamObject>) {
    Timber.d("onVodActionStateReceived() called with: state = $state")
    with(state) {
      data?.let {
        contentAdapter.setVodStream(it)
        it.actions.detailsNote?.let { note ->
          contentAdapter.setDetailsNote(note)
        }
        showErrorState(it.warningTextToShow)
      }
      if (isLoading) showErrorState(null)
      contentAdapter.setLoading(isLoading)
    }
    removeLayoutError()
  }

  private fun openVodItem(item: VodItem) {
    viewModel.onUiAction(UiAction.SimilarItem(item.metadataId))
    buildMoreInfoIntent(item)?.let { context?.startActivity(it) }
  }

  private fun buildMoreInfoIntent(vodItem: VodItem): Intent? {
    // Only movies and the two serial types open a screen. Any other type yields no bundle, and the
    // click does nothing.
    val bundle = when (vodItem.type) {
      VodType.MOVIE -> putVodArguments(
        bundle = Bundle(),
        vodType = com.zenrorio.tools.helpers.constant.VodType.VOD_FILM,
        vodObject = MoreInfoBaseObjectVod(
          vodId = vodItem.metadataId,
          vodName = vodItem.name,
          posterUrl = vodItem.verticalPosterUrl
        )
      )

      VodType.SERIAL_WITH_SEASON, VodType.SERIAL_WITHOUT_SEASON -> {
        // Serial payloads need a non-null name, so a missing name becomes an empty string.
        ActivityMoreInfo.toBundle(
          MoreInfoPayload.Serial(
            vodId = vodItem.metadataId,
            vodName = vodItem.name.orEmpty(),
            posterPrew = vodItem.verticalPosterUrl
          )
        )
      }

      else -> {
        null
      }
    }

    if (bundle == null) return null

    return Intent(context, ActivityMoreInfo::class.java).also { intent ->
      intent.putExtras(bundle)
    }
  }

  private fun dispatchVodItemAction(item: Any) {
    viewModel.runWithItem {
      // Focus is saved before any navigation so the buttons can restore it when the user returns.
      saveFocusedView()
      // Items of any other type are ignored.
      when (item) {
        is VodItem -> openVodItem(item)
        is VerticalArrow -> openGridScreen(item)
        is Person -> openPersonDetails(item)
        is TvodItem -> onItemSelected(item)
      }
    }
  }

  private fun openPersonDetails(item: Person) {
    viewModel.onPersonClicked(item, viewModel.getContentId())
    val activity = requireActivity()
    val intent = Intent(requireContext(), ActivityMoreInfo::class.java)
    intent.putExtras(ActivityMoreInfo.toBundle(MoreInfoPayload.Person(item.id, item.name)))
    activity.startActivity(intent)
  }

  /**
   * The two row types get separate CustomListRowPresenter instances.
   */
  open fun createPresenters(): TypedPresenterSelector = TypedPresenterSelector()
    .register(DetailsRow::class, contentAdapter)
    .register(PositionedCardsRow::class, createPresenterSelector())
    .register(PositionedRow::class, createPresenterSelector())

  //endregion

  protected fun refreshAfterConnection() {
    // Rows and buttons are cleared before the reload, so rows from the earlier load are not left
    // next to the new ones.
    clearRows()
    viewModel.onPlayClicked()
  }

  // region: Auth Service
  private fun onRalnoRaResult(result: ActivityResult) {
    result.data?.extras?.let { ActivityRalnoRa.handleResult(it) }
  }
  // endregion

  //region: Progress
  protected fun onProgressBarVisibilityChanged(isVisible: Boolean) {
    binding.progressOverlay.setInvisible(isVisible)
  }
  //endregion

  //region: Error
  private fun showAuthDialog() {
    // The listener is registered before the dialog is shown so the result is not missed. The
    // request and bundle keys must match the builder below. Only action id 1 (login) closes the
    // screen; id 0 (cancel) is ignored.
    setFragmentResultListener("requestKey") { _, bundle ->
      val result = bundle.getLong("bundleKey")
      if (result == 1L) viewModel.requestClose()
    }
    GuidedStepDialogFactory.Builder(requestKey = "requestKey", bundleKey = "bundleKey")
      .setTitle(getString(R.string.catalog_error_login))
      .addAction(title = getString(R.string.cancel), actionId = 0L)
      .addAction(title = getString(R.string.vod_action_login), actionId = 1L)
      .build().show(parentFragmentManager, "$TAG.AuthDialog")
    // The progress overlay is hidden while the dialog is shown.
    onProgressBarVisibilityChanged(false)
  }

  private fun showDialogError(errorMessage: String) {
    Timber.d("showDialogError: $errorMessage")
    MessageDialog().show(
      message = errorMessage,
      context = requireContext()
    )
  }

  protected fun launchRalnoRa() {
    authLauncher.launch(Intent(requireContext(), ActivityRalnoRa::class.java))
  }

  private fun showLayoutError(errorMessage: String) {
    clearRows()
    onProgressBarVisibilityChanged(false)
    // Any earlier error layout is removed first, so at most one is ever attached.
    removeLayoutError()
    val parent = requireView() as? ViewGroup ?: return
    val layout = LayoutInflater.from(context).inflate(R.layout.layout_details_error_item, view as ViewGroup, false).apply {
      // The fixed id lets removeLayoutError() find this view again.
      id = ERROR_LAYOUT_ID
      findViewById<ImageView?>(R.id.details_error_imv)?.setImageDrawable(
        ContextCompat.getDrawable(requireContext(), R.drawable.ic_warning_light)
      )
      findViewById<AppCompatTextView?>(R.id.details_error_txt)?.text = errorMessage
    }
    parent.addView(layout)
  }

  private fun removeLayoutError() {
    (requireView() as ViewGroup).run {
      val layout = findViewById<View>(ERROR_LAYOUT_ID)
      if (layout != null) {
        // removeViewInLayout() does not request a layout itself, so requestLayout() follows.
        removeViewInLayout(layout)
        requestLayout()
      }
    }
  }
  //endregion

  //region: Buy Service
  private fun onBuyStepResult(activityResult: ActivityResult) {
    // Only the stepped buy flow's result code is parsed. Unparseable extras are dropped silently.
    // Any other code is only logged.
    if (activityResult.resultCode == ActivityBuyStepped.resultCode()) {
      val buyActionResult =
        ActivityBuyStepped.parseParams(activityResult.data?.extras) ?: return
      onBuyResult(buySteppedResultParams = buyActionResult)
    } else {
      onAnotherBuyResult(activityResult.data?.extras)
    }
  }

  private fun launchBuyFlow(buyItem: BuyItem) {
    buyLauncher.launch(ActivityBuyStepped.createIntent(requireContext(), buyItem))
  }

  abstract fun onFilmSelected(filmWatchItem: FilmWatchItem)

  private fun onBuyResult(
    buySteppedResultParams: ActivityBuySteppedResultParams,
  ) {
    when (buySteppedResultParams) {
      is ActivityBuySteppedResultParams.OpenPlayer -> {
        (buySteppedResultParams.result as? FilmWatchItem)?.let {
          onFilmSelected(it)
        }
      }
      else -> Timber.tag(screenName).d("onBuyResult $buySteppedResultParams")
    }
  }

  private fun onAnotherBuyResult(data: Bundle?) {
    Timber.tag(screenName).d("onAnotherBuyResult data : $data")
  }
  //endregion

  //region: Player
  protected fun startPlayer(playerConfiguration: PlayerConfiguration, parentMetadata: String?) {
    // The player starts only while the view is at least RESUMED. Requests that arrive in other
    // states are dropped.
    if (viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
      val context = context ?: requireContext()
      // If no stream data can be resolved, the user is sent to auth/registration instead.
      StreamDataResolver(context).resolve(playerConfiguration, parentMetadata)?.let {
        startActivity(buildPlayerIntent(it))
      } ?: launchRalnoRa()
    }
  }

  private fun buildPlayerIntent(streamData: StreamData): Intent {
    val intent = Intent(context, ActivityPlayer::class.java)
    intent.putExtras(
      ActivityPlayer.toBundle(
        ActivityPlayerPayload.ActivityPlayerPayloadVOD(
          streamData,
          ActivityPlayer.Companion.Source.MORE_INFO_SCREEN
        )
      )
    )
    return intent
  }
  //endregion

  //region: ParentalControl Service
  protected open fun onVerify18PinNeeded(parentalControlRequest: ParentalControlRequest) {
    ActivityParentalControl.launch(
      currentActivity = requireActivity(),
      launcher = moreInfoLauncher,
      request = parentalControlRequest
    )
  }

  private fun onParentalControlResult(activityResult: ActivityResult) {
    // A missing parcelable or an unexpected result code both clear the pending watch action. This
    // keeps the action from staying queued after the PIN screen closes without a usable result.
    if (activityResult.resultCode == ParentalControlResult.resultCode()) {
      val result = activityResult.data?.extras?.let {
        BundleCompat.getParcelable(it, "ParentalControlResult.KEY", ParentalControlResult::class.java)
      }
      if (result == null) {
        Timber.e(
          "onActivityResult: NULL result data for code: ${ParentalControlResult.resultCode()} " +
            "and key: ParentalControlResult.KEY"
        )
        viewModel.clearPendingWatchAction()
      } else {
        Timber.d("onActivityResult: result is $activityResult")
        viewModel.handleParentalResult(result = result)
      }
    } else {
      Timber.d("onActivityResult: unknown result code: ${activityResult.resultCode}")
      viewModel.clearPendingWatchAction()
    }
  }
  //endregion

  private fun clearRows() {
    resetAdapter()
    rowsAdapter?.clear()
  }

  private fun createRowHeader(
    name: String?,
  ) = HeaderItem(name)

  private fun onUserAction(action: MoreInfoVodAction?) {
    Timber.tag(screenName).d("onUserAction() called")
    // Null and unrecognised actions are ignored.
    when (action) {
      is ContentRequest -> openPlayer(action.configuration)
      is BuyAction -> launchBuyFlow(action.buyItem)
      is DetailsAction -> openDetailsScreen(action.detailsItem)
      else -> Unit
    }
  }

  private fun openDetailsScreen(detailsItem: DetailsItem) {
    saveFocusedView()
    val intent = Intent(context, DetailsActivity::class.java).apply {
      putExtras(
        DetailsActivity.buildArguments(
          show = detailsItem.show,
          rated = detailsItem.rating,
          isWatchList = true
        )
      )
    }
    startActivity(intent)
  }

  private fun showErrorState(error: String?) {
    Timber.tag(screenName).d("refreshErrorState() called with: error = $error")
    contentAdapter.setErrorState(error)
  }

  private fun onVodDataReceived(vodData: IMoreInfoObjectVod?) {
    if (vodData != null) {
      val detailsRow = DetailsRow()
      // doOnAttach defers the row change until the grid is attached, or runs it at once if it
      // already is. The view info is set right away, even when the row insertion is still
      // deferred.
      verticalGridView?.doOnAttach {
        rowsAdapter?.let { rows ->
          val first = rows.items
            ?.filterIsInstance(DetailsRow::class.java)
            ?.firstOrNull()
          // An existing DetailsRow is updated in place rather than duplicated.
          if (first != null) {
            rows.upsert(detailsRow)
          } else {
            rows.insert(detailsRow)
          }
        }
      }
      contentAdapter.setVodInfo(vodData.vodInfo)
    }
  }

  private fun addPersonRow(name: String, persons: List<Person>) {
    // An empty person list adds nothing and leaves any existing person row as it is.
    if (persons.isNotEmpty()) {
      val cards = buildPersonRow(name, persons)
      verticalGridView?.doOnAttach {
        rowsAdapter?.let { rows ->
          val first = rows.items
            ?.filterIsInstance(PositionedCardsRow::class.java)
            ?.firstOrNull()
          // Only the first PositionedCardsRow is checked. A second section is upserted rather than
          // inserted whenever a person row already exists.
          if (first != null) {
            rows.upsert(cards)
          } else {
            rows.insert(cards)
          }
        }
      }
    }
  }

  private fun onRecommendationsReceived(items: Pair<String, ExtraInfo>) {
    val name = items.first
    val extraInfo = items.second
    // Empty recommendations add no row and do not remove an earlier one.
    if (extraInfo.vodItems.isNotEmpty()) {
      val row = buildVodRow(name, extraInfo)
      verticalGridView?.doOnAttach {
        rowsAdapter?.let { rows ->
          val itemToUpdate = rows.items
            ?.filterIsInstance(PositionedRow::class.java)
            ?.firstOrNull()
          if (itemToUpdate != null) {
            rows.upsert(row)
          } else {
            rows.insert(row)
          }
        }
      }
    }
  }

  private fun createPresenterSelector() = CustomListRowPresenter(
    resources = resources,
    progressBarVisible = true,
    focusZoomFactor = 4
  )

  private fun buildPersonRow(
    name: String,
    persons: List<Person>,
  ): PositionedCardsRow {
    val header: HeaderItem = createRowHeader(name)
    val adapter = ArrayObjectAdapter(cardPresenters)
    adapter.addAll(0, persons)
    return PositionedCardsRow(header, adapter, personRowId)
  }

  private fun buildVodRow(
    name: String,
    vodItems: ExtraInfo,
  ): PositionedRow {
    val header: HeaderItem = createRowHeader(name)
    val adapter = ArrayObjectAdapter(gridPresenters)
    adapter.addAll(0, vodItems.vodItems)
    // A "show all" arrow is always appended after the items. For example, 5 recommendations give a
    // row of 6 cards. The content id falls back to an empty string when it is unknown.
    val moreInfoVerticalArrow = VerticalArrow.MoreInfo(
      GridTypedPayload.MoreInfo.VodItem(
        pagination = PaginationImpl(total = 0),
        title = name,
        contentId = viewModel.getContentId() ?: ""
      )
    )
    adapter.add(moreInfoVerticalArrow)
    return PositionedRow(header, adapter, vodRowId)
  }

  open fun onItemSelected(item: TvodItem) {
  }

  private fun openGridScreen(arrow: VerticalArrow) {
    viewModel.onUiAction(UiAction.ShowAll)
    context?.apply {
      val bundle = GridActivityTyped.toBundle(arrow.payload)
      val intent = Intent(this, GridActivityTyped::class.java).apply {
        putExtras(bundle)
      }
      startActivity(intent)
    }
  }

  /**
   * Adds bottomSpacing pixels below the rows whose adapter positions were registered. For example,
   * with position 0 registered and a spacing of 24 px, only the first row gets 24 px below it. A
   * view with no adapter position (-1) gets no offset unless -1 was added.
   */
  class BottomSpaceDecoration(private val bottomSpacing: Int) : RecyclerView.ItemDecoration() {
    private val positions = mutableSetOf<Int>()

    fun addBottomOffsetPosition(position: Int) {
      positions.add(position)
    }

    override fun getItemOffsets(
      outRect: Rect,
      view: View,
      parent: RecyclerView,
      state: RecyclerView.State,
    ) {
      super.getItemOffsets(outRect, view, parent, state)
      val position = parent.getChildAdapterPosition(view)
      if (positions.contains(position)) {
        outRect.bottom = bottomSpacing
      }
    }
  }

  private fun addItemSpacing() {
    val bottomSpacing =
      BottomSpaceDecoration(resources.getDimensionPixelSize(R.dimen.widget_material_progress_item_bottom_spacing))
    bottomSpacing.addBottomOffsetPosition(0)
    // Called from onViewCreated after super, when verticalGridView is already non-null.
    verticalGridView.addItemDecoration(bottomSpacing)
  }
}
