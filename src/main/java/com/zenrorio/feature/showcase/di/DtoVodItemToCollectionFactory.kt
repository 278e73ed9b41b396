/*
 * Koin definition that builds DtoVodItemToCollectionImpl with no constructor arguments and no
 * scope lookups.
 */
package com.zenrorio.feature.showcase.di

import com.zenrorio.showcase.mapping.collection.DtoVodItemToCollection
import com.zenrorio.showcase.mapping.collection.DtoVodItemToCollectionImpl

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object DtoVodItemToCollectionFactory : Function2<Scope, ParametersHolder, DtoVodItemToCollection> {
    /**
     * Neither the scope nor the parameters are read, so resolving this type triggers no other
     * definitions.
     */
    override fun invoke(scope: Scope, it: ParametersHolder): DtoVodItemToCollection = DtoVodItemToCollectionImpl(
    )
}
