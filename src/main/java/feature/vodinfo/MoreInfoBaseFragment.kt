/*
 * Builds a leanback detail screen for a video item: a details header row followed by a cast row
 * and a recommendations row, all kept in one adapter that is sorted by position. The view model
 * pushes data through LiveData streams that onViewCreated observes. Each stream either updates the
 * header presenter or inserts or replaces a row once the grid is attached. Clicks on cards and
 * user actions become activity launches for more-info, grid, details, buy, parental control,
 * sign-in and player screens. Activity results are sent back to the view model. Subclasses supply
 * the view model, the row ids, the screen name and the player and refresh hooks.
 */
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
import app.vod.buttons.ButtonAction
import com.zenrorio.feature.moreinfo.OnDetailsClickListener as UserActionCallback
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
import com.zenrorio.tools.helpers.constant.MdsConnectionState
import app.ui.binding.ProgressOverlayBinding
import host.PlayerOpenerHost
import com.zenrorio.feature.moreinfo.pages.details.model.DetailsItem
import app.dialog2.MessageDialog
import com.zenrorio.tools.utils.setVisible as setInvisible
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import app.person.Person
import com.zenrorio.ui.presenters.card.person.PersonCardPresenter
import com.zenrorio.feature.player.helpers.PlayerPrepareUtil
import app.rows.PositionedCardsRow
import app.rows.PositionedRow
import com.zenrorio.tools.helpers.model.MoreinfoArrowNextTyped as VerticalArrow
import app.tv.presenter2.CustomListRowPresenter
import app.tv.presenter2.VodDetailsPresenter
import app.leanback.PositionSortedAdapter
import app.screen.ScreenRefreshable
import app.ui.widgets.KClassPresenterSelector as TypedPresenterSelector
import app.error.DurationCodec
import timber.log.Timber
import tvod.TvodItem
import com.zenrorio.feature.moreinfo.pages.vod.model.Buy as BuyAction
import com.zenrorio.feature.moreinfo.pages.vod.model.Watch as ContentRequest
import com.zenrorio.feature.moreinfo.pages.vod.model.Details as DetailsAction
import com.zenrorio.feature.moreinfo.pages.vod.model.MoreInfoVodAction
import domain.parental.VodStreamObject
import app.playback.putVodArguments
import app.ui.delegates.LabelPosterDelegate
import com.zenrorio.vod.model.VodItems as ExtraInfo
import com.zenrorio.vod.model.VodItem

/**
 * Base class for the detail screens. It needs a concrete viewModel before onCreate runs, because
 * onCreate calls observeDetails on it straight away.
 */
