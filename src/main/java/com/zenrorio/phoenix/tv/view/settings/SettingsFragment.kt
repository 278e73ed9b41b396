/*
 * Builds a two-pane settings screen for a TV leanback UI: the left grid lists setting groups and
 * the right grid lists the settings of the chosen group. On view creation it asks
 * SettingsPresenter for the groups and for the settings of group 0, and the presenter answers
 * through createSettingsGroupsAdapter and setSettingsAdapter. Choosing a row in the left grid
 * calls prepareSettings(position), which swaps the right grid's adapter. Both grids keep the
 * views' isSelected flag in step with their selection by hand. Dialogs, tab changes and resets go
 * to the host activity cast to ILeanback, so that activity must implement it.
 */
package com.zenrorio.phoenix.tv.view.settings

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.leanback.widget.OnChildSelectedListener
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar

import com.arellomobile.mvp.MvpAppCompatFragment
import com.arellomobile.mvp.presenter.InjectPresenter
import com.zenrorio.phoenix.helpers.DialogHelper
import com.zenrorio.phoenix.helpers.ResourceHelper
import com.zenrorio.phoenix.tv.presenter.settings.SettingsPresenter
import com.zenrorio.phoenix.tv.view.ILeanback
import com.zenrorio.phoenix.tv.view.settings.adapters.SettingsAdapter
import com.zenrorio.feature.tvguide.ui.TvPageVerticalGridView
import com.zenrorio.phoenix.tv.view.tv.interfaces.OnBackPressedListener
import com.zenrorio.tricoloronline.R

@SuppressLint("RestrictedApi")
class SettingsFragment : MvpAppCompatFragment(), OnBackPressedListener, SettingsView {

    companion object {
        val TAG = SettingsFragment::class.java.simpleName ?: "SettingsFragment"
    }

    /**
     * Assigned in onCreateView; because it is lateinit, any callback that reads it before then
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var viewHolder: ViewHolder

    /**
     * Filled by SettingsFragment$$PresentersBinder, which creates a SettingsPresenter for this
     * fragment.
     */
    @InjectPresenter
    lateinit var settingsPresenter: SettingsPresenter

    /**
     * Pixel width read from settings_group_width in initDimens.
     */
    private var secondItemWidth: Int = 0

