/*
 * Shows one person's screen as a leanback list of rows: a person row, one horizontal row per group
 * of VOD items, and rows carrying error messages. onViewCreated installs the click listener and a
 * class-keyed adapter, subscribes to the view model's LiveData, and starts a load only when no
 * person is cached yet. Person, VOD groups and errors are appended through posts on the grid, so
 * rows appear in arrival order. Clicks go to the view model, and its moreInfo and personCard
 * streams answer by starting the more-info or grid activity.
 */
package app.person2

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.leanback.app.RowsSupportFragment
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowPresenter
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HeaderItem
import app.person.Person
import app.rows.PersonCardPayload
import app.rows.PersonsVodsListRow
import app.screen.ScreenRefreshable
import app.orientation.ArrowCardAdapter
import app.tv.presenter2.EmptyRowPresenter
import app.ui.delegates.LabelPosterDelegate
import com.zenrorio.ui.presenters.row.PersonRowPresenter
import app.tv.vod.VodItem
import com.zenrorio.feature.home.model.EmptyRow
import app.ui.presenter.HideEmptyPresenter
import app.ui.widgets.KClassPresenterSelector
import com.zenrorio.R
import com.zenrorio.common.serialization.meta.PaginationImpl
import com.zenrorio.feature.grid.GridActivityTyped
import com.zenrorio.feature.grid.GridTypedPayload
import com.zenrorio.feature.moreinfo.ActivityMoreInfo
import com.zenrorio.feature.moreinfo.model.MoreInfoPayload
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import statistics.StatisticSender
import analytics.person.PersonEvent

/**
 * Also reports the screen through sendScreenStatistics, using the person id from the arguments.
 */
class PersonFragment : RowsSupportFragment(), KoinComponent, ScreenRefreshable {

    /**
     * Koin's delegate keeps this view model while the fragment's view is recreated, which is why
     * onViewCreated checks for an already loaded person.
     */
    private val viewModel by viewModel<PersonViewModel>()
    /**
     * Read only by sendScreenStatistics.
     */
    private val personService by inject<StatisticSender>()

    private val itemClickListener = OnItemViewClickedListener { itemViewHolder, item, rowViewHolder, row ->
        onItemClicked(itemViewHolder, item, rowViewHolder, row)
    }

    /**
     * Picks a card presenter by item class: VodItem cards get the poster delegate and the trailing
     * arrow payload gets ArrowCardAdapter. This one selector is shared by every row adapter built
     * in addVodRow.
     */
    private val cardPresenterSelector = KClassPresenterSelector().apply {
        register(VodItem::class, LabelPosterDelegate())
        register(PersonCardPayload.PersonCardVerticalArrow::class, ArrowCardAdapter())
    }

