/*
 * Holds the parameters for a view model created with creation extras. Index lookups and type
 * lookups both pass through provide, so a SavedStateHandle request is answered the same way
 * whichever lookup is used.
 */
package app.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.CreationExtras as Extras
import org.koin.core.parameter.ParametersHolder
import kotlin.reflect.KClass

/**
 * The parameters factory is invoked once, at construction, and its values are copied into a new
 * mutable list; with no factory the list starts empty.
 */
internal class ListViewModelWithExtras(
    parameters: (() -> ParametersHolder)?,
    private val extras: Extras,
) : ParametersHolder(parameters?.invoke()?.values?.toMutableList() ?: ArrayList()) {

    override fun <T> elementAt(i: Int, clazz: KClass<*>): T = provide(clazz) {
        super.elementAt(i, clazz)
    }

    override fun <T> getOrNull(clazz: KClass<*>): T? = provide(clazz) {
        super.getOrNull(clazz)
    }

    private fun <T> provide(
        clazz: KClass<*>,
        block: () -> T,
    ): T {
        // Requests for SavedStateHandle are always answered from extras, by index or by type, and never read
        // the stored parameters.
        return if (clazz == SavedStateHandle::class) {
            @Suppress("UNCHECKED_CAST")
            extras.createSavedStateHandle() as T
        } else {
            block()
        }
    }
}
