package app.di6

import app.categories.CategoryChannelRepository
import app.categories.CategoryChannelStore
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Builds the repository with no arguments, exposed as CategoryChannelStore.
 */
fun DefaultConfigDefinition.create(scope: Scope, params: ParametersHolder): CategoryChannelStore = CategoryChannelRepository()
