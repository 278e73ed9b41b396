package com.zenrorio.feature.ralnora.pages.auth.code

import register.RegistrationViewModel
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner

// Resolves the view model in the store of the given owner, using the fragment's extras when none are supplied
class CodeViewModelInit(
    private val view: Fragment,
    private val qualifier: Yi.a_2?,
    private val parentViewModelStore: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> c0.a_2)?,
    private val parameters: (() -> Any?)?,
) : Function0<RegistrationViewModel> {
    /**
     * Looks up or creates the view model in the owner's store. With the activity as owner, every
     * fragment of that activity gets the same instance. Supplied extras win over the fragment's
     * defaults.
     */
    override operator fun invoke(): RegistrationViewModel =
        Li.a_2.b(RegistrationViewModel::class,
            parentViewModelStore().viewModelStore,
            null,
            extrasProducer?.invoke() ?: view.defaultViewModelCreationExtras,
            qualifier,
            Ji.a_2.a(view),
            parameters)
}
