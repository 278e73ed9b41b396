/*
 * Puts a manage row for the current channel and event at position 0 of the presenter's adapter,
 * then logs the time elapsed since the consumer's start time.
 */
package com.zenrorio.phoenix.tv.view.player

import com.zenrorio.phoenix.App
import com.zenrorio.phoenix.EpgEvent

internal class CreateAdapterRunnable(private val consumer: CreateAdapterConsumer, private val currentEvent: EpgEvent) : Runnable {
    override fun run() {
        val presenter = consumer.presenter
        // The fourth row argument keeps its default value
        if (presenter.manageAdapter.size() > 0) {
            presenter.manageAdapter.replace(0,
                PlayerManageRow(null, presenter.currentChannel, currentEvent))
        } else {
            presenter.manageAdapter.add(0,
                PlayerManageRow(null, presenter.currentChannel, currentEvent))
        }
        App.logger.d(PlayerFragmentPresenter.TAG, "create adapter finished for ${System.currentTimeMillis() - consumer.startTime}")
    }

}
