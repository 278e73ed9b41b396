/*
 * Hosts the audio track picker. It inflates its own list layout and hands the list and the styling
 * hooks to the shared track-control base, which takes the selected and available tracks and the
 * two callbacks. Both overrides read the binding, so they need onCreateView to have run first.
 */
package com.zenrorio.feature.player.pages.tracks.audio

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zenrorio.databinding.FragmentAudioTracksSelectionBinding
import com.zenrorio.feature.player.pages.BaseTracksListAdapter
import com.zenrorio.feature.player.pages.tracks.BaseTracksControlFragment
import com.zenrorio.videoplayer.core.AudioTrack
import com.zenrorio.videoplayer.core.LanguageTrack

class AudioTracksControlFragment(
    selectedTrack: AudioTrack?,
    availableTracks: List<LanguageTrack>,
    onTrackSelected: (track: LanguageTrack?) -> Unit,
    onTracksClosed: () -> Unit
) : BaseTracksControlFragment(
    selectedTrack, availableTracks, onTrackSelected, onTracksClosed
) {

    companion object {
        const val TAG = "AudioTracksControlFragment"
    }

    /**
     * Set only in onCreateView. Because it is lateinit, reading it before then throws.
     */
    private lateinit var binding: FragmentAudioTracksSelectionBinding

    override fun initTracksList(adapter: BaseTracksListAdapter) {
        binding.list.adapter = adapter

        binding.list.setOnClickListener {
            onItemSelected(null)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentAudioTracksSelectionBinding.inflate(inflater)
        return binding.root
    }

    override fun setBackground() {
        binding.list.setBackgroundColor(notSelectedBackgroundColor)
        // Only the list changes colour with focus, and getBackgroundColor(hasFocus) picks the
        // shade.
        binding.list.setOnFocusChangeListener { v, hasFocus -> v.setBackgroundColor(getBackgroundColor(hasFocus)) }
    }
}
