/*
 * Builds a leanback rows screen for one person: a person row, then one horizontal row of VOD cards
 * per post, each ending in an arrow card, plus an empty row that carries an error message. The
 * fragment's arguments hold the person's id and name. onViewCreated sets the click listener,
 * creates the top-level adapter, subscribes to the view model and requests the person only when
 * none is held yet. Rows come in through observers and are posted to the vertical grid, so they
 * are appended in arrival order. Clicks go to the view model, which answers through vodClicked or
 * openVodsInGrid, and the fragment then starts the matching activity.
 */
package com.zenrorio.feature.persons

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.leanback.app.RowsSupportFragment
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.leanback.widget.RowPresenter
import com.zenrorio.R
import com.zenrorio.common.serialization.meta.PaginationImpl
import com.zenrorio.feature.grid.GridActivityTyped
import com.zenrorio.feature.grid.GridTypedPayload
import com.zenrorio.feature.home.model.EmptyRow
import com.zenrorio.feature.moreinfo.ActivityMoreInfo
import com.zenrorio.feature.moreinfo.model.MoreInfoPayload
import com.zenrorio.feature.statistic.core.StatisticSender
import com.zenrorio.feature.statistic.pages.person.StatisticGroupPerson
import com.zenrorio.feature.tvguide.ui.interfaces.KeyEventListener
import com.zenrorio.persons.model.Person
import com.zenrorio.showcase.recommendations.IpVod
import com.zenrorio.tools.extensions.logd
import com.zenrorio.tools.helpers.ResourceHelper
import com.zenrorio.tools.helpers.model.PersonCardArrowNextTyped
import com.zenrorio.tools.helpers.model.PersonsVodsListRow
import com.zenrorio.ui.CustomClassPresenterSelector
import com.zenrorio.ui.presenters.card.ArrowCardPresenter
import com.zenrorio.ui.presenters.card.vertical.VodFilmCardPresenter
import com.zenrorio.ui.presenters.header.ProgramRowHeaderPresenter
import com.zenrorio.ui.presenters.row.EmptyRowPresenterImpl
import com.zenrorio.ui.presenters.row.PersonRowPresenter
import com.zenrorio.vod.model.PersonVodItem
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Implements KeyEventListener only to report back-key presses to statistics.
 */
class PersonsCardFragment : RowsSupportFragment(), KoinComponent, KeyEventListener {

    private val viewModel: PersonsCardViewModel by viewModel()

    private val statisticSender by inject<StatisticSender>()

    companion object {
        private val TAG = PersonsCardFragment::class.java.name
        private const val ARG_PERSON_NAME = "ARG_PERSON_NAME"
        private const val ARG_PERSON_ID = "ARG_PERSON_ID"

        // Stores the name and id as strings; the id is what loadPerson, the arrow payloads and the
        // statistics read back.
        fun newInstance(person: MoreInfoPayload.Person): PersonsCardFragment {
            val fragment = PersonsCardFragment()
            val arguments = bundleOf(
                ARG_PERSON_NAME to person.name,
                ARG_PERSON_ID to person.id,
            )
            fragment.arguments = arguments
            return fragment
        }

        // Returns null when the bundle lacks the key, which loadPerson treats as "nothing to
        // load".
        fun gerPersonId(arguments: Bundle): String? {
            return arguments.getString(ARG_PERSON_ID)
        }

        fun gerPersonName(arguments: Bundle): String? {
            return arguments.getString(ARG_PERSON_NAME)
        }
    }

    /**
     * Forwards every clicked item, of any type, to the view model; the view holders and row are
     * only logged.
     */
    private val onItemClickedListener =
        OnItemViewClickedListener { itemViewHolder, item, rowViewHolder, row ->
            logd("click item : $item : $row ", TAG)
            viewModel.onItemClicked(item)
        }

    /**
     * Chooses a card presenter by item class for the cards inside each VOD row: IpVod items get
     * film cards and arrow entries get arrow cards.
     */
    private val listClassPresenterSelector: CustomClassPresenterSelector =
        CustomClassPresenterSelector().apply {
            addClassPresenter(IpVod::class, VodFilmCardPresenter())
            addClassPresenter(PersonCardArrowNextTyped.PersonCardVerticalArrow::class, ArrowCardPresenter())
        }

    private val listRowPresenter: ListRowPresenter =
        object : ListRowPresenter(2, false) {
            init {
                headerPresenter = ProgramRowHeaderPresenter()
                shadowEnabled = false
                selectEffectEnabled = true
                enableChildRoundedCorners(false)
            }

            // Sets the card spacing on each new row's grid; the safe cast leaves any other holder
            // type untouched.
            override fun createRowViewHolder(parent: ViewGroup?): RowPresenter.ViewHolder {
                val holder = super.createRowViewHolder(parent)
                with(holder as? ListRowPresenter.ViewHolder) {
                    this?.gridView?.setHorizontalSpacing(
                        resources.getDimensionPixelSize(R.dimen.showcase_horizontal_spacing),
                    )
                }
                return holder
            }

            // Returning false keeps leanback from applying its default dimming select effect to
            // the row's children.
            override fun isUsingDefaultListSelectEffect(): Boolean {
                return false
            }
        }

