/*
 * Creates the OttSignalStatusHelper as an OttSignalStatusHelperImpl built from the Koin
 * CheckConnectionGateWay and Logger bindings.
 */
package com.zenrorio.feature.di.rest

import com.zenrorio.feature.connection.OttSignalStatusHelper
import com.zenrorio.feature.connection.OttSignalStatusHelperImpl
import com.zenrorio.util.Logger
import com.zenrorio.util.httpclient.CheckConnectionGateWay
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * ConnectionUpdateGateWayProvider resolves this binding and casts it to ConnectionUpdateGateWay,
 * so the returned helper has to implement both types.
 */
internal val OttSignalStatusHelperProvider: Scope.(ParametersHolder) -> OttSignalStatusHelper = {
    OttSignalStatusHelperImpl(
        get<CheckConnectionGateWay>(),
        get<Logger>()
    )
}
