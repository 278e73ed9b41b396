/*
 * Binds the atomic preferred-track holder to audio for use as a PreferredAudioTrackProvider.
 */
package com.zenrorio.videoplayer.core

class SimplePreferredAudioTrackProvider : SimplePreferredTrackProvider<AudioTrack>(), PreferredAudioTrackProvider
