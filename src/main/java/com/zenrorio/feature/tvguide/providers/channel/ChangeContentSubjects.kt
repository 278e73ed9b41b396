/*
 * Holds app-wide BehaviorSubjects for channel, content status, auth and domen type changes. Each
 * new subscriber first gets the latest emitted value, if there is one, and then every later value.
 */
package com.zenrorio.feature.tvguide.providers.channel

import com.zenrorio.tools.helpers.constant.SubjectValues
import com.zenrorio.walle.ContentDescription
import io.reactivex.subjects.BehaviorSubject

object ChangeContentSubjects {
    val channelsChangedSubject: BehaviorSubject<SubjectValues> = BehaviorSubject.create()
    val contentStatusChangedSubject: BehaviorSubject<SubjectValues> = BehaviorSubject.create()
    val contentStatusesChangedBehaviorSubject: BehaviorSubject<List<ContentDescription>> = BehaviorSubject.create()
    val authStatusChangedBehaviorSubject: BehaviorSubject<Boolean> = BehaviorSubject.create()
    val domenTypeBehaviourSubject: BehaviorSubject<String> = BehaviorSubject.create()
}
