/*
 * Exposes the OttSignalStatusHelper that Koin supplies as the ConnectionUpdateGateWay binding, so
 * both types resolve to that one helper.
 */
package com.zenrorio.feature.di.rest

import com.zenrorio.feature.connection.OttSignalStatusHelper
import com.zenrorio.util.httpclient.ConnectionUpdateGateWay
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The cast throws ClassCastException at resolution if the helper does not also implement
 * ConnectionUpdateGateWay.
 */
internal val ConnectionUpdateGateWayProvider: Scope.(ParametersHolder) -> ConnectionUpdateGateWay = {
    get<OttSignalStatusHelper>() as ConnectionUpdateGateWay
}
