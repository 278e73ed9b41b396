/*
 * Serves as the base for full-screen dialogs that list language tracks. Subclasses set up the list
 * and background, while this class handles selection and closing. On view creation it builds an
 * adapter over the available tracks, passes it to initTracksList, calls setBackground, and makes a
 * released D-pad left key close the dialog. Picking a track other than the current one reports it
 * and then dismisses. Every dismissal reports that the dialog has closed.
 */
package com.zenrorio.feature.player.pages.tracks

import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import com.zenrorio.R
import com.zenrorio.feature.player.pages.BaseTracksListAdapter
import com.zenrorio.videoplayer.core.LanguageTrack

abstract class BaseTracksControlFragment(
    val selectedTrack: LanguageTrack?,
    private val availableTracks: List<LanguageTrack>,
    private val onTrackSelected: (LanguageTrack?) -> Unit,
    private val onTracksClosed: () -> Unit
) : DialogFragment() {

    /**
     * Because this is a getter, each access builds a new adapter filled with the track list.
     * onViewCreated reads it once.
     */
    private val adapter: BaseTracksListAdapter
        get() = BaseTracksListAdapter(resources, selectedTrack) {
            onItemSelected(it)
        }.apply {
            setItems(availableTracks)
        }

    /**
     * The color is resolved through requireContext on every read, so it may only be read while the
     * fragment is attached.
     */
    private val selectedBackgroundColor
        get() = ContextCompat.getColor(
            requireContext(),
            R.color.accentPrimary
        )

    protected val notSelectedBackgroundColor
        get() = ContextCompat.getColor(
            requireContext(),
            R.color.backgroundLevel2
        )

    protected fun getBackgroundColor(hasFocus: Boolean) =
        if (hasFocus) selectedBackgroundColor else notSelectedBackgroundColor

    override fun getTheme(): Int = R.style.FullscreenDialog

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initTracksList(adapter)

        setBackground()

        dialog?.apply {
            // Only the release of D-pad left closes the dialog. Returning false lets every other
            // key and action keep its default handling.
            setOnKeyListener { _, keyCode, event ->
                if (event.action == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    this@BaseTracksControlFragment.dismiss()
                    true
                } else {
                    false
                }
            }
        }
    }

    abstract fun initTracksList(adapter: BaseTracksListAdapter)

    abstract fun setBackground()

    override fun onDismiss(dialog: DialogInterface) {
        // This runs on every dismissal, including the one after a selection, so onTracksClosed
        // follows onTrackSelected.
        onTracksClosed()
        super.onDismiss(dialog)
    }

    protected fun onItemSelected(track: LanguageTrack?) {
        // The comparison uses equality, and null is included. Choosing the already selected track
        // neither reports it nor closes the dialog.
        if (track != selectedTrack) {
            onTrackSelected(track)
            dismiss()
        }
    }
}
