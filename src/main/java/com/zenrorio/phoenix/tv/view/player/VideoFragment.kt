/*
 * Hosts the TV player as a child fragment in R.id.root_player_holder and forwards back presses,
 * forced closes, content-card events and channel changes to it. A channel change either reuses the
 * player already on the child back stack through setNewChannel, or creates one and commits it with
 * a back-stack entry. Back and force-close pop that entry, which removes the player, so the next
 * channel change builds a fresh one.
 */
package com.zenrorio.phoenix.tv.view.player

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.arellomobile.mvp.MvpAppCompatFragment
import com.zenrorio.phoenix.App
import com.zenrorio.phoenix.Channel
import com.zenrorio.phoenix.EpgEvent
import com.zenrorio.tricoloronline.R

@SuppressLint("NewApi")
class VideoFragment : MvpAppCompatFragment() {

    companion object {
        const val TAG_FRAGMENT_MANGER = "tag_fragment_manger"
        val TAG = VideoFragment::class.java.simpleName + " INJECTOR"
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.tv_player_root_fragment, container, false)
    }

    /**
     * The player decides first. The child back stack is popped only when the player does not
     * consume the press. The return value tells the caller whether the player handled it.
     */
    fun onBackPressed(): Boolean {
        val playerFragment =
            childFragmentManager.findFragmentById(R.id.root_player_holder) as PlayerFragment2
        val isConsumed = playerFragment.onBackPressed()
        if (isConsumed == false) {
            childFragmentManager.popBackStack()
        }
        App.logger.d(TAG, "onBackPressed : $isConsumed")
        return isConsumed
    }

    /**
     * Playback is stopped before the pop. Nothing happens when the holder has no PlayerFragment2.
     */
    fun forceClosePLayer() {
        val playerFragment = childFragmentManager.findFragmentById(R.id.root_player_holder)
        if (playerFragment != null && playerFragment is PlayerFragment2) {
            playerFragment.forceStopPlayer()
            childFragmentManager.popBackStack()
        }

    }

    /**
     * Only forwards the flag; it is ignored when no PlayerFragment2 is in the holder.
     */
    fun onContentCardClosed(isHooked: Boolean) {
        val playerFragment = childFragmentManager.findFragmentById(R.id.root_player_holder)
        if (playerFragment != null && playerFragment is PlayerFragment2) {
            playerFragment.onContentCardClosed(isHooked)
        }
    }

    fun updatePlayerFragment(epgEvent: EpgEvent, channel: Channel, categoryId: String) {
        //        TODO : analyze this
        App.logger.d(TAG, "updatePlayerFragment: ${channel.streamUrl}")
        // A non-empty child back stack is taken to mean a player already sits in the holder, so
        // that player is updated in place rather than replaced.
        if (childFragmentManager.backStackEntryCount != 0) {
            val playerFragment =
                childFragmentManager.findFragmentById(R.id.root_player_holder) as PlayerFragment2
            playerFragment.setNewChannel(
                epgEvent,
                channel,
                categoryId
            )
        } else {
            // commitAllowingStateLoss lets this run even after the host's state has been saved. In
            // that case the transaction is not part of the saved state.
            childFragmentManager.beginTransaction()
                .replace(
                    R.id.root_player_holder,
                    createPlayerFragment(epgEvent, channel, categoryId)
                )
                .addToBackStack(TAG_FRAGMENT_MANGER)
                .commitAllowingStateLoss()
        }
    }

    fun updatePlayerFragment(channel: Channel, categoryId: String) {
        //        TODO : analyze this
        App.logger.d(TAG, "updatePlayerFragment: ${channel.streamUrl}")
        // Same reuse-or-create rule as the overload above, but no EPG event is passed.
        if (childFragmentManager.backStackEntryCount != 0) {
            val playerFragment =
                childFragmentManager.findFragmentById(R.id.root_player_holder) as PlayerFragment2
            playerFragment.setNewChannel(
                channel,
                categoryId
            )
        } else {
            childFragmentManager.beginTransaction()
                .replace(R.id.root_player_holder, createPlayerFragment(null, channel, categoryId))
                .addToBackStack(TAG_FRAGMENT_MANGER)
                .commitAllowingStateLoss()
        }
    }

    /**
     * The newInstance overload is chosen by whether an EPG event is present. The channel-only
     * updatePlayerFragment passes null here.
     */
    private fun createPlayerFragment(epgEvent: EpgEvent? = null, channel: Channel, categoryId: String): PlayerFragment2 {
        App.logger.d(TAG, "createPlayerFragment")

        return epgEvent?.let {
            PlayerFragment2.newInstance(
                channel,
                epgEvent,
                categoryId
            )
        }
            ?: PlayerFragment2.newInstance(channel, categoryId)

    }
}
