/*
 * Shows the profile settings as one leanback ListRow of cards and routes view model events into
 * it. onViewCreated clears the rows, subscribes to three settingsViewModel streams and then asks
 * for the cards. A full RowState rebuilds the row through addRow, a single CardItem replaces the
 * card of the same class in place, and a Fragment is opened over this one with a back stack entry.
 * The fields cardsAdapter and listRow always track the most recently built row, which both the
 * in-place updates and the next rebuild rely on.
 */
package com.zenrorio.feature.profile.pages.settings

import app.analytics.events3.AnalyticsEvent
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.fragment.app.Fragment
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowPresenter
import vod.ui.InfoCardPresenter
import app.parentalcontrol.items.CardItem
import com.zenrorio.R
import com.zenrorio.feature.profile.pages.account.AccountFragment
import app.ui.presenter.HideEmptyPresenter
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.inject
import app.presenter.ImagePresenter
import app.presenter.StatusPresenter
import app.tv.presenter2.ButtonsRowPresenter
import app.tv.presenter2.CustomListRowPresenter
import app.browse.rows.BaseRowsFragment
import app.browse.rows.RowState
import app.ui.widgets.KClassPresenterSelector as TypedPresenterSelector
import statistics.StatisticSender
import app.settings3.SettingsViewModel

/**
 * Fragment listing the settings cards of the profile section.
 */
class SettingsFragment : BaseRowsFragment() {
    override val logTag: String = TAG
    private val dependency by inject<StatisticSender>()
    override val title: String by lazy { getString(R.string.profile_nav_item_title_settings) }
    private val settingsViewModel by viewModel<SettingsViewModel>()

    /**
     * Lazy because resources can only be read once the fragment is attached to a context.
     */
    private val listRowPresenter by lazy {
        CustomListRowPresenter(resources, HideEmptyPresenter())
    }

    /**
     * Maps three CardItem subtypes to their presenters, looked up by the item's Kotlin class.
     */
    private val cardPresenterSelector = TypedPresenterSelector().apply {
        register(CardItem.TimeZoneCardItem::class, ImagePresenter())
        register(CardItem.RememberLoginCardItem::class, StatusPresenter())
        register(CardItem.ParentalControlCardItem::class, InfoCardPresenter())
    }

    override fun createPresenter(): ListRowPresenter = listRowPresenter

    /**
     * Null until the first row is built; replaceFirstPriorityItem does nothing while it is null.
     */
    private var cardsAdapter: ArrayObjectAdapter? = null

    override fun createPresenterSet(): TypedPresenterSelector {
        return cardPresenterSelector
    }

    /**
     * The row currently in rowsAdapter, removed before its replacement is inserted; null before
     * the first insert.
     */
    private var listRow: ListRow? = null

    /**
     * Builds a fresh adapter on every call, so cardsAdapter moves to the new row even when addRow
     * has to defer showing it.
     */
    private fun createListRow(rowState: RowState): ListRow {
        val itemsAdapter = ArrayObjectAdapter(createPresenterSet())
        // cardsAdapter always points at the newest row's adapter, which is the one the card
        // updates edit.
        itemsAdapter.addAll(0, rowState.rowItems)
        cardsAdapter = itemsAdapter

        return ListRow(rowState.header, itemsAdapter)
    }

