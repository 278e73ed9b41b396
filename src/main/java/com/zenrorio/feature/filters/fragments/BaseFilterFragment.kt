/*
 * Abstract Leanback fragment that fills a grid of filter rows and its action buttons once the view
 * model reports whether settings are available. On view creation it shows the progress bar,
 * observes settingsState, builds an adapter holding only a header row, attaches it to the grid and
 * then calls checkSettings on the view model. A true result builds the configured buttons, hides
 * progress and error, and appends the subclass's content items after the header. A false result
 * shows a centered close button and the error title instead.
 */
package com.zenrorio.feature.filters.fragments

import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.leanback.widget.PresenterSelector
import by.kirich1409.viewbindingdelegate.viewBinding
import com.zenrorio.R
import com.zenrorio.databinding.FragmentFilterBinding
import com.zenrorio.feature.filters.data.FilterAction
import com.zenrorio.feature.filters.viewmodels.BaseFilterViewModel
import com.zenrorio.feature.player.OnKeyEventListener
import com.zenrorio.feature.statistic.pages.filters.FilterButtonEventsPlace
import com.zenrorio.feature.statistic.pages.filters.StatisticGroupFiltration
import com.zenrorio.tools.helpers.adapter.SpacingItemDecoration
import com.zenrorio.tools.helpers.model.HeaderRow
import com.zenrorio.tools.utils.setVisible
import com.zenrorio.ui.BaseFragment
import com.zenrorio.ui.buttons.ButtonView.ButtonViewBuilder
import org.koin.core.component.KoinComponent
import java.util.Locale

abstract class BaseFilterFragment :
    BaseFragment<FragmentFilterBinding>(R.layout.fragment_filter),
    KoinComponent, OnKeyEventListener {

    companion object {
        /**
         * The header row sits at index 0, and content is inserted from index 1 so it always
         * follows the header.
         */
        private const val HEADER_ADAPTER_POSITION = 0
        private const val CONTENT_ADAPTER_POSITION = 1
    }

    /**
     * Created lazily on first use; pressing close finishes the whole host activity, not just this
     * fragment.
     */
    private val onCloseClickListener: View.OnClickListener by lazy {
        View.OnClickListener {
            requireActivity().finish()
        }
    }

    abstract val onShowClickListener: View.OnClickListener

    /**
     * May be null; it is passed unchanged to the reset button's builder.
     */
    abstract val onDropClickListener: View.OnClickListener?

    abstract val filterEventPlace: FilterButtonEventsPlace

    abstract val rowPresenterSelector: PresenterSelector
    abstract val filterViewModel: BaseFilterViewModel
    override val binding: FragmentFilterBinding by viewBinding(FragmentFilterBinding::bind)

    abstract val actionButtonsType: List<FilterAction>
    abstract val titleId: Int

    /**
     * Items appended to the grid adapter, each rendered through rowPresenterSelector.
     */
    abstract val listOfPresenterTypes: List<Any>

    private lateinit var adapter: ArrayObjectAdapter

    private fun addContentPresenters() {
        adapter.addAll(CONTENT_ADAPTER_POSITION, listOfPresenterTypes)
    }

    /**
     * Maps the settings result to one of two screens: true shows content, false shows the error.
     */
    private fun checkSettings(isAvailable: Boolean) {
        when (isAvailable) {
            true -> showContent()
            false -> showError()
        }
    }

    /**
     * Inflates without attaching so the button can be added to the container built in
     * prepareCloseButton; the safe cast yields null if the layout's root is not a Button.
     */
    private fun generateCloseButton(): Button? {
        val view = LayoutInflater.from(context).inflate(
            R.layout.filter_action_button,
            binding.actionContainer, false
        ) as? Button
        view?.apply {
            this.text = getTitleButton(R.string.action_close)
            setOnClickListener(onCloseClickListener)
        }
        return view
    }

    private fun getButtonContainer() = LinearLayout(requireContext()).apply {
        this.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
    }

    /**
     * Uppercases the resource string with the default locale and falls back to an empty title when
     * the fragment has no context.
     */
    private fun getTitleButton(titleId: Int) = context?.resources?.getString(titleId)?.uppercase(
        Locale.getDefault()
    ) ?: ""

    /**
     * Keeps the order of actionButtonsType, and CLOSE maps to null and is dropped; for example,
     * [SHOW_RESULT, CLOSE, DROP_ALL] yields two buttons, apply and reset.
     */
    private fun prepareActionButtons() {
        val buttons = actionButtonsType.map { actionItem ->
            when (actionItem) {
                FilterAction.SHOW_RESULT ->
                    ButtonViewBuilder
                        .title(getTitleButton(R.string.apply_settings))
                        .onClickListener(onShowClickListener)

                FilterAction.DROP_ALL ->
                    ButtonViewBuilder
                        .title(getTitleButton(R.string.res_settings))
                        .onClickListener(onDropClickListener)

                else -> null
            }
        }.filterNotNull()
        binding.actionContainer.initButtons(buttons)
    }

    private fun prepareAdapter() {
        adapter = ArrayObjectAdapter(rowPresenterSelector)
        adapter.add(HEADER_ADAPTER_POSITION, HeaderRow(titleId))
    }

    /**
     * Wraps the close button in a full-width horizontal container, centers it and asks it to take
     * focus.
     */
    private fun prepareCloseButton() {
        binding.actionContainer.initButtons(
            ButtonViewBuilder.viewGroup(
                getButtonContainer().apply {
                    addView(
                        generateCloseButton()
                    )
                    gravity = Gravity.CENTER
                    requestFocus()
                }
            )
        )
    }

    private fun prepareFilterGrid() {
        // Spacing comes from a dimension resource, or 0 without a context.
        binding.filterGrid.addItemDecoration(
            SpacingItemDecoration(
                context?.resources?.getDimensionPixelSize(R.dimen.filter_item_spacing) ?: 0
            )
        )
        // Clearing first detaches any previous adapter before the bridge adapter wraps the current
        // ArrayObjectAdapter.
        binding.filterGrid.adapter = null
        binding.filterGrid.adapter = ItemBridgeAdapter(adapter)
    }

    private fun showContent() {
        prepareActionButtons()
        binding.progressBar.setVisible(false)
        binding.errorTitle.setVisible(false)
        // Content is added last, after the buttons and indicators are updated.
        addContentPresenters()
    }

    /**
     * The content items are never added here, so the grid keeps only the header row.
     */
    private fun showError() {
        prepareCloseButton()
        binding.progressBar.setVisible(false)
        binding.errorTitle.setVisible(true)
    }

    /**
     * apply returns its receiver, so every key event returns true; only a released BACK key also
     * sends a statistics event.
     */
    override fun onKeyEvent(event: KeyEvent) = true.apply {
        when (event.action) {
            KeyEvent.ACTION_UP -> {
                when (event.keyCode) {
                    KeyEvent.KEYCODE_BACK -> {
                        filterViewModel.sendStatisticEvent(
                            StatisticGroupFiltration.RcuExitBackButtonPressed
                        )
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.progressBar.setVisible(true)
        // checkSettings reads the lateinit adapter, so prepareAdapter must run before any result
        // is handled.
        filterViewModel.settingsState.observe(viewLifecycleOwner) { isSettingsLoaded ->
            checkSettings(isSettingsLoaded)
        }
        prepareAdapter()
        prepareFilterGrid()
        // Requested last, after the observer, adapter and grid are ready.
        filterViewModel.checkSettings()
    }
}
