/*
 * Each call to invoke constructs a new DtoChannelToChannelMapperImpl. It takes no constructor
 * arguments, so neither the scope nor the parameters are consulted.
 */
package com.zenrorio.feature.di

import com.zenrorio.tv.channels.mapping.DtoChannelToChannelMapper
import com.zenrorio.tv.channels.mapping.DtoChannelToChannelMapperImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object DtoChannelToChannelMapperFactory : (Scope, ParametersHolder) -> DtoChannelToChannelMapper {
    override fun invoke(scope: Scope, params: ParametersHolder): DtoChannelToChannelMapper = DtoChannelToChannelMapperImpl()
}
