/*
 * Builds a leanback screen of support cards shown in rows. onCreateView places the rows view
 * inside an inflated container with a canvas background. onViewCreated then sets up the row
 * adapter and click listener before asking SupportViewModel to load items. Each inner list the
 * view model emits becomes one ListRow, and each card in it is drawn by a presenter chosen by the
 * card's class. A click opens either an info activity with card-specific arguments or an about
 * fragment hosted by SupportActivity.
 */
package app.support

import com.zenrorio.R
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.leanback.app.RowsSupportFragment
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.OnItemViewClickedListener
import com.zenrorio.feature.profile.pages.infoscreen.ActivityInfoScreen
import com.zenrorio.feature.profile.pages.infoscreen.model.InfoScreen
import com.zenrorio.feature.profile.pages.support.SupportActivity
import com.zenrorio.feature.profile.pages.support.model.SupportCardItem
import app.ui.binding.FrameTextBinding2
import app.ui.widgets.KClassPresenterSelector as PresenterSelector
import app.profile.presenters.ProfileCardPresenter
import app.profile.presenters.SupportCardPresenter
import app.profile.presenters.SupportInfoPresenter
import app.tv.presenter2.CustomListRowPresenter
import app.promo.AboutSupportFragment
import app.analytics.events3.AnalyticsEvent
import statistics.StatisticSender
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SupportFragment : RowsSupportFragment(), KoinComponent {

    companion object

    private lateinit var binding: FrameTextBinding2

    private val viewModel by viewModel<SupportViewModel>()


    /**
     * Only ListRow is registered, so the top-level adapter is expected to hold ListRows alone; it
     * is lazy because it needs the fragment's resources.
     */
    private val rowPresenterSelector by lazy {
        PresenterSelector().apply {
            register(ListRow::class, CustomListRowPresenter(resources))

        }
    }

    /**
     * Presenters are looked up by the card's class. About and Chat each get their own
     * SupportCardPresenter instance, and Phone cards use ProfileCardPresenter.
     */
    private val cardPresenterSelector by lazy {
        PresenterSelector().apply {

            register(SupportCardItem.TricolorIdSupportCardItem::class, SupportInfoPresenter())

            register(
                SupportCardItem.AboutSupportCardItem::class,
                SupportCardPresenter(resources)
            )
            register(
                SupportCardItem.ChatSupportCardItem::class,
                SupportCardPresenter(resources)
            )
            register(
                SupportCardItem.PhoneSupportCardItem::class,
                ProfileCardPresenter()
            )

        }

    }


    /**
     * Items that are not SupportCardItem fall through the when and are ignored.
     */
    private val itemClickListener =
        OnItemViewClickedListener { _, item, _, _ ->
            when (item) {
                is SupportCardItem -> onItemClicked(item)
            }
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without attaching; the returned root is attached by the fragment framework.
        binding = FrameTextBinding2.inflate(inflater, container, false)
        // This local shadows the container parameter, so the binding's container is the parent
        // passed to super and receives the rows view.
        val container = binding.container


        container.addView(
            super.onCreateView(
                inflater,
                container,
                savedInstanceState
            )
        )

        container.setBackgroundColor(
            ContextCompat.getColor(container.context, R.color.pt_canvas)
        )

        return binding.root
    }


    /**
     * Resolved through Koin the first time it is used.
     */
    private val analytics: StatisticSender by inject()
    override fun onStart() {
        super.onStart()
        // Sent on every onStart, so coming back from a launched info activity sends it again.
        analytics.send(AnalyticsEvent.UiHelpProfileScreenShownEvent)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A recreated view can keep the fragment's existing adapter. Clearing it first stops old
        // rows from piling up when the view model fills it again.
        if (adapter == null) {
            adapter = ArrayObjectAdapter()
            adapter.presenterSelector = rowPresenterSelector
        } else {
            (adapter as? ArrayObjectAdapter)?.clear()
        }

        onItemViewClickedListener = itemClickListener

        // The observer is registered before loadItems so the emission that load triggers reaches
        // populateRows.
        viewModel.items.observe(viewLifecycleOwner) { populateRows(it) }
        viewModel.loadItems()
    }


    /**
     * Rows are appended in order. For example, [[TricolorId, About, Chat], [Phone]] yields two
     * rows, with three cards in the first and one in the second.
     */
    private fun populateRows(rows: List<List<SupportCardItem>>) {
        rows.forEach { items ->
            val adapter = ArrayObjectAdapter(cardPresenterSelector)
            adapter.addAll(0, items)
            val row = ListRow(adapter)
            (this.adapter as? ArrayObjectAdapter)?.add(row)
        }
    }


    private fun onItemClicked(item: SupportCardItem) {
        "onItemClicked() called with: item = $item"

        when (item) {
            is SupportCardItem.PhoneSupportCardItem -> startInfoScreen(
                ActivityInfoScreen.createArguments(InfoScreen.SUPPORT_PHONE, item.phone)
            )

            is SupportCardItem.AboutSupportCardItem -> openAboutScreen(item)

            is SupportCardItem.ChatSupportCardItem -> startInfoScreen(
                ActivityInfoScreen.createArguments(
                    InfoScreen.SUPPORT_CHAT,
                    getString(R.string.profile_supoort_text_chat_info)
                )
            )

            is SupportCardItem.TricolorIdSupportCardItem -> startInfoScreen(
                ActivityInfoScreen.createArguments(
                    InfoScreen.TRICOLOR_ID, item.tricolorId ?: ""
                )
            )


            else -> {}
        }
    }


    /**
     * If the host activity is not a SupportActivity, the safe cast yields null and nothing
     * happens.
     */
    private fun openAboutScreen(item: SupportCardItem.AboutSupportCardItem) {
        (requireActivity() as? SupportActivity)?.navigateToFragment(
            AboutSupportFragment.newInstance(item),
            "AboutFragment"
        )
    }


    /**
     * The bundle from createArguments is copied into the intent extras so ActivityInfoScreen can
     * read the screen type and its value.
     */
    private fun startInfoScreen(bundle: Bundle) {
        val intent =
            Intent(context, ActivityInfoScreen::class.java)
        intent.putExtras(bundle)
        startActivity(intent)
    }
}
