/*
 * Handles the outcome of the PIN dialog for a locked channel. On success it switches playback to
 * the channel's link, returns focus to the rows grid and resets the check timer; on failure it
 * reports the error and drops the timer. Both paths clear the black backdrop that
 * ForceChannelToNewLinkConsumer sets before showing the dialog.
 */
package com.zenrorio.phoenix.tv.view.player

import android.graphics.Color
import android.view.View

import com.zenrorio.phoenix.Channel
import com.zenrorio.phoenix.helpers.DialogHelper
import com.zenrorio.phoenix.helpers.ParentalControlCheckHelper
import com.zenrorio.tricoloronline.R

class ForceChannelPinListener(private val fragment: PlayerFragment2, private val channel: Channel, private val link: String): DialogHelper.OnPinListener {

    override fun onPinSuccessfull() {
        fragment.forcePlayingManagerToNewLink(channel, link)
        fragment.viewHolder.manageVerticalGridView.requestFocus()
        ParentalControlCheckHelper.updateTimerBeforeNextCheck()
        fragment.activity?.findViewById<View>(R.id.parental_control_frame)?.setBackgroundColor(
            Color.TRANSPARENT)
    }

    override fun onPinFailed() {
        fragment.handleParentalControlError()
        fragment.activity?.findViewById<View>(R.id.parental_control_frame)?.setBackgroundColor(
            Color.TRANSPARENT)
        ParentalControlCheckHelper.dropTimerBeforeCheck()
    }
}
