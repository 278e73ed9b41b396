/*
 * Wraps a program list in an Observable that emits the same list once and completes; an empty list
 * is emitted too.
 */
package com.zenrorio.phoenix.tv.view.player

import com.zenrorio.core.room.MdsProgram

import io.reactivex.Observable
import io.reactivex.functions.Function

internal object ProgrammsRowMapper : Function<List<MdsProgram>, Observable<List<MdsProgram>>> {
    override fun apply(t: List<MdsProgram>): Observable<List<MdsProgram>> {
        return Observable.just<List<MdsProgram>>(t)
    }
}
