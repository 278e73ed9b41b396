/*
 * Lazy initializer that resolves a RegistrationViewModel through Koin. It uses the view model
 * store of whichever owner the provider returns. AuthCodeFragment passes ActivityProvider, so
 * every fragment of that activity shares one instance.
 */
package com.zenrorio.feature.ralnora.pages.auth.code

import registration.RegistrationViewModel
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import org.koin.android.ext.android.getKoinScope

// Resolves the view model in the store of the given owner, using the fragment's extras when none are supplied
class CodeViewModelInit(
    private val view: Fragment,
    private val qualifier: org.koin.core.qualifier.Qualifier?,
    private val parentViewModelStore: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> androidx.lifecycle.viewmodel.CreationExtras)?,
    private val parameters: (() -> org.koin.core.parameter.ParametersHolder)?,
) : Function0<RegistrationViewModel> {
    /**
     * The provider runs only when this is invoked, so with ActivityProvider the first access must
     * come after attachment. Creation extras come from extrasProducer when given, otherwise from
     * the fragment. Dependencies resolve from the fragment's Koin scope.
     */
    @OptIn(org.koin.core.annotation.KoinInternalApi::class)
    override operator fun invoke(): RegistrationViewModel =
        org.koin.androidx.viewmodel.resolveViewModel(RegistrationViewModel::class,
            parentViewModelStore().viewModelStore,
            null,
            extrasProducer?.invoke() ?: view.defaultViewModelCreationExtras,
            qualifier,
            view.getKoinScope(),
            parameters)
}
