package com.zenrorio.feature.ralnora.pages.auth.code

import app.ralnora.DrmCodeAuthViewModel
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner

// Resolves the view model in the store of the given owner, using the fragment's extras when none are supplied
class ResultViewModelInit(
    private val view: Fragment,
    private val qualifier: Yi.a_2?,
    private val parentViewModelStore: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> c0.a_2)?,
    private val parameters: (() -> Any?)?,
) : Function0<DrmCodeAuthViewModel> {
    /**
     * Looks up or creates the view model in the owner's store. With the fragment as owner, it
     * outlives view recreation from the back stack and ends when the fragment is removed for good.
     */
    override operator fun invoke(): DrmCodeAuthViewModel =
        Li.a_2.b(DrmCodeAuthViewModel::class,
            parentViewModelStore().viewModelStore,
            null,
            extrasProducer?.invoke() ?: view.defaultViewModelCreationExtras,
            qualifier,
            Ji.a_2.a(view),
            parameters)
}
