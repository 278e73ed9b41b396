/*
 * Holds two process-wide BehaviorSubjects, returned as Subject so callers can emit and subscribe.
 * A new subscriber first receives the latest value.
 */
package app.categories

import com.zenrorio.tools.helpers.constant.SubjectValues
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject

object SubjectProvider {

    private val firstSubject = BehaviorSubject.create<SubjectValues>()

    private val secondSubject = BehaviorSubject.create<String>()

    fun getFirstSubject(): Subject<SubjectValues> {
        return firstSubject
    }

    fun getSecondSubject(): Subject<String> {
        return secondSubject
    }

}
