/*
 * Shows a dialog with one or two selectable player settings lists, all fed by a
 * PlayerSettingsViewModel shared with the activity. The view model's LiveData supply the two
 * lists, the footer title and the auto-mode label, and each new ControlData rebuilds that list's
 * adapter. A tap reaches onItemSelected through the adapter callback, which picks a handler by
 * ControlData subtype, moves the highlighted holder and passes an index to the view model. Closing
 * goes through sendCloseResult, which posts a CloseControlFragment result under the companion's
 * request key before dismissing; callers read it back with parseResult.
 */
package player.settings

import com.zenrorio.R
import org.koin.core.component.KoinComponent
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import com.zenrorio.feature.player.model.TracksControlFragmentResult
import app.channels2.SelectableListAdapter as SettingsListAdapter
import app.ui.binding.RecyclerScreenBinding
import androidx.core.os.BundleCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import player.ControlData

class TracksControlFragment : DialogFragment(), KoinComponent {

    companion object TracksControlFragmentFactory {

        private val TAG = TracksControlFragment::class.java.simpleName
        private val REQUEST_KEY = "$TAG REQUEST_KEY"

        /**
         * parseResult and toBundle must keep using the same result key literal, or results will be
         * written under one key and looked for under another.
         */
        fun parseResult(bundle: Bundle): TracksControlFragmentResult? {
            return BundleCompat.getParcelable(
                bundle,
                "ControlFragment.RESULT_KEY",
                TracksControlFragmentResult::class.java
            )
        }

        fun getRequestKey() = REQUEST_KEY

        fun getTag() = TAG

        /**
         * Takes no arguments; everything shown comes from the view model shared with the activity.
         */
        fun createFragment(): TracksControlFragment {
            val fragment = TracksControlFragment()
            return fragment
        }

        fun toBundle(result: TracksControlFragmentResult): Bundle {
            return Bundle().apply {
                putParcelable("ControlFragment.RESULT_KEY", result)
            }
        }
    }

    /**
     * Activity-scoped, so the host and this dialog observe the same LiveData and share selection
     * calls.
     */
    private val viewModel: PlayerSettingsViewModel by activityViewModel()
    private lateinit var binding: RecyclerScreenBinding
    private lateinit var firstListAdapter: SettingsListAdapter
    private lateinit var secondListAdapter: SettingsListAdapter
    private var firstData: ControlData? = null
    private var secondData: ControlData? = null


    /**
     * The result is posted before dismiss(), so a listener on REQUEST_KEY learns of a close made
     * by the button or by Back.
     */
    private fun sendCloseResult() {
        setFragmentResult(REQUEST_KEY, toBundle(TracksControlFragmentResult.CloseControlFragment))
        dismiss()
    }

    private fun createListAdapter(data: ControlData): SettingsListAdapter {
        // The lambda captures this list's ControlData, so each tap is routed by that data's type.
        val listAdapter = SettingsListAdapter(resources, data.selectedPosition) {
            onItemSelected(it, data)
        }
        listAdapter.setItems(data.availableSettings.map { it as String? })
        return listAdapter
    }

    private fun onCloseButtonClick(view: View) {
        sendCloseResult()
    }

    private fun setupCloseButton() {
        binding.actionButton.setOnClickListener {
            onCloseButtonClick(it)
        }
    }

    private fun setupRecyclerList(listAdapter: SettingsListAdapter, list: RecyclerView) {
        list.isNestedScrollingEnabled = false
        list.adapter = listAdapter
        list.layoutManager = LinearLayoutManager(requireContext())
        // Enabled and focusable are decided before the placeholder is added, so an empty list
        // shows the empty_data text but cannot be focused or used.
        val dataEmpty = listAdapter.items.isEmpty()
        list.isEnabled = !dataEmpty
        list.isFocusable = !dataEmpty
        if (dataEmpty) {
            listAdapter.addItems(listOf(resources.getString(R.string.empty_data)))
        }
    }

    /**
     * Audio and quality handlers work on the first adapter and listView, ratio and subtitles on
     * the second adapter and secondaryList, so each type must arrive on the matching LiveData.
     */
    fun onItemSelected(position: Int, payload: ControlData) {
        when (payload) {
            is ControlData.AudioControlData -> {
                onAudioItemSelected(position)
            }
            is ControlData.QualityControlData -> {
                onQualityItemSelected(position)
            }
            is ControlData.RatioControlData -> {
                onRatioItemSelected(position)
            }
            is ControlData.SubtitlesControlData -> {
                onSubtitleItemSelected(position)
            }
        }
    }

    private fun onAudioItemSelected(position: Int) {
        // Tapping the row that is already highlighted does nothing, so the view model is not asked
        // to reselect the same track.
        if (position != firstListAdapter.getSelectedHolder()?.absoluteAdapterPosition) {
            firstListAdapter.setSelectedHolder(
                binding.listView.findViewHolderForAdapterPosition(position) as SettingsListAdapter.ItemViewHolder)
            viewModel.selectAudioTrack(position)
        }
    }

