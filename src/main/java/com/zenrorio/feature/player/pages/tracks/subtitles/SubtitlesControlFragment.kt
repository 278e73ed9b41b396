/*
 * Hosts the subtitle picker, which adds a fixed "off" row above the shared track list. The
 * constructor arguments pass straight to the track-control base. onCreateView fills the binding.
 * initTracksList then marks the off row as chosen when no subtitle track is selected, attaches the
 * adapter, and makes a click on that row report null as the choice.
 */
package com.zenrorio.feature.player.pages.tracks.subtitles

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zenrorio.R
import com.zenrorio.databinding.FragmentSubtitlesSelectionBinding
import com.zenrorio.feature.player.pages.BaseTracksListAdapter
import com.zenrorio.feature.player.pages.tracks.BaseTracksControlFragment
import com.zenrorio.tools.utils.setExist
import com.zenrorio.videoplayer.core.LanguageTrack
import com.zenrorio.videoplayer.core.SubtitleTrack

class SubtitlesControlFragment(
    selectedTrack: SubtitleTrack?,
    availableTracks: List<LanguageTrack>,
    onTrackSelected: (track: LanguageTrack?) -> Unit,
    onTracksClosed: () -> Unit
) : BaseTracksControlFragment(
    selectedTrack, availableTracks, onTrackSelected, onTracksClosed
) {

    companion object {
        const val TAG = "SubtitlesControlFragment"
    }

    private lateinit var binding: FragmentSubtitlesSelectionBinding

    private fun initOffSubtitle(isChosen: Boolean) {
        binding.off.name.text = this.resources.getString(R.string.off_subtitle)
        binding.off.chosenSign.setExist(isChosen)

        // Focus starts on the off row each time the list is set up, whether or not it is the
        // chosen entry.
        binding.off.root.requestFocus()
    }

    override fun initTracksList(adapter: BaseTracksListAdapter) {
        // A null selectedTrack means subtitles are off, so the check mark goes on the off row.
        initOffSubtitle(selectedTrack == null)
        binding.list.adapter = adapter
        binding.off.root.setOnClickListener {
            onItemSelected(null)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentSubtitlesSelectionBinding.inflate(inflater)
        return binding.root
    }

    override fun setBackground() {
        binding.apply {
            listHeader.setBackgroundColor(notSelectedBackgroundColor)
            list.setBackgroundColor(notSelectedBackgroundColor)
            off.root.setOnFocusChangeListener { v, hasFocus -> v.setBackgroundColor(getBackgroundColor(hasFocus)) }
        }
    }
}