    /**
     * The smallest and largest given positions define one contiguous range, so positions 4, 1, 2
     * notify rows 1 to 4 (four items), including the unlisted row 3.
     */
    override fun notifySettingsChanged(vararg position: Int) {
        val lastPosition = position.max()
        val firstPosition = position.min()

        // An empty argument list leaves both bounds null, and nothing is notified.
        if (lastPosition == null || firstPosition == null) {
            return
        }

        viewHolder.secondVertical.adapter?.run {
            // The change is sent only if the adapter holds the whole range; for max 4 it needs at
            // least 5 items.
            if (itemCount > lastPosition) {
                // second argument is the number of items in the range
                notifyItemRangeChanged(firstPosition, lastPosition - firstPosition + 1)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_settings, container, false)
        initDimens()
        viewHolder = ViewHolder(view)
        return viewHolder.rootView
    }

    internal fun initDimens() {
        secondItemWidth = ResourceHelper.getPixeDimension(R.dimen.settings_group_width)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The groups are prepared first, then the settings of group 0, and the first group row is
        // then selected once layout has run.
        settingsPresenter.prepareGroups()
        settingsPresenter.prepareSettings(0)
        moveToInitialPosition()

    }

    override fun createSettingsGroupsAdapter(stringArray: List<String>) {
        val adapter = SettingsAdapter(stringArray)
        viewHolder.settingVertical.setAdapter(adapter)
    }

    /**
     * Setting an adapter replaces the rows; the posted block runs after the new children are laid
     * out, so getChildAt(0) is a row of the new adapter. A null adapter only clears the grid.
     */
    override fun setSettingsAdapter(adapter: RecyclerView.Adapter<*>?) {
        viewHolder.secondVertical.setAdapter(adapter)
        if (adapter != null) {
            viewHolder.secondVertical.post(object : Runnable {
                override fun run() {
                    viewHolder.secondVertical.setSelectedPosition(0)
                    viewHolder.secondVertical.getChildAt(0)?.isSelected = true
                }

            })
        }
    }

    /**
     * Posted so that the grid has laid out its children before row 0 is selected and marked.
     */
    override fun moveToInitialPosition() {
        viewHolder.settingVertical.post(
            object : Runnable {
                override fun run() {
                viewHolder.settingVertical.setSelectedPosition(0)
                viewHolder.settingVertical.getChildAt(0).isSelected = true
            }
            }
        )
    }

    override fun onLoginClicked() {
        (activity as ILeanback).showLoginLogoutDialog()
    }

    override fun onLogoutClicked() {
        (activity as ILeanback).showLoginLogoutDialog()
    }

    override fun onDropPinClicked() {
        (activity as ILeanback).showDropPinDialog()
    }

    override fun onChangePinClicked(listener: DialogHelper.OnPinListener?) {
        (activity as ILeanback).showChangePinDialog(listener)
    }

    /**
     * Resets both this screen's group list and the activity's own position.
     */
    override fun moveToStartPosition() {
        moveToInitialPosition()
        (activity as ILeanback).moveToInitialPosition()
    }

    /**
     * Returns true when the key is consumed. Focus in the right grid at row 5 scrolls it back to
     * row 0; at row 0 focus moves to the left grid; focus in the left grid resets it to row 0 and
     * switches the activity to tab 3; otherwise the caller handles the key.
     */
    override fun onBackPressed(): kotlin.Boolean {
        return viewHolder.secondVertical.findFocus()?.run {
            if (viewHolder.secondVertical.selectedPosition != 0) {
                viewHolder.secondVertical.post(object : Runnable {
                    override fun run() {
                        viewHolder.secondVertical.setSelectedPosition(0)
                        viewHolder.secondVertical.scrollToPosition(0)
                    }
                })

            } else {
               viewHolder.settingVertical.requestFocus()
           }
            // run is inline, so this return leaves onBackPressed itself, not just the lambda.
            return true
       } ?:run {
            if (viewHolder.settingVertical.findFocus() != null) {
               viewHolder.settingVertical.setSelectedPosition(0)
               (activity as ILeanback).setCurrentTab(3)
               return true
            }
            return false
            }
    }

    override fun updateSignalsStatus(isMdsOnline: Boolean) {
        throw UnsupportedOperationException()
    }

    /**
     * Both panes use the same child ids, so each lookup is made inside its own container,
     * settings_block or second_block.
     */
    private inner class ViewHolder(internal val rootView: View) {

        internal val settingsContainer: ViewGroup = rootView.findViewById(R.id.settings_block)
        internal val secondContainer: ViewGroup = rootView.findViewById(R.id.second_block)

        internal val secondBackground: View
        internal val settingBackground: View

        internal val settingVertical: TvPageVerticalGridView
        internal val secondVertical: TvPageVerticalGridView

        internal val settingsProgress: ProgressBar
        internal val secondProgress: ProgressBar


        init {
            secondBackground = secondContainer.findViewById(R.id.vg_background)
            settingBackground = settingsContainer.findViewById(R.id.vg_background)

            settingVertical = settingsContainer.findViewById(R.id.rv_tv_vertical_grid)
            secondVertical = secondContainer.findViewById(R.id.rv_tv_vertical_grid)

            settingsProgress = settingsContainer.findViewById(R.id.progressbar)
            secondProgress = secondContainer.findViewById(R.id.progressbar)
            // blockJumpToFirst followed by initListScrollBehaviour leaves canJumpToFirst true on
            // both grids.
            blockJumpToFirst()
            initListScrollBehaviour()
            updateNextFoxusUp()
            commonSelectedBehaviour()

        }

        private fun initListScrollBehaviour() {
            secondVertical.canJumpToFirst = true
            settingVertical.canJumpToFirst = true
        }

        private fun initSecondList() {
            secondBackground.layoutParams.width = secondItemWidth
            secondBackground.requestLayout()
        }

        private fun blockJumpToFirst() {
            settingVertical.canJumpToFirst = false
            secondVertical.canJumpToFirst = false
        }

        internal fun commonSelectedBehaviour() {
            settingVertical.setOnChildSelectedListener(object : OnChildSelectedListener{
                override fun onChildSelected(parent: ViewGroup?, view: View?, position: Int, id: Long) {
                  // Only attached children are cleared and then the chosen view is marked, so a
                  // single visible row shows the selected state.
                  for (i in 0 until settingVertical.childCount) {
                      val v = settingVertical.getChildAt(i)
                        v?.isSelected = false
                    }
                    view?.isSelected = true
                    // Each selection change reloads the right pane, because the presenter answers
                    // with setSettingsAdapter.
                    settingsPresenter.prepareSettings(position)
                    // the third group keeps focus from moving right into the second list
                    if (position == 2) {
                        settingVertical.blockFocusSearch(View.FOCUS_RIGHT)
                    } else {
                        settingVertical.unblockFocusSearch(View.FOCUS_RIGHT)
                    }

                }
            })
            
            secondVertical.setOnChildSelectedListener(object : OnChildSelectedListener {
                override fun onChildSelected(parent: ViewGroup?, view: View?, position: Int, id: Long) {
                    for (i in 0 until secondVertical.childCount) {
                        val v = secondVertical.getChildAt(i)
                        v?.isSelected = false
                    }
                    view?.isSelected = true
                }

            })

        }

        /**
         * Up from either pane's container goes to tv_category_settings, while left on the left
         * container and right on the right container point back to that pane's own grid.
         */
        private fun updateNextFoxusUp() {
            (settingVertical.parent as View).setNextFocusUpId(R.id.tv_category_settings)
            (settingVertical.parent as View).setNextFocusLeftId(settingVertical.id)

            (secondVertical.parent as View).setNextFocusUpId(R.id.tv_category_settings)
            (secondVertical.parent as View).setNextFocusRightId(secondVertical.id)
        }


    }


}