    private fun onQualityItemSelected(position: Int) {
        // отнимаем 1, т.к. position = 0 это автоматический режим
        if (position != firstListAdapter.getSelectedHolder()?.absoluteAdapterPosition) {
            firstListAdapter.setSelectedHolder(
                binding.listView.findViewHolderForAdapterPosition(position) as SettingsListAdapter.ItemViewHolder)
            // Example: row 0 sends -1 for auto, row 3 sends quality track 2.
            viewModel.selectQualityTrack(position - 1)
        }
    }

    private fun onRatioItemSelected(position: Int) {
        if (position != secondListAdapter.getSelectedHolder()?.absoluteAdapterPosition) {
            secondListAdapter.setSelectedHolder(
                binding.secondaryList.findViewHolderForAdapterPosition(position) as SettingsListAdapter.ItemViewHolder)
            viewModel.selectSurfaceMode(position)
        }
    }

    private fun onSubtitleItemSelected(position: Int) {
        // the list is shifted by one item relative to the subtitle tracks
        if (position != secondListAdapter.getSelectedHolder()?.absoluteAdapterPosition) {
            secondListAdapter.setSelectedHolder(
                binding.secondaryList.findViewHolderForAdapterPosition(position) as SettingsListAdapter.ItemViewHolder)
            // Example: row 0 sends -1, row 2 sends subtitle track 1.
            viewModel.selectSubtitleTrack(position - 1)
        }
    }

    private fun onDialogKeyEvent(di: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
        // Only the release of Back closes with a result; every other key event, including the Back
        // press itself, calls viewModel.dismiss().
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
            sendCloseResult()
        } else {
            viewModel.dismiss()
        }
        // Returning false leaves the event unconsumed, so the dialog's default key handling still
        // runs.
        return false
    }

    private fun enableCloseButtonFocus() {
        binding.actionButton.isFocusable = true
        binding.actionButton.isClickable = true
    }

    /**
     * Pointing nextFocusRight at the button itself keeps D-pad right presses on the close button.
     */
    private fun setupFocusNavigation() {
        // Кнопку крестика надо всегда оставить в фокусе
        binding.actionButton.nextFocusRightId = binding.actionButton.id
        enableCloseButtonFocus()
    }

    private fun bindFirstList(data: ControlData) {
        firstData = data
        // The first list's subtitle goes into emptyText, the second list's into headerText.
        binding.emptyText.text = data.subtitle
        // Each emission builds a new adapter, so the highlight resets to data.selectedPosition.
        firstListAdapter = createListAdapter(data)
        setupRecyclerList(firstListAdapter, binding.listView)
    }

    private fun bindSecondList(data: ControlData) {
        secondData = data
        binding.headerText.text = data.subtitle
        secondListAdapter = createListAdapter(data)
        setupRecyclerList(secondListAdapter, binding.secondaryList)
    }

    private fun postInitialFocus() {
        // Posted so the lookup runs after the list has had a chance to lay out; if row 0 has no
        // holder yet nothing gets focus, but the close button is still made focusable.
        binding.listView.post {
            focusFirstItem()
        }
    }

    private fun focusFirstItem() {
        (binding.listView.findViewHolderForAdapterPosition(0) as SettingsListAdapter.ItemViewHolder?)?.requestFocus()
        enableCloseButtonFocus()
    }

    /**
     * Changes only the bound holder's title; if row 0 is not laid out the text is dropped, and the
     * adapter's items are never touched.
     */
    private fun updateAutoModeItem(autoModeText: String) {
        // auto mode item always have position = 0
        (binding.listView.findViewHolderForAdapterPosition(0) as SettingsListAdapter.ItemViewHolder?)
            ?.setTitle(autoModeText)
    }

    private fun showTitle(title: String) {
        binding.footerText.text = title
    }

    override fun getTheme(): Int {
        return R.style.Playback_Dialog_Theme
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = RecyclerScreenBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers are tied to viewLifecycleOwner, so they stop when the view is destroyed, not
        // when the fragment is.
        viewModel.controlText.observe(viewLifecycleOwner) { onAutoModeTextChanged(it) }
        viewModel.title.observe(viewLifecycleOwner) { onTitleChanged(it) }
        viewModel.firstList.observe(viewLifecycleOwner) { onFirstDataChanged(it) }
        viewModel.secondList.observe(viewLifecycleOwner) { onSecondDataChanged(it) }
        viewModel.emptyState.observe(viewLifecycleOwner) {
            if (it) {
                onCloseRequested()
            }
        }
        // dialog is null when the fragment is not shown as a dialog, and then no key listener is
        // installed.
        dialog?.setOnKeyListener { di, keyCode, event -> onDialogKeyEvent(di, keyCode, event) }
        setupCloseButton()
        postInitialFocus()
    }

    /**
     * Reached when emptyState emits true; it does not dismiss, it only keeps focus on the close
     * button.
     */
    private fun onCloseRequested() {
        setupFocusNavigation()
    }

    private fun onFirstDataChanged(data: ControlData) {
        bindFirstList(data)
    }

    private fun onSecondDataChanged(data: ControlData) {
        bindSecondList(data)
    }

    private fun onAutoModeTextChanged(text: String) {
        updateAutoModeItem(text)
    }

    private fun onTitleChanged(text: String) {
        showTitle(text)
    }

    /**
     * No close result is sent here; only sendCloseResult reports closing to the REQUEST_KEY
     * listener.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }
}
