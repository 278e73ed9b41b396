package app.categories

import io.reactivex.subjects.Subject

/**
 * One instance of each subject is shared by every caller of the getters.
 */
object SubjectProvider {

    private val firstSubject = Subject.create<CategoriesEvent>()

    private val secondSubject = Subject.create<ChannelsEvent>()

    fun getFirstSubject(): Subject<CategoriesEvent> {
        return firstSubject
    }

    fun getSecondSubject(): Subject<ChannelsEvent> {
        return secondSubject
    }

}