    /**
     * Appends the arrow unconditionally as the row's last entry; its grid payload starts at offset
     * 0 and carries the person id, or an empty string when the arguments lack one.
     */
    private fun addArrowNextIfRequired(adapter: ArrayObjectAdapter, title: String, postId: String) {
        adapter.add(
            PersonCardArrowNextTyped.PersonCardVerticalArrow(
                GridTypedPayload.PersonCard.VodItem(
                    pagination = PaginationImpl(offset = 0),
                    title = title,
                    postId = postId,
                    personId = getPersonIdFromBundle(),
                ),
            ),
        )
    }

    /**
     * Does nothing if the top-level adapter is not an ArrayObjectAdapter.
     */
    private fun addItem(item: Any) {
        (adapter as? ArrayObjectAdapter)?.add(item)
    }

    @Suppress("MagicNumber")
    fun addVodItems(vodItemsForPostId: List<VodItemsForPostId>) {
        // Posting defers the work until the grid's queue runs, so each VodItemsForPostId becomes
        // one row, in list order, after any rows already added; two entries give two new rows
        // below the person row.
        verticalGridView.post {
            vodItemsForPostId.forEach { item ->
                addVodList(item.vodItems, item.title, item.postId)
            }
        }
    }

    /**
     * With 5 VOD items the row holds them at positions 0 to 4 and the arrow at 5.
     */
    private fun addVodList(items: List<PersonVodItem>, title: String, postId: String) {
        ArrayObjectAdapter(listClassPresenterSelector).apply {
            addAll(0, items)
            addArrowNextIfRequired(this, title, postId)
        }.also {
            addItem(
                PersonsVodsListRow(
                    HeaderItem(title),
                    it,
                ),
            )
            // The range notified spans only the VOD items (0 until items.size), not the trailing
            // arrow.
            it.notifyArrayItemRangeChanged(0, items.size)
        }
    }

    /**
     * Top-level selector: the person, each VOD row and the error row are each drawn by the
     * presenter registered for their class.
     */
    private fun createPresenterSelector(): CustomClassPresenterSelector {
        return CustomClassPresenterSelector().apply {
            addClassPresenter(Person::class, PersonRowPresenter())
            addClassPresenter(PersonsVodsListRow::class, listRowPresenter)
            addClassPresenter(EmptyRow::class, EmptyRowPresenterImpl(false, false, false))
        }
    }

    /**
     * Falls back to an empty string so the statistic and arrow payloads always receive a non-null
     * id.
     */
    private fun getPersonIdFromBundle() = arguments?.let { gerPersonId(it) } ?: ""

    /**
     * Only schedules the replacement of R.id.container inside the caller's transaction; the caller
     * must commit it.
     */
    private fun openNext(transaction: FragmentTransaction, fragment: Fragment) {
        transaction.replace(R.id.container, fragment)
    }

    private fun initAdapter() {
        // A new, empty adapter is built for each created view; its presenter selector decides how
        // each row type is drawn.
        adapter = ArrayObjectAdapter().apply {
            presenterSelector = createPresenterSelector()
        }
    }

    private fun initObservers() {
        // Observers are tied to the view lifecycle, so they detach with the view. A recreated view
        // gets the latest rows again and rebuilds them in the new adapter; a click's screen opens
        // only once.
        viewModel.person.observe(viewLifecycleOwner) { showPerson(it) }
        viewModel.vodItems.observe(viewLifecycleOwner) { addVodItems(it) }
        viewModel.error.observe(viewLifecycleOwner) { onErrorReceived(it) }
        viewModel.vodClicked.observe(viewLifecycleOwner) { onVodItemClickReceived(it) }
        viewModel.openVodsInGrid.observe(viewLifecycleOwner) { openPersonVodsGrid(it) }
    }

    private fun loadPerson() {
        // No request is made when the arguments or the id are missing.
        arguments?.let { gerPersonId(it) }?.let { viewModel.getPersonDetailed(it) }
    }

    /**
     * The message is shown as an EmptyRow appended after whatever rows already exist.
     */
    fun onErrorReceived(message: String) {
        verticalGridView.post {
            addItem(EmptyRow(null, message))
        }
    }

    /**
     * requireActivity and requireContext throw if the fragment is no longer attached.
     */
    fun onVodItemClickReceived(payload: MoreInfoPayload) {
        val activity = requireActivity()
        val intent = Intent(requireContext(), ActivityMoreInfo::class.java)
        intent.putExtras(ActivityMoreInfo.newBundle(payload))
        activity.startActivity(intent)
    }

    fun openPersonVodsGrid(payload: GridTypedPayload) {
        val activity = requireActivity()
        val intent = Intent(requireContext(), GridActivityTyped::class.java)
        intent.putExtras(GridActivityTyped.toBundle(payload))
        activity.startActivity(intent)
    }

    fun showPerson(person: Person) {
        verticalGridView.post {
            addItem(person)
        }
    }

    /**
     * Only sends the statistic event; it does not navigate back itself.
     */
    override fun onBackKeyPressed() {
        statisticSender.sendStatistic(
            StatisticGroupPerson.RcuExitBackButtonPressed(
                personID = getPersonIdFromBundle(),
            ),
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Set before the adapter and observers, so rows are clickable as soon as they appear.
        onItemViewClickedListener = onItemClickedListener
        initAdapter()
        initObservers()
        // Skips the request when the view model already holds a person, as after view recreation,
        // so the observer redraws it without fetching again.
        if (viewModel.person.value == null) loadPerson()
        verticalGridView.setBackgroundColor(ResourceHelper.getColor(R.color.backgroundPrimary))
    }
}
