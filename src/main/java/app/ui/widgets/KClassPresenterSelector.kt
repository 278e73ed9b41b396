/*
 * Leanback presenter selector keyed by item class. register maps a KClass to a Presenter;
 * getPresenter tries the item's exact runtime class, then the first registered class it is an
 * instance of. A stored PresenterSelector is delegated to on lookup and flattened in
 * getPresenters.
 */
package app.ui.widgets

import androidx.leanback.widget.Presenter
import androidx.leanback.widget.PresenterSelector
import timber.log.Timber
import kotlin.reflect.KClass

open class KClassPresenterSelector : PresenterSelector() {

    private val presenters = hashMapOf<KClass<*>, Any>()

    override fun getPresenter(item: Any): Presenter {
        Timber.d("getPresenter: ${item::class.java.simpleName}")
        val presenter = presenters[item::class]
        presenter?.let {
            when (it) {
                is PresenterSelector -> it.getPresenter(item)
                else -> it
            }
        }?.let { return it as Presenter }
        // Map iteration order decides which match wins when several registered classes fit; with
        // no match the cast of null throws.
        val value = presenters.toList().find { (key, _) -> key.isInstance(item) }?.second
        return value as Presenter
    }

    override fun getPresenters(): Array<Presenter> = arrayListOf<Presenter>().apply {
        addAll(
            presenters.values
                .flatMap { presenterSelector ->
                    (presenterSelector as? PresenterSelector)?.presenters?.toList() ?: listOf(presenterSelector as Presenter)
                }
        )
    }.toTypedArray()

    /**
     * Returns this so registrations chain; registering a class again replaces its presenter.
     */
    fun register(cls: KClass<*>, presenter: Presenter): KClassPresenterSelector {
        presenters[cls] = presenter
        return this
    }

    companion object

}
