/*
 * Wraps the scope's DrmInteractor in AuthorizationInteractorImpl and returns it as
 * AuthorizationInteractor; the exception helper binding requests the same DrmInteractor type.
 */
package com.zenrorio.feature.di

import com.zenrorio.feature.ralnora.interactor.AuthorizationInteractorImpl
import com.zenrorio.feature.drm.DrmInteractor
import com.zenrorio.registration.gateway.AuthorizationInteractor
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val CommonModuleBinding37 = { scope: Scope, _: ParametersHolder ->
    AuthorizationInteractorImpl(scope.get<DrmInteractor>()) as AuthorizationInteractor
}
