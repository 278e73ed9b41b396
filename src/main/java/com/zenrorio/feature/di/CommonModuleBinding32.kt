/*
 * Creates DrmErrorMapperImpl from the scope's OttSignalStatusHelper, returning the concrete type
 * rather than an interface, and is visible only inside this module.
 */
package com.zenrorio.feature.di

import com.zenrorio.feature.ralnora.drm.DrmErrorMapperImpl
import com.zenrorio.feature.connection.OttSignalStatusHelper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val CommonModuleBinding32 = { scope: Scope, _: ParametersHolder ->
    DrmErrorMapperImpl(scope.get<OttSignalStatusHelper>())
}
