/*
 * Holds process-wide RxJava BehaviorSubjects that signal channel, content-status and auth changes.
 * Each one replays its latest value to new subscribers, and EMPTY_SUBJECT serves as a signal value
 * that carries no data.
 */
package com.zenrorio.phoenix.providers.channel

import com.zenrorio.drminteractorlib.ContentDesc
import io.reactivex.subjects.BehaviorSubject

object ChangeContentSubjects {

    enum class SubjectValues {
        EMPTY_SUBJECT
    }

    val channelsChangedSubject: BehaviorSubject<SubjectValues> = BehaviorSubject.create()
    val contentStatusChangedSubject: BehaviorSubject<SubjectValues> = BehaviorSubject.create()
    val contentStatusesChangedBehaviorSubject: BehaviorSubject<Array<ContentDesc>> = BehaviorSubject.create()
    val authStatusChangedBehaviorSubject: BehaviorSubject<Boolean> = BehaviorSubject.create()

}
