/*
 * Creates a VodMapper with no dependencies, ignoring scope and parameters.
 */
package com.zenrorio.feature.di

import com.zenrorio.feature.vod.mapping.VodMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val CommonModuleBinding24 = { scope: Scope, _: ParametersHolder ->
    VodMapper()
}
