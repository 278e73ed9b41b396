package app.di6

import vod.mapping.VodDataMapper
import parameters.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The mapper is built with no arguments and needs nothing from the scope.
 */
fun TrackerDefinition.create(scope: Scope, params: ParametersHolder): VodDataMapper = VodDataMapper()
