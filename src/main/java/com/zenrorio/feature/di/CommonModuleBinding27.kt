/*
 * Creates a MessageMapperImpl that needs no dependencies and exposes it as MessageMapper.
 */
package com.zenrorio.feature.di

import com.zenrorio.tvod.mapping.MessageMapper
import com.zenrorio.tvod.mapping.MessageMapperImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val CommonModuleBinding27 = { scope: Scope, _: ParametersHolder ->
    MessageMapperImpl() as MessageMapper
}
