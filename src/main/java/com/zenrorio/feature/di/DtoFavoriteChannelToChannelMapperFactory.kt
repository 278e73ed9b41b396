/*
 * Each invoke constructs a new DtoFavoriteChannelToChannelMapperImpl and returns it as
 * DtoFavoriteChannelToChannelMapper. The implementation has no dependencies, so scope and
 * parameters go unused.
 */
package com.zenrorio.feature.di

import com.zenrorio.tv.channels.mapping.DtoFavoriteChannelToChannelMapper
import com.zenrorio.tv.channels.mapping.DtoFavoriteChannelToChannelMapperImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object DtoFavoriteChannelToChannelMapperFactory : (Scope, ParametersHolder) -> DtoFavoriteChannelToChannelMapper {
    override fun invoke(scope: Scope, params: ParametersHolder): DtoFavoriteChannelToChannelMapper =
        DtoFavoriteChannelToChannelMapperImpl()
}
