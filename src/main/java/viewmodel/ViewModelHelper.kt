package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import app.names.Qualifier
import factory.ViewModelFactory
import scope.KoinScope
import kotlin.reflect.KClass

// Creates the ViewModel using the factory
fun <T : ViewModel> createViewModel(
    vmClass: KClass<T>,
    viewModelStore: ViewModelStore,
    key: String? = null,
    extras: CreationExtras,
    qualifier: Qualifier? = null,
    scope: KoinScope,
    parameters: (() -> Any?)? = null
): T {
    val vmInstance = ViewModelFactory(
        vmClass = vmClass,
        scope = scope,
        qualifier = qualifier,
        parameters = parameters
    )

    val viewModelProvider = ViewModelProvider(
        viewModelStore,
        vmInstance,
        extras
    )

    // Store key picks the reused instance: qualifier "main" with key "a" gives "main_a", qualifier
    // alone "main", so different qualifiers of one class get separate instances.
    return if (qualifier != null) {
        viewModelProvider[qualifier.value + if (key == null) "" else "_$key", vmClass.java]
    } else {
        if (key != null)
            viewModelProvider[key, vmClass.java]
        else
            viewModelProvider[vmClass.java]
    }
}
