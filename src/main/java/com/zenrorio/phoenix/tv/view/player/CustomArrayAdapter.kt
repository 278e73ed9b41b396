/*
 * Extends a Leanback ArrayObjectAdapter with lookups that return the adapter position of the
 * programme airing now, or of a given EPG event.
 */
package com.zenrorio.phoenix.tv.view.player

import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.Presenter

import com.zenrorio.core.room.MdsProgram
import com.zenrorio.phoenix.EpgEvent

class CustomArrayAdapter(presenter: Presenter?) : ArrayObjectAdapter(presenter) {

    fun getCurrentProgramItem(): Int? {
        val listMdsPrograms: List<MdsProgram> = this.unmodifiableList()
        val currentTimeMillis = System.currentTimeMillis()
        // Takes the first item, in list order, whose end time is at or after now; getEndTime must
        // not return null, because the !! would throw.
        val program = listMdsPrograms.firstOrNull { it.getEndTime()!! >= currentTimeMillis }
        return this.indexOf(program)
    }

    fun getProgramPosition(mdsProgram: EpgEvent): Int? {
        return this.unmodifiableList<EpgEvent>().indexOf(mdsProgram)
    }
}
