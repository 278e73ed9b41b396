/*
 * Decides from an emitted Boolean whether a channel switch needs a PIN: true blacks out the
 * parental-control frame and opens the PIN dialog, false switches to the link at once.
 */
package com.zenrorio.phoenix.tv.view.player

import android.graphics.Color
import android.view.View

import com.zenrorio.phoenix.Channel
import com.zenrorio.phoenix.tv.view.ILeanback
import com.zenrorio.tricoloronline.R

import io.reactivex.functions.Consumer

class ForceChannelToNewLinkConsumer(private val fragment: PlayerFragment2, private val channel: Channel, private val link: String) : Consumer<Boolean> {
    override fun accept(t: Boolean) {
        if (t) {
            fragment.activity?.findViewById<View>(R.id.parental_control_frame)?.setBackgroundColor(
                Color.BLACK)
            ((fragment.activity) as ILeanback).showCheckPinDialog(ForceChannelPinListener(fragment, channel, link))
        } else
            fragment.forcePlayingManagerToNewLink(channel, link)
    }
}
