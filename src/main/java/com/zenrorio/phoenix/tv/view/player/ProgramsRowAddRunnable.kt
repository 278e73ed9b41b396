/*
 * Inserts the presenter's programs row at position 1 of the manage adapter, then signals that one
 * item changed at that position.
 */
package com.zenrorio.phoenix.tv.view.player

class ProgramsRowAddRunnable(private val consumer: SetProgramsRowConsumer) : Runnable {
    override fun run() {
        consumer.presenter.manageAdapter.add(1, consumer.presenter.programsListRow)
        consumer.presenter.manageAdapter.notifyItemRangeChanged(1, 1)
    }
}
