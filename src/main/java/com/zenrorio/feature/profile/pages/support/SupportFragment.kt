/*
 * Shows a leanback rows screen of support cards and routes clicks on them. onCreateView builds the
 * views and nests the rows view inside the inflated layout. onViewCreated then prepares the outer
 * row adapter, attaches the click listener, observes the view model's row list and asks it to
 * load. Each inner list that arrives becomes one ListRow, and each card in it is drawn by a
 * presenter chosen by card class. Clicks on phone, chat and Tricolor ID cards open
 * ActivityInfoScreen with a screen type and text, while the About card is shown as a fragment
 * inside the host activity.
 */
package com.zenrorio.feature.profile.pages.support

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
import com.zenrorio.R
import com.zenrorio.databinding.ProfileSupportFragmentBinding
import com.zenrorio.feature.profile.pages.infoscreen.ActivityInfoScreen
import com.zenrorio.feature.profile.pages.infoscreen.model.InfoScreen
import com.zenrorio.feature.profile.pages.support.about.AboutFragment
import com.zenrorio.feature.profile.pages.support.model.SupportCardItem
import com.zenrorio.feature.profile.pages.support.presenter.LargeDetailedSupportCardPresenter
import com.zenrorio.feature.profile.pages.support.presenter.PhoneSupportCardPresenter
import com.zenrorio.feature.profile.pages.support.presenter.TricolorIdSupportCardPresenter
import com.zenrorio.ui.CustomClassPresenterSelector
import com.zenrorio.ui.presenters.row.BaseListRowPresenter
import com.zenrorio.util.Logger
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SupportFragment : RowsSupportFragment(), KoinComponent {

    /**
     * Presenter selector for the outer adapter, so every ListRow is drawn by one
     * BaseListRowPresenter. It is lazy because it reads resources, which needs an attached
     * fragment; it is first used in onViewCreated.
     */
    private val listRowPresenterSelector: CustomClassPresenterSelector by lazy {
        CustomClassPresenterSelector().apply {
            addClassPresenter(
                ListRow::class,
                BaseListRowPresenter(resources, null)
            )
        }
    }

    /**
     * Maps each card subclass to the presenter that draws it. About and Chat cards use the same
     * presenter class, but each gets its own instance.
     */
    private val supportCardsPresenterSelector: CustomClassPresenterSelector by lazy {
        CustomClassPresenterSelector()
            .addClassPresenter(
                SupportCardItem.TricolorIdSupportCardItem::class,
                TricolorIdSupportCardPresenter()
            )
            .addClassPresenter(
                SupportCardItem.AboutSupportCardItem::class,
                LargeDetailedSupportCardPresenter(resources)
            )
            .addClassPresenter(
                SupportCardItem.ChatSupportCardItem::class,
                LargeDetailedSupportCardPresenter(resources)
            )
            .addClassPresenter(
                SupportCardItem.PhoneSupportCardItem::class,
                PhoneSupportCardPresenter()
            )
    }

    /**
     * Assigned in onCreateView; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: ProfileSupportFragmentBinding

    private val viewModel: SupportViewModel by inject()

    private val logger: Logger by inject()

    /**
     * Leanback passes whatever item was clicked, and items that are not SupportCardItem are
     * ignored.
     */
    private val onItemClickedListener = OnItemViewClickedListener { _, item, _, _ ->
        if (item is SupportCardItem) {
            onItemClicked(item)
        }
    }

    private fun onItemClicked(item: SupportCardItem) {
        logger.d(TAG, "onItemClicked() called with: item = $item")
        // Phone, chat and Tricolor ID cards each open ActivityInfoScreen with their own InfoScreen
        // type. Only the text differs: the card's phone, a header from string resources, or the
        // Tricolor ID.
        when (item) {
            is SupportCardItem.PhoneSupportCardItem -> {
                startInfoActivity(
                    ActivityInfoScreen.createArguments(
                        InfoScreen.SUPPORT_PHONE,
                        item.phone
                    )
                )
            }
            is SupportCardItem.AboutSupportCardItem -> {
                openAboutFragment(item)
            }
            is SupportCardItem.ChatSupportCardItem -> {
                startInfoActivity(
                    ActivityInfoScreen.createArguments(
                        InfoScreen.SUPPORT_CHAT,
                        getString(R.string.support_chat_header)
                    )
                )
            }
            is SupportCardItem.TricolorIdSupportCardItem -> {
                // A null tricolorId becomes an empty string, so the info screen always receives
                // non-null text.
                startInfoActivity(
                    ActivityInfoScreen.createArguments(
                        InfoScreen.TRICOLOR_ID,
                        item.tricolorId.orEmpty()
                    )
                )
            }
        }
    }

    /**
     * Called on each rowList emission. Each inner list becomes one row appended to the outer
     * adapter, so rows appear in list order. Rows are only added here, never replaced, which is
     * why onViewCreated clears an existing adapter before loading. Example: [[About, Chat],
     * [Phone]] adds two rows, the first holding two cards.
     */
    private fun onRowsReceived(items: List<List<SupportCardItem>>) {
        items.forEach { line ->
            val categoryAdapter =
                ArrayObjectAdapter(supportCardsPresenterSelector).apply {
                    // Inserting at index 0 into the new, empty adapter keeps the cards in the
                    // order of the line.
                    addAll(0, line)
                }

            // If the outer adapter is not an ArrayObjectAdapter, the row is dropped without error.
            val listRow = ListRow(categoryAdapter)
            (adapter as? ArrayObjectAdapter)?.add(listRow)
        }
    }

    /**
     * Navigation happens only when the host is SupportActivity; under any other host the click
     * does nothing. The string is passed as the fragment tag.
     */
    private fun openAboutFragment(item: SupportCardItem.AboutSupportCardItem) {
        (requireActivity() as? SupportActivity)?.navigateToFragment(
            AboutFragment.newInstance(item),
            "AboutFragment"
        )
    }

    /**
     * The Bundle built by ActivityInfoScreen.createArguments is copied into the intent extras,
     * which is how the screen type and text reach the activity.
     */
    private fun startInfoActivity(extra: Bundle) {
        val intent = Intent(activity, ActivityInfoScreen::class.java)
        intent.putExtras(extra)
        startActivity(intent)
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToParent is false because the root is returned here and attached by the framework.
        binding = ProfileSupportFragmentBinding.inflate(inflater, container, false)
        binding.container.run {
            // The superclass creates leanback's own rows view, which is nested in the layout's
            // container so the rows keep leanback behavior inside this layout.
            addView(super.onCreateView(inflater, binding.container, savedInstanceState))
            setBackgroundColor(ContextCompat.getColor(context, R.color.backgroundPrimary))
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The fragment instance and its adapter can outlive the view. An existing adapter is
        // therefore cleared, otherwise loadRows would append a second copy of every row.
        if (adapter == null) {
            adapter =
                ArrayObjectAdapter().apply {
                    presenterSelector = listRowPresenterSelector
                }
        } else {
            (adapter as? ArrayObjectAdapter)?.clear()
        }

        onItemViewClickedListener = onItemClickedListener

        // Observing with viewLifecycleOwner ties updates to the current view, so rows are not
        // added to a destroyed view.
        viewModel.rowList.observe(viewLifecycleOwner) {
            onRowsReceived(it)
        }

        // Called after the observer is registered, so the emission reaches onRowsReceived.
        viewModel.loadRows()
    }

    companion object {

        const val TAG = "SupportFragment"

    }
}
