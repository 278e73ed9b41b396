package com.zenrorio.ui

import androidx.leanback.widget.Presenter
import androidx.leanback.widget.PresenterSelector
import com.zenrorio.tools.extensions.logd
import kotlin.reflect.KClass

// Allows selecting a presenter based on an object's class.
open class CustomClassPresenterSelector : PresenterSelector() {
    // Maps classes to presenters/selectors
    private val mClassMap = HashMap<KClass<*>, Any>()
    /**
     * Returns a presenter for the given object.
     *
     * If a Presenter instance is stored for the exact class, that is returned. If a
     * PresenterSelector is stored for it, getPresenter is invoked on that selector.
     * Otherwise the first mapping whose class the item is an instance of is used.
     *
     * @param item The item for which to return a Presenter.
     * @return A Presenter for the given Object.
     */
    override fun getPresenter(item: Any): Presenter {
        logd("getPresenter: ${item.javaClass.simpleName}", TAG)
        // An exact class match wins, and a nested selector is asked with the same item.
        mClassMap[item::class]?.let { presenterOrSelector ->
            if (presenterOrSelector is PresenterSelector)
                presenterOrSelector.getPresenter(item)
            else
                presenterOrSelector
        }?.also { return it as Presenter }
        // Fallback: the first subclass match in the map's iteration order. If nothing matches, the
        // null cast to Presenter throws instead of returning null.
        return mClassMap.toList()
            .firstOrNull { (key, _) -> key.isInstance(item) }
            ?.second.let { if (it is PresenterSelector) it.getPresenter(item) else it } as Presenter
    }

    /**
     * Returns the presenters supported by this selector.
     *
     * If the selector maps to another selectors, then the result of that PresenterSelector's
     * getPresenters is included in the order the selector is added.
     *
     * The returned array of Presenters should not be modified.
     */
    override fun getPresenters(): Array<Presenter> {
        val presenters = ArrayList<Presenter>()
        // Nested selectors are flattened into their own presenters, so the array can hold several
        // entries for one key.
        mClassMap.forEach { (_, presenterOrSelector) ->
            presenters.addAll(
                (presenterOrSelector as? PresenterSelector)?.presenters?.toList()
                    ?: listOf(presenterOrSelector as Presenter)
            )
        }

        return presenters.toTypedArray()
    }

    /**
     * Adds a new mapping from class to Presenter.  Returns this
     * to allow a "builder"-like design pattern.
     */
    inline fun <reified T : Any> addClassPresenter(presenter: Presenter) =
        addClassPresenter(T::class, presenter)

    /**
     * Re-adding the same class replaces its earlier presenter or selector.
     */
    fun addClassPresenter(cls: KClass<*>, presenter: Presenter): CustomClassPresenterSelector {
        mClassMap[cls] = presenter
        return this
    }

    /**
     * Adds a new mapping from class to nested PresenterSelector.
     */
    fun addClassPresenter(cls: KClass<*>, presenter: PresenterSelector): CustomClassPresenterSelector {
        mClassMap[cls] = presenter
        return this
    }

    inline fun <reified T : Any> addClassPresenterSelector(presenter: PresenterSelector) =
        addClassPresenter(T::class, presenter)

    companion object {
        private const val TAG = "CustomClassPresenterSelector"
    }
}
