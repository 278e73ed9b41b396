/*
 * Returns a new ChannelToSearchCardObjectImpl, which needs no dependencies, cast to its
 * ChannelToSearchCardObject interface.
 */
package com.zenrorio.feature.di

import com.zenrorio.search.mapping.ChannelToSearchCardObject
import com.zenrorio.search.mapping.ChannelToSearchCardObjectImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val CommonModuleBinding3 = { scope: Scope, _: ParametersHolder ->
    ChannelToSearchCardObjectImpl() as ChannelToSearchCardObject
}
