/*
 * Builds the CheckConnectionGateWay for Koin by wrapping the OkHttpClient registered under the
 * PO_PING_CLIENT qualifier in CheckConnectionGateWayImpl.
 */
package com.zenrorio.feature.di.rest

import com.zenrorio.feature.connection.CheckConnectionGateWayImpl
import com.zenrorio.util.httpclient.CheckConnectionGateWay
import okhttp3.OkHttpClient
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

/**
 * Resolution fails if no OkHttpClient carries that exact qualifier name.
 */
internal val CheckConnectionGateWayProvider: Scope.(ParametersHolder) -> CheckConnectionGateWay = {
    CheckConnectionGateWayImpl(
        get<OkHttpClient>(named("PO_PING_CLIENT"))
    )
}
