/*
 * Turns an upstream tick into a catchup URL request for the presenter's current channel at the
 * stored progress within the event; the tick value itself is ignored.
 */
package com.zenrorio.phoenix.tv.view.player

import com.zenrorio.phoenix.EpgEvent
import com.zenrorio.phoenix.helpers.UrlFormatHelper

import io.reactivex.Single
import io.reactivex.functions.Function

internal class CatchupSeekUrlFunction(private val listener: PlayerFragmentPresenter.TvSeekBarChangedListener,
                                      private val progress: Int, private val epgEvent: EpgEvent)
    : Function<Long, Single<String>> {
    override fun apply(it: Long): Single<String> {
        return UrlFormatHelper.instance.getCatchupUrlForChannelFromTime(listener.presenter.currentChannel,
            progress, epgEvent)
    }

}
