/*
 * Koin definition that assembles TvApiInteractorImpl from two array-item mappers, a
 * DTO-to-EPG-event mapper, the TvApiService and one more dependency from the scope. It returns the
 * concrete class rather than an interface.
 */
package com.zenrorio.feature.di

import com.zenrorio.feature.tvguide.api.TvApiInteractorImpl
import com.zenrorio.feature.tvguide.api.TvApiService
import com.zenrorio.feature.tvguide.mapping.ArrayItemToCategoryMapper
import com.zenrorio.feature.tvguide.mapping.ArrayItemToEpgEventMapper
import com.zenrorio.feature.tvguide.mapping.DTOProgramToEpgEventMapperImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object TvApiInteractorDefinition : Function2<Scope, ParametersHolder, TvApiInteractorImpl> {
    /**
     * The explicit type arguments tie each of the first four lookups to one registration, notably
     * the concrete DTOProgramToEpgEventMapperImpl, so that class must itself be registered. Only
     * the last argument's type is inferred.
     */
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): TvApiInteractorImpl = TvApiInteractorImpl(
        scope.get<ArrayItemToCategoryMapper>(),
        scope.get<ArrayItemToEpgEventMapper>(),
        scope.get<DTOProgramToEpgEventMapperImpl>(),
        scope.get<TvApiService>(),
        scope.get()
    )
}
