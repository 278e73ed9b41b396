/*
 * Builds a ViewModel, or fetches one already held in a store, through a Koin-backed factory,
 * choosing the store key from the qualifier and the key.
 */
package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.core.qualifier.Qualifier
import org.koin.androidx.viewmodel.factory.KoinViewModelFactory as ViewModelFactory
import org.koin.core.scope.Scope as KoinScope
import org.koin.core.parameter.ParametersDefinition
import kotlin.reflect.KClass

// Creates the ViewModel using the factory
fun <T : ViewModel> createViewModel(
    vmClass: KClass<T>,
    viewModelStore: ViewModelStore,
    key: String? = null,
    extras: CreationExtras,
    qualifier: Qualifier? = null,
    scope: KoinScope,
    parameters: ParametersDefinition? = null
): T {
    val vmInstance = ViewModelFactory(
        kClass = vmClass,
        scope = scope,
        qualifier = qualifier,
        params = parameters
    )

    val viewModelProvider = ViewModelProvider(
        viewModelStore,
        vmInstance,
        extras
    )

    // Qualifier "q" with key "k" gives the store key "q_k", and with no key just "q". Without a
    // qualifier, the key is used as given; otherwise the provider's default class-based key
    // applies. The same key returns the instance already in the store.
    return if (qualifier != null) {
        viewModelProvider[qualifier.value + if (key == null) "" else "_$key", vmClass.java]
    } else {
        if (key != null)
            viewModelProvider[key, vmClass.java]
        else
            viewModelProvider[vmClass.java]
    }
}