abstract class MoreInfoBaseFragment :
  RowsSupportFragment(),
  ScreenRefreshable {

  companion object {
    private val TAG = MoreInfoBaseFragment::class.java.simpleName

    // id of the inflated error layout, used to find and remove it again
    private const val ERROR_LAYOUT_ID = -2116195630
  }

  /**
   * Every observer in onViewCreated and every callback below reads from this presenter, so it must
   * return the same instance for the whole life of the fragment.
   */
  abstract val viewModel: MoreInfoPresenter

  /**
   * Passed as the position id of the cast row that buildPersonRow creates.
   */
  abstract val personRowId: Int

  /**
   * Passed as the position id of the recommendations row that buildVodRow creates.
   */
  abstract val vodRowId: Int

  /**
   * Used as the Timber tag for this screen's debug logs.
   */
  abstract val screenName: String

  //region: Init Views
  private lateinit var binding: ProgressOverlayBinding
  /**
   * Backing field for rowsAdapter. It stays null until something first reads rowsAdapter.
   */
  private var rowsAdaptorStore: PositionSortedAdapter? = null
  /**
   * Lazily creates the adapter on first read and also assigns it to the fragment's adapter.
   * Because of this, createPresenters runs only once, and clearRows or any row insert made before
   * the grid exists still hands the adapter to the grid.
   */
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

  /**
   * Routes every card click in the rows, of any type, to dispatchVodItemAction.
   */
  private val itemClickBridge = OnItemViewClickedListener { _, item, _, _ ->
    dispatchVodItemAction(item)
  }

  protected val settingsStorage: DurationCodec by inject()

  /**
   * Callbacks from the header presenter. Back goes through the activity's back dispatcher, and the
   * action-button and description taps are passed on to the view model.
   */
  private val userActionCallback = object : UserActionCallback {
    override fun onBackClicked() {
      activity?.onBackPressedDispatcher?.onBackPressed()
    }

    override fun onActionButtonClicked(action: ButtonAction) {
      viewModel.onActionButtonClicked(action)
    }

    override fun onDescriptionClicked() {
      viewModel.postPlayerConfiguration()
    }
  }

  /**
   * Presenter for the DetailsRow header. It is built while the fields are initialised, so
   * storageView, declared above it, is resolved at that point along with the four other injected
   * dependencies. The select effect is turned off so the header is not dimmed. Only this class can
   * replace it.
   */
  protected var contentAdapter: VodDetailsPresenter = VodDetailsPresenter(
    userActionCallback,
    storageView,
    get(),
    get(),
    get(),
    get()
  ).apply {
    selectEffectEnabled = false
  }
    private set

  /**
   * Maps Person cards in the cast row to the person presenter.
   */
  private val cardPresenters = TypedPresenterSelector()
    .register(Person::class, PersonCardPresenter())

  /**
   * Maps the recommendation posters and the trailing arrow card to their presenters.
   */
  private val gridPresenters = TypedPresenterSelector()
    .register(VodItem::class, LabelPosterDelegate())
    .register(VerticalArrow.MoreinfoVerticalArrow::class, ArrowCardAdapter())

  /**
   * The three launchers are registered as fields, which happens before the fragment is created, as
   * the activity-result API requires. Registering them later, for example in a click handler,
   * would throw.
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

  /**
   * Called for a Watch action from the favourite-state stream. Subclasses decide how to play, for
   * example through startPlayer.
   */
  abstract fun openPlayer(playerConfiguration: PlayerConfiguration)

  /**
   * Clears only the buttons on the header presenter and leaves the rows alone. clearRows uses it
   * before emptying the adapter.
   */
  protected fun resetAdapter() {
    contentAdapter.clearButtons()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    viewModel.observeDetails()
  }

  /**
   * Wraps the standard rows view in the progress overlay, so requireView() returns the overlay
   * root. showLayoutError and removeLayoutError depend on this when they add or remove the error
   * layout.
   */
  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?,
  ): View {
    binding = ProgressOverlayBinding.bind(inflater.inflate(R.layout.progress_overlay, container, false))
    // The rows view is inflated with firstFrame as its parent, so its layout params match the
    // frame it is added to.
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

  /**
   * All observers are tied to viewLifecycleOwner, so they are dropped when the view is destroyed
   * and added again if the view is recreated.
   */
  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    onItemViewClickedListener = itemClickBridge
    // Adds a new bottom-spacing decoration each time the view is created.
    addItemSpacing()
    viewModel.getActionsLiveData().observe(viewLifecycleOwner, ::onRecommendationsReceived)

    viewModel.playbackData.observe(viewLifecycleOwner, ::onVodDataReceived)

    viewModel.statusSource.observe(viewLifecycleOwner, ::onMdsConnectionStateChanged)

    viewModel.getLoadingLiveData().observe(viewLifecycleOwner, ::onProgressBarVisibilityChanged)

    // Any close event starts the sign-in activity. The observer ignores the event's value.
    viewModel.closeEventState.observe(viewLifecycleOwner) {
      launchRalnoRa()
    }

    viewModel.getFavoriteState().observe(viewLifecycleOwner, ::onUserAction)

    // Non-Person entries in the section list are dropped, so a list with no persons adds no cast
    // row.
    viewModel.getSectionsLiveData().observe(viewLifecycleOwner) { (name, persons) ->
      addPersonRow(name, persons.filterIsInstance<Person>())
    }

    viewModel.actionsListState.observe(viewLifecycleOwner) {
      contentAdapter.setRatings(it)
    }

    viewModel.actionsResultState.observe(viewLifecycleOwner) {
      contentAdapter.setShow(it)
    }

    viewModel.actionEventState.observe(viewLifecycleOwner, ::onVodActionStateReceived)

    viewModel.errorMessageState.observe(viewLifecycleOwner, ::showLayoutError)

    viewModel.getDialogError().observe(viewLifecycleOwner, ::showDialogError)

    viewModel.parentalRequestState.observe(viewLifecycleOwner, ::onVerify18PinNeeded)

    viewModel.pinCodeState.observe(viewLifecycleOwner) {
      showAuthDialog()
    }
  }

  /**
   * The first resume only clears the flag. After that, every resume calls onResumeRefresh, for
   * example when returning from the player.
   */
  override fun onResume() {
    super.onResume()
    if (!skipResumeRefresh) {
      onResumeRefresh()
    } else {
      skipResumeRefresh = false
    }
  }

  abstract fun onResumeRefresh()

  /**
   * An empty id is sent when the view model has no content id yet.
   */
  override fun sendScreenStatistics() {
    viewModel.sendStatistic(UiAction.ScreenOpened(viewModel.getContentId() ?: ""))
  }

  /**
   * Reloads only when the state becomes ONLINE after the first resume, so a connection event that
   * arrives during the first load does not clear the rows.
   */
  private fun onMdsConnectionStateChanged(mdsConnectionState: MdsConnectionState?) {
    if (mdsConnectionState == MdsConnectionState.ONLINE && !skipResumeRefresh) {
      refreshAfterConnection()
    }
  }

  protected fun saveFocusedView() {
    contentAdapter.setFocusedView(requireView().findFocus())
  }

  /**
   * When the state has content, it updates the stream, the optional side note and the warning
   * text. A loading state then clears the error text, which overrides any warning set just before.
   * The loading flag and the removal of the error layout run for every state.
   */
  private fun onVodActionStateReceived(state: State<VodStreamObject>) {
    Timber.d("onVodActionStateReceived() called with: state = $state")
    with(state) {
      content?.let {
        contentAdapter.setVodStream(it)
        it.actions.rightHolderText?.let { note ->
          contentAdapter.setDetailsNote(note)
        }
        showErrorState(it.warningTextToShow)
      }
      if (loading) showErrorState(null)
      contentAdapter.setLoading(loading)
    }
    removeLayoutError()
  }

  /**
   * Sends a statistic for the clicked similar item, then opens its more-info screen. Nothing is
   * launched for types that buildMoreInfoIntent does not map.
   */
  private fun openVodItem(item: VodItem) {
    viewModel.sendStatistic(UiAction.SimilarItem(item.metadataId))
    buildMoreInfoIntent(item)?.let { context?.startActivity(it) }
  }

  private fun buildMoreInfoIntent(vodItem: VodItem): Intent? {
    // Films use the bundle helper with the tools VodType.VOD_FILM constant, which is not the
    // VodType being switched on. Both kinds of serial use the Serial payload, with a null name
    // replaced by an empty string.
    val bundle = when (vodItem.vodType) {
      VodType.MOVIE -> Bundle().putVodArguments(
        type = com.zenrorio.tools.helpers.constant.VodType.VOD_FILM,
        infoObject = MoreInfoBaseObjectVod(
          id = vodItem.metadataId,
          name = vodItem.name,
          verticalPosterUrl = vodItem.verticalPosterUrl
        )
      )

      VodType.SERIAL_WITH_SEASON, VodType.SERIAL_WITHOUT_SEASON -> {
        ActivityMoreInfo.newBundle(
          MoreInfoPayload.Serial(
            metadataId = vodItem.metadataId,
            name = vodItem.name.orEmpty(),
            verticalPosterUrl = vodItem.verticalPosterUrl
          )
        )
      }

      else -> {
        null
      }
    }

    // Any other vodType gives null, so the click opens nothing.
    if (bundle == null) return null

    return Intent(context, ActivityMoreInfo::class.java).also { intent ->
      intent.putExtras(bundle)
    }
  }

  /**
   * The focused view is saved before any navigation, so the header presenter can restore focus
   * when the screen comes back. Clicked objects of other types do nothing.
   */
  private fun dispatchVodItemAction(item: Any) {
    viewModel.executeSafely {
      saveFocusedView()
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
    // requireActivity throws if the fragment is detached when the click is handled.
    val activity = requireActivity()
    val intent = Intent(requireContext(), ActivityMoreInfo::class.java)
    intent.putExtras(ActivityMoreInfo.newBundle(MoreInfoPayload.Person(item.id.orEmpty(), item.name.orEmpty())))
    activity.startActivity(intent)
  }

  /**
   * Both list-row classes get their own CustomListRowPresenter instance, because
   * createPresenterSelector builds a new one on each call. Subclasses can override this to
   * register more row types.
   */
  open fun createPresenters(): TypedPresenterSelector = TypedPresenterSelector()
    .register(DetailsRow::class, contentAdapter)
    .register(PositionedCardsRow::class, createPresenterSelector())
    .register(PositionedRow::class, createPresenterSelector())

  //endregion

  protected fun refreshAfterConnection() {
    // Empties the header buttons and all rows before asking the view model to start over.
    clearRows()
    viewModel.onPlayClicked()
  }

  // region: Auth Service
  private fun onRalnoRaResult(result: ActivityResult) {
    result.data?.extras?.let { ActivityRalnoRa.extractResultParams(it) }
  }
  // endregion

  //region: Progress
  protected fun onProgressBarVisibilityChanged(isVisible: Boolean) {
    binding.progressBar.setInvisible(isVisible)
  }
  //endregion

  //region: Error
  private fun showAuthDialog() {
    // The listener is registered before the dialog is shown, under the same request key the dialog
    // is built with. Only action id 1, the login button, leads to requestClose. Cancel, id 0, is
    // ignored.
    setFragmentResultListener("requestKey") { _, bundle ->
      val result = bundle.getLong("bundleKey")
      if (result == 1L) viewModel.requestClose()
    }
    GuidedStepDialogFactory.Builder(requestKey = "requestKey", resultKey = "bundleKey")
      .setTitle(getString(R.string.catalog_error_login))
      .addAction(title = getString(R.string.cancel), id = 0L)
      .addAction(title = getString(R.string.vod_action_login), id = 1L)
      .build().show(parentFragmentManager, "$TAG.AuthDialog")
    // Hides the progress bar so it does not stay over the dialog.
    onProgressBarVisibilityChanged(false)
  }

  private fun showDialogError(errorMessage: String) {
    Timber.d("showDialogError: $errorMessage")
    MessageDialog().show(
      exceptionMessage = errorMessage,
      context = requireContext()
    )
  }

  protected fun launchRalnoRa() {
    authLauncher.launch(Intent(requireContext(), ActivityRalnoRa::class.java))
  }

  /**
   * Replaces the whole screen content with an error panel. Rows are cleared, the progress bar is
   * hidden and any earlier panel is removed first, so at most one view with ERROR_LAYOUT_ID is
   * present.
   */
  private fun showLayoutError(errorMessage: String) {
    clearRows()
    onProgressBarVisibilityChanged(false)
    removeLayoutError()
    val parent = requireView() as? ViewGroup ?: return
    // It is inflated without attaching, so the given id and texts are set before addView places it
    // on top of the overlay's children.
    val layout = LayoutInflater.from(context).inflate(R.layout.layout_details_error_item, view as ViewGroup, false).apply {
      id = ERROR_LAYOUT_ID
      findViewById<ImageView?>(R.id.details_error_imv)?.setImageDrawable(
        ContextCompat.getDrawable(requireContext(), R.drawable.ic_warning_light)
      )
      findViewById<AppCompatTextView?>(R.id.details_error_txt)?.text = errorMessage
    }
    parent.addView(layout)
  }

  /**
   * removeViewInLayout does not trigger a layout pass by itself, so requestLayout is called
   * straight after it. Nothing is done when no error panel is present.
   */
  private fun removeLayoutError() {
    (requireView() as ViewGroup).run {
      val layout = findViewById<View>(ERROR_LAYOUT_ID)
      if (layout != null) {
        removeViewInLayout(layout)
        requestLayout()
      }
    }
  }
  //endregion

  //region: Buy Service
  private fun onBuyStepResult(activityResult: ActivityResult) {
    // Only the buy flow's own result code is parsed. If the extras cannot be read into params, the
    // result is silently dropped. Other codes are only logged.
    if (activityResult.resultCode == ActivityBuyStepped.resultCode) {
      val buyActionResult =
        ActivityBuyStepped.resultParamsFrom(activityResult.data?.extras) ?: return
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
    // Only an OpenPlayer result whose payResult is a FilmWatchItem goes on to onFilmSelected. Any
    // other payResult type is ignored, and other result kinds are only logged.
    when (buySteppedResultParams) {
      is ActivityBuySteppedResultParams.OpenPlayer -> {
        (buySteppedResultParams.payResult as? FilmWatchItem)?.let {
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
    // Does nothing unless the view lifecycle is at least RESUMED, so a configuration that arrives
    // while the screen is paused or hidden starts no player.
    if (viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
      val context = context ?: requireContext()
      // A null stream object from the prepare step is treated as needing sign-in, and the sign-in
      // activity is launched instead.
      PlayerPrepareUtil(context).prepareStreamObject(playerConfiguration)?.let {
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
          PlayerOpenerHost.PlayerOpener.MORE_INFO_SCREEN
        )
      )
    )
    return intent
  }
  //endregion

  //region: ParentalControl Service
  protected open fun onVerify18PinNeeded(parentalControlRequest: ParentalControlRequest) {
    // The parental control screen reports back through moreInfoLauncher, which means through
    // onParentalControlResult.
    ActivityParentalControl.launch(
      owner = requireActivity(),
      resultLauncher = moreInfoLauncher,
      request = parentalControlRequest
    )
  }

  /**
   * The view model gets the result only when the result code matches and the parcelable is present
   * under the key. A missing payload or any other code, including a back press, clears the pending
   * watch action so it is not replayed later.
   */
  private fun onParentalControlResult(activityResult: ActivityResult) {
    if (activityResult.resultCode == ParentalControlResult.resultCode) {
      val result = activityResult.data?.extras?.let {
        BundleCompat.getParcelable(it, "ParentalControlResult.KEY", ParentalControlResult::class.java)
      }
      if (result == null) {
        Timber.e(
          "onActivityResult: NULL result data for code: ${ParentalControlResult.resultCode} " +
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
    // Reading rowsAdapter here creates and installs the adapter if none exists yet.
    rowsAdapter?.clear()
  }

  private fun createRowHeader(
    name: String?,
  ) = HeaderItem(name)

  private fun onUserAction(action: MoreInfoVodAction?) {
    Timber.tag(screenName).d("onUserAction() called")
    // A null action or any other kind of action is ignored.
    when (action) {
      is ContentRequest -> openPlayer(action.playerConfiguration)
      is BuyAction -> launchBuyFlow(action.buyItem)
      is DetailsAction -> openDetailsScreen(action.detailsItem)
      else -> Unit
    }
  }

  private fun openDetailsScreen(detailsItem: DetailsItem) {
    saveFocusedView()
    // The elvis return inside apply leaves openDetailsScreen itself, so a null show starts
    // nothing. Focus has already been saved by then.
    val intent = Intent(context, DetailsActivity::class.java).apply {
      putExtras(
        DetailsActivity.buildArguments(
          show = detailsItem.show ?: return,
          ratings = detailsItem.rating,
          isVodFilm = true
        )
      )
    }
    startActivity(intent)
  }

  private fun showErrorState(error: String?) {
    Timber.tag(screenName).d("refreshErrorState() called with: error = $error")
    contentAdapter.setErrorState(error)
  }

  /**
   * Null data is ignored. The poster is set on the presenter at once, while the row change waits
   * until the grid is attached.
   */
  private fun onVodDataReceived(vodData: IMoreInfoObjectVod?) {
    if (vodData != null) {
      val detailsRow = DetailsRow()
      // doOnAttach runs at once if the grid is already attached, and otherwise on its next attach.
      // The same pattern is used for the cast and recommendation rows.
      verticalGridView?.doOnAttach {
        rowsAdapter?.let { rows ->
          val first = rows.unmodifiableList<Any>()
            ?.filterIsInstance(DetailsRow::class.java)
            ?.firstOrNull()
          // When a DetailsRow is already present, upsert is used instead of add, so repeated
          // emissions do not stack extra header rows.
          if (first != null) {
            rows.upsert(detailsRow)
          } else {
            rows.add(detailsRow)
          }
        }
      }
      contentAdapter.setPosterUrl(vodData.verticalPosterUrl)
    }
  }

  private fun addPersonRow(name: String, persons: List<Person>) {
    // An empty list adds no row. A later non-empty list upserts when a PositionedCardsRow already
    // exists.
    if (persons.isNotEmpty()) {
      val cards = buildPersonRow(name, persons)
      verticalGridView?.doOnAttach {
        rowsAdapter?.let { rows ->
          val first = rows.unmodifiableList<Any>()
            ?.filterIsInstance(PositionedCardsRow::class.java)
            ?.firstOrNull()
          if (first != null) {
            rows.upsert(cards)
          } else {
            rows.add(cards)
          }
        }
      }
    }
  }

  private fun onRecommendationsReceived(items: Pair<String, ExtraInfo>) {
    val name = items.first
    val extraInfo = items.second
    // A recommendation set with no items adds no row. Otherwise the existing PositionedRow is
    // upserted, or a new one is added.
    if (extraInfo.vodItems.isNotEmpty()) {
      val row = buildVodRow(name, extraInfo)
      verticalGridView?.doOnAttach {
        rowsAdapter?.let { rows ->
          val itemToUpdate = rows.unmodifiableList<Any>()
            ?.filterIsInstance(PositionedRow::class.java)
            ?.firstOrNull()
          if (itemToUpdate != null) {
            rows.upsert(row)
          } else {
            rows.add(row)
          }
        }
      }
    }
  }

  /**
   * Returns a new row presenter on each call. It has shadows and focus zoom factor 4.
   */
  private fun createPresenterSelector() = CustomListRowPresenter(
    resources = resources,
    shadowEnabled = true,
    focusZoomFactor = 4
  )

  /**
   * Places the persons at index 0 of a fresh card adapter and tags the row with personRowId, which
   * the position-sorted adapter can use to place it.
   */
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
    // A trailing arrow card follows the items, so a row with 5 items holds 6 entries. Clicking the
    // arrow opens the grid screen titled with the row name for this content, or for an empty id
    // when there is none.
    val moreInfoVerticalArrow = VerticalArrow.MoreinfoVerticalArrow(
      GridTypedPayload.MoreInfo.VodItem(
        pagination = PaginationImpl(count = 0),
        title = name,
        metadataId = viewModel.getContentId() ?: ""
      )
    )
    adapter.add(moreInfoVerticalArrow)
    return PositionedRow(header, adapter, vodRowId)
  }

  /**
   * Default handling for TvodItem clicks does nothing. Subclasses override it.
   */
  open fun onItemSelected(item: TvodItem) {
  }

  private fun openGridScreen(arrow: VerticalArrow) {
    viewModel.sendStatistic(UiAction.BtnMore)
    // Nothing starts when the fragment has no context.
    context?.apply {
      val bundle = GridActivityTyped.toBundle(arrow.payload)
      val intent = Intent(this, GridActivityTyped::class.java).apply {
        putExtras(bundle)
      }
      startActivity(intent)
    }
  }

  /**
   * Adds bottom space only below rows whose adapter positions were registered with
   * addBottomOffsetPosition.
   */
  class BottomSpaceDecoration(private val bottomSpacing: Int) : RecyclerView.ItemDecoration() {
    /**
     * Repeated adds of the same position are ignored, because this is a set.
     */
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
      // A view not yet bound to an adapter position does not match any of the registered positions
      // that addItemSpacing uses, so it gets no extra offset.
      val position = parent.getChildAdapterPosition(view)
      if (positions.contains(position)) {
        outRect.bottom = bottomSpacing
      }
    }
  }

  private fun addItemSpacing() {
    val bottomSpacing =
      BottomSpaceDecoration(resources.getDimensionPixelSize(R.dimen.widget_material_progress_item_bottom_spacing))
    // Only the first row, the details header, gets the extra space. For example, adapter position
    // 0 receives bottomSpacing and position 1 receives no added offset.
    bottomSpacing.addBottomOffsetPosition(0)
    verticalGridView.addItemDecoration(bottomSpacing)
  }
}