    private fun addRow(rowState: RowState) {
        Log.d(logTag, "addRow called with = $rowState")

        val newRow = createListRow(rowState)
        // Wrapped in a list because ArrayObjectAdapter.addAll takes a collection.
        val allRows = listOf(newRow)

        // Defer the row update until the view is attached to the window
        view?.let { foregroundView ->
            if (foregroundView.isAttachedToWindow) {
                if (adapter == null) {
                    // Inserting at position 1 needs rowsAdapter to hold at least one item already,
                    // otherwise ArrayObjectAdapter throws IndexOutOfBoundsException.
                    rowsAdapter.addAll(1, allRows)
                    adapter = rowsAdapter
                } else {
                    // When listRow is still null, remove finds nothing and returns false, so only
                    // the insert takes effect.
                    rowsAdapter.remove(listRow)
                    rowsAdapter.addAll(1, allRows)
                }
                listRow = newRow
                foregroundView.requestFocus()
            } else {
                // The listener removes itself on the first attach, so the row captured in allRows
                // is applied exactly once.
                foregroundView.addOnAttachStateChangeListener(
                    object : View.OnAttachStateChangeListener {
                        override fun onViewAttachedToWindow(v: View) {
                            foregroundView.removeOnAttachStateChangeListener(this)

                            if (adapter == null) {
                                rowsAdapter.addAll(1, allRows)
                                adapter = rowsAdapter
                            } else {
                                rowsAdapter.remove(listRow)
                                rowsAdapter.addAll(1, allRows)
                            }
                            listRow = newRow
                            v.requestFocus()
                        }

                        override fun onViewDetachedFromWindow(v: View) {
                            // Ignore, nothing to do
                        }
                    },
                )
            }
        }
    }

    private fun openFragment(fragment: Fragment) {
        Log.d(TAG, "openFragment ${fragment.javaClass}")
        requireActivity()
            .supportFragmentManager
            .beginTransaction()
            .apply {
                // Uses this fragment's own tag, which is TAG when the activity added it, so
                // popping the back stack returns to the settings list.
                addToBackStack(tag)
                replace(R.id.root_view, fragment)
            }.commit()
    }

    companion object {
        val TAG: String = SettingsFragment::class.java.simpleName

        fun createInstance() = SettingsFragment()
    }

    // Replaces the card of the same type in the settings row
    private fun replaceFirstPriorityItem(cardItem: CardItem) {
        Log.d(TAG, "replaceFirstPriorityItem() called with: cardItem = $cardItem")
        // Example: with cards [TimeZone, RememberLogin, ParentalControl] and a new
        // RememberLoginCardItem, the exact-class match finds index 1 and only that slot is
        // replaced. Every item is cast to CardItem, so a non-CardItem entry in the row would throw
        // ClassCastException.
        val items = cardsAdapter?.unmodifiableList<Any>() ?: return
        val rowItem =
            items.find { card -> (card as CardItem)::class.java == cardItem::class.java }
                as CardItem? ?: return
        val rowIndex = cardsAdapter?.indexOf(rowItem) ?: -1
        if (rowIndex == -1) {
            Log.w(AccountFragment.TAG, "replaceFirstPriorityItem() item not found in adapter")
            return
        }
        cardsAdapter?.replace(rowIndex, cardItem)
    }

    override fun createItemBridge(): RowPresenter = ButtonsRowPresenter()

    override fun handleItemClick(
        item: Any,
        row: Row,
    ) {
        // Only the clicked item is passed on; the row is not used.
        settingsViewModel.onSettingsItemClicked(item)
    }

    override fun onStart() {
        super.onStart()
        // Sent on every start, including a return from a fragment opened through openFragment.
        dependency.send(AnalyticsEvent.UiSettingsScreenShownEvent)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        // Cleared before super.onViewCreated so rows kept from an earlier view of this fragment do
        // not stay next to the rebuilt row.
        rowsAdapter.clear()

        super.onViewCreated(view, savedInstanceState)

        // Observing with viewLifecycleOwner drops these observers when the view is destroyed, so a
        // recreated view does not collect duplicates.
        settingsViewModel.cardItemsLiveData.observe(viewLifecycleOwner) { state ->
            addRow(state as RowState)
        }

        settingsViewModel.cardUpdateLiveData.observe(viewLifecycleOwner) { state ->
            replaceFirstPriorityItem(state as CardItem)
        }

        // A null navigation value is ignored.
        settingsViewModel.navigationLiveData.observe(viewLifecycleOwner) { state ->
            (state as Fragment?)?.let { fragment ->
                openFragment(fragment)
            }
        }

        // Called after all three observers are registered.
        settingsViewModel.loadSettingsCards()
    }
}
