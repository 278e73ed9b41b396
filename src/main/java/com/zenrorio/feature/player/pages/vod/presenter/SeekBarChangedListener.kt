package com.zenrorio.feature.player.pages.vod.presenter

import android.widget.SeekBar

/**
 * A seek bar listener that needs only the progress: the player's seek bars are moved with the remote's keys, so
 * touch tracking is not followed.
 */
interface SeekBarChangedListener : SeekBar.OnSeekBarChangeListener {

    override fun onStartTrackingTouch(seekBar: SeekBar) {}

    override fun onStopTrackingTouch(seekBar: SeekBar) {}
}
