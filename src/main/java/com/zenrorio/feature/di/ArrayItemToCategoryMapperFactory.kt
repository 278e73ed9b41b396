/*
 * Gives Koin a way to build ArrayItemToCategoryMapperImpl. It resolves the
 * DtoChannelToChannelMapper from the scope and passes it in. The parameters are never read.
 */
package com.zenrorio.feature.di

import com.zenrorio.feature.tvguide.mapping.ArrayItemToCategoryMapper
import com.zenrorio.feature.tvguide.mapping.ArrayItemToCategoryMapperImpl
import com.zenrorio.tv.channels.mapping.DtoChannelToChannelMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The object has the (Scope, ParametersHolder) shape of a Koin definition, so it can stand
 * wherever such a lambda is expected.
 */
object ArrayItemToCategoryMapperFactory : (Scope, ParametersHolder) -> ArrayItemToCategoryMapper {
    override fun invoke(scope: Scope, params: ParametersHolder): ArrayItemToCategoryMapper =
        ArrayItemToCategoryMapperImpl(scope.get<DtoChannelToChannelMapper>())
}
