/*
 * Builds an ArrayItemToEpgEventMapperImpl that wraps the DTOProgramToEpgEventMapperImpl resolved
 * from the Koin scope.
 */
package com.zenrorio.feature.di

import com.zenrorio.feature.tvguide.mapping.ArrayItemToEpgEventMapperImpl
import com.zenrorio.feature.tvguide.mapping.DTOProgramToEpgEventMapperImpl

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ArrayItemToEpgEventMapperFactory : Function2<Scope, ParametersHolder, ArrayItemToEpgEventMapperImpl> {
    override fun invoke(scope: Scope, params: ParametersHolder): ArrayItemToEpgEventMapperImpl {
        // The program mapper is looked up on every invoke, and Koin throws here if the scope has
        // no definition for it.
        return ArrayItemToEpgEventMapperImpl(
            scope.get<DTOProgramToEpgEventMapperImpl>()
        )
    }
}
