/*
 * Gives Koin the relation mapper by creating a new implementation instance on each call, typed as
 * the mapper interface.
 */
package com.zenrorio.feature.showcase.di

import com.zenrorio.showcase.mapping.DtoRecoRelationToRecomRelation
import com.zenrorio.showcase.mapping.DtoRecoRelationToRecomRelationImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object DtoRecoRelationToRecomRelationFactory : Function2<Scope, ParametersHolder, DtoRecoRelationToRecomRelation> {
    /**
     * Both arguments go unused, since the implementation is built with no constructor arguments.
     */
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ): DtoRecoRelationToRecomRelation = DtoRecoRelationToRecomRelationImpl()
}
