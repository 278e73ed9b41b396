/*
 * Implements the audio track callbacks with empty bodies, so track selections and changes from the
 * VLC player are ignored.
 */
package com.zenrorio.phoenix.tv.view.player

import com.zenrorio.videoplayer.VlcVideoPlayer

import org.videolan.libvlc.MediaPlayer

class PlayerFragmentAudioTracksListener : VlcVideoPlayer.AudioTracksChangedListener {
    override fun onAudioTrackSelected(track: MediaPlayer.TrackDescription?) {
    }

    override fun onAudioTracksChanged(tracks: Array<out MediaPlayer.TrackDescription>?) {
    }
}
