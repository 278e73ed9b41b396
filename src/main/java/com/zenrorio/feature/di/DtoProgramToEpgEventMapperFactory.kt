/*
 * Creates a DTOProgramToEpgEventMapperImpl, which needs no dependencies and is the mapper that
 * ArrayItemToEpgEventMapperFactory resolves.
 */
package com.zenrorio.feature.di

import com.zenrorio.feature.tvguide.mapping.DTOProgramToEpgEventMapperImpl

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class DtoProgramToEpgEventMapperFactory : Function2<Scope, ParametersHolder, DTOProgramToEpgEventMapperImpl> {
    override fun invoke(scope: Scope, params: ParametersHolder): DTOProgramToEpgEventMapperImpl {
        // Params are ignored, and each call constructs a new instance.
        return DTOProgramToEpgEventMapperImpl()
    }
}