    /**
     * The arguments are leanback's focus zoom factor and useFocusDimmer. One instance renders
     * every PersonsVodsListRow.
     */
    private val rowPresenter = object : ListRowPresenter(2, false) {

        init {
            headerPresenter = HideEmptyPresenter()
            shadowEnabled = false
            enableChildRoundedCorners(true)
            setKeepChildForeground(false)
        }

        // Returning false stops leanback applying its default selection effect to the cards of
        // these rows.
        override fun isUsingDefaultListSelectEffect(): Boolean {
            return false
        }

        // Applies the horizontal spacing to the grid of each created row
        override fun createRowViewHolder(parent: ViewGroup): RowPresenter.ViewHolder {
            return super.createRowViewHolder(parent).apply {
                (this as? ListRowPresenter.ViewHolder)?.let { holder ->
                    holder.gridView?.apply {
                        // Reads the fragment's resources, so rows must only be created while the
                        // fragment is attached.
                        horizontalSpacing = this@PersonFragment.resources.getDimensionPixelSize(R.dimen.smm_12)
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setOnItemViewClickedListener(itemClickListener)
        setupAdapter()
        observeViewModel()
        // After the view is recreated, the cached person is redelivered by the observer instead of
        // being loaded again.
        if (viewModel.person.value == null) {
            requestPersonFromArgs()
        }
        verticalGridView.setBackgroundColor(resources.getColor(R.color.black_440, context?.theme))
    }

    override fun sendScreenStatistics() {
        personService.send(PersonEvent.UiPersonScreenShown(getPersonId()))
    }

    private fun getPersonId(): String {
        // Falls back to an empty id when arguments or the key are missing, so the event is still
        // sent.
        return arguments?.let { getPersonIdArg(it) } ?: ""
    }

    /**
     * Rows are matched by class: the person header, VOD list rows, and EmptyRow for error
     * messages.
     */
    private fun createPresenterSelector(): KClassPresenterSelector {
        return KClassPresenterSelector().apply {
            register(Person::class, PersonRowPresenter())
            register(PersonsVodsListRow::class, rowPresenter)
            register(EmptyRow::class, EmptyRowPresenter(false, false, false))
        }
    }

    private fun setupAdapter() {
        // Each new view gets a fresh adapter, so nothing from an earlier view remains. The
        // LiveData observers refill it.
        adapter = ArrayObjectAdapter()
        adapter.presenterSelector = createPresenterSelector()
    }

    private fun observeViewModel() {
        // Observers tied to viewLifecycleOwner are removed when the view is destroyed and
        // registered again on the next onViewCreated.
        viewModel.person.observe(viewLifecycleOwner) {
            showPerson(it)
        }
        viewModel.posts.observe(viewLifecycleOwner) { vodItemsList ->
            addVodItems(vodItemsList)
        }
        viewModel.errorMessage.observe(viewLifecycleOwner) { message ->
            onErrorReceived(message)
        }
        viewModel.moreInfo.observe(viewLifecycleOwner) { moreInfo ->
            onVodItemClickReceived(moreInfo)
        }
        viewModel.personCard.observe(viewLifecycleOwner) { gridPayload ->
            openPersonVodsGrid(gridPayload)
        }
    }

    private fun requestPersonFromArgs() {
        arguments?.let {
            // Nothing is loaded when the id argument is absent.
            getPersonIdArg(it)?.let { personId ->
                viewModel.loadPerson(personId)
            }
        }
    }

    private fun addVodItems(vodItemsForPostId: List<VodItemsForPostId>) {
        // Posting delays the rows until the grid's message queue runs. Each group becomes its own
        // row, in list order: groups with 3 and 5 items give rows of 4 and 6 cards.
        verticalGridView.post {
            vodItemsForPostId.forEach {
                addVodRow(it.vodItems, it.title, it.postId)
            }
        }
    }

    private fun addVodCard(
        rowAdapter: ArrayObjectAdapter,
        vodMenuTitle: String,
        postId: String
    ) {
        // The arrow card carries a zero pagination count, the row title, the post id and the
        // person id. Clicking it sends this payload through viewModel.onItemClick.
        rowAdapter.add(
            PersonCardPayload.PersonCardVerticalArrow(
                GridTypedPayload.PersonCard.VodItem(
                    PaginationImpl(count = 0),
                    vodMenuTitle,
                    postId,
                    getPersonId()
                )
            )
        )

    }

    /**
     * Items are only added when the adapter is a ArrayObjectAdapter. Any other adapter drops them without notice.
     */
    private fun addItemToAdapter(item: Any?) {
        val adapter = adapter
        when (adapter) {
            is ArrayObjectAdapter -> adapter.add(item)
        }
    }

    private fun addVodRow(
        vodItems: List<VodItem>,
        vodMenuTitle: String,
        postId: String
    ) {
        val rowAdapter = ArrayObjectAdapter(cardPresenterSelector)
        // The adapter starts empty, so the items fill indexes 0 to size-1 and the arrow card added
        // next is always last.
        rowAdapter.addAll(0, vodItems)
        addVodCard(rowAdapter, vodMenuTitle, postId)
        val listRow = PersonsVodsListRow(HeaderItem(vodMenuTitle), rowAdapter)
        addItemToAdapter(listRow)
        // The range covers only the VOD cards; the arrow card at index vodItems.size is outside
        // it.
        rowAdapter.notifyArrayItemRangeChanged(0, vodItems.size)
    }

    private fun onErrorReceived(message: String) {
        verticalGridView.post { showMessageOnUi(message) }
    }

    private fun showMessageOnUi(message: String) {
        // The error is shown as a row of its own, appended after any rows already present.
        addItemToAdapter(EmptyRow(null, message))
    }

    private fun onItemClicked(
        itemViewHolder: Presenter.ViewHolder?,
        item: Any?,
        rowViewHolder: RowPresenter.ViewHolder?,
        row: Row?
    ) {
        // Every clicked card or row is forwarded. Results come back through the moreInfo or
        // personCard observers.
        viewModel.onItemClick(item!!)
    }

    private fun onVodItemClickReceived(payload: MoreInfoPayload) {
        val context = requireContext()
        // requireContext throws if the fragment is detached when the navigation event arrives.
        Intent(requireContext(), ActivityMoreInfo::class.java).apply {
            putExtras(ActivityMoreInfo.newBundle(payload))
            context.startActivity(this)
        }
    }

    private fun openPersonVodsGrid(payload: GridTypedPayload) {
        val context = requireContext()
        Intent(requireContext(), GridActivityTyped::class.java).apply {
            putExtras(GridActivityTyped.toBundle(payload))
            context.startActivity(this)
        }
    }

    private fun showPerson(item: Person) {
        // The person row is appended like any other row, so its position depends on when it
        // arrives relative to posts and errors.
        verticalGridView.post { addItemToAdapter(item) }
    }

    companion object {

        private val TAG = PersonFragment::class.java.name

        /**
         * The key must match the one written by newInstance.
         */
        fun getPersonIdArg(arguments: Bundle): String? {
            return arguments.getString("ARG_PERSON_ID")
        }

        /**
         * Both name and id are stored, but this class reads only the id.
         */
        fun newInstance(person: MoreInfoPayload.Person): PersonFragment {
            return PersonFragment().apply {
                arguments = bundleOf(
                    "ARG_PERSON_NAME" to person.name,
                    "ARG_PERSON_ID" to person.id

                )
            }
        }
    }
}
