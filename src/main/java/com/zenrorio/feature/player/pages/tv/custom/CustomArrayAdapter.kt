/*
 * Leanback array adapter over EPG events that finds the programme running now by scanning for the
 * first event that has not yet ended.
 */
package com.zenrorio.feature.player.pages.tv.custom

import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.Presenter

import com.zenrorio.tv.model.EpgEvent

class CustomArrayAdapter(presenter: Presenter) : ArrayObjectAdapter(presenter) {
    fun getCurrentProgramItem(): Int? {
        val listEpg: List<EpgEvent> = this.unmodifiableList()

        val currentTimestampInSeconds: Long = System.currentTimeMillis()
        // Picks the first event in list order whose endTime is at or after
        // System.currentTimeMillis(), so it relies on the events being sorted by time.
        val currentIndex: EpgEvent? = listEpg.firstOrNull {
            it.endTime >= currentTimestampInSeconds
        }

        return this.indexOf(currentIndex)
    }
}
