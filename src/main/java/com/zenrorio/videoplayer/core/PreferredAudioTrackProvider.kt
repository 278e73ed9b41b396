/*
 * Narrows the preferred-track slot to AudioTrack, giving audio providers their own type.
 */
package com.zenrorio.videoplayer.core

interface PreferredAudioTrackProvider : PreferredTrackProvider<AudioTrack>
