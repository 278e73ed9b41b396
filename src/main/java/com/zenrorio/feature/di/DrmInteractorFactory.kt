package com.zenrorio.feature.di

import com.zenrorio.feature.drm.DrmInteractor
import com.zenrorio.feature.drm.DrmInteractorImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object DrmInteractorFactory : Function2<Scope, ParametersHolder, DrmInteractor> {
    /**
     * Delegates creation to DrmInteractorImpl.instance. Parameters are ignored, so none need
     * passing.
     */
    override fun invoke(scope: Scope, holder: ParametersHolder) = DrmInteractorImpl.instance
}
