/*
 * Lazy initializer that resolves a DrmCodeAuthViewModel through Koin. It uses the view model store
 * of whichever owner the provider returns. AuthCodeFragment passes FragmentProvider, so the
 * instance belongs to that fragment alone.
 */
package com.zenrorio.feature.ralnora.pages.auth.code

import app.ralnora.DrmCodeAuthViewModel
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import org.koin.android.ext.android.getKoinScope

// Resolves the view model in the store of the given owner, using the fragment's extras when none are supplied
class ResultViewModelInit(
    private val view: Fragment,
    private val qualifier: org.koin.core.qualifier.Qualifier?,
    private val parentViewModelStore: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> androidx.lifecycle.viewmodel.CreationExtras)?,
    private val parameters: (() -> org.koin.core.parameter.ParametersHolder)?,
) : Function0<DrmCodeAuthViewModel> {
    /**
     * The store is read only when this runs. Creation extras come from extrasProducer when
     * supplied, else from the fragment, and dependencies resolve from the fragment's Koin scope.
     */
    @OptIn(org.koin.core.annotation.KoinInternalApi::class)
    override operator fun invoke(): DrmCodeAuthViewModel =
        org.koin.androidx.viewmodel.resolveViewModel(DrmCodeAuthViewModel::class,
            parentViewModelStore().viewModelStore,
            null,
            extrasProducer?.invoke() ?: view.defaultViewModelCreationExtras,
            qualifier,
            view.getKoinScope(),
            parameters)
}
