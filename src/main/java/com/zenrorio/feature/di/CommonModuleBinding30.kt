/*
 * Builds the WsStompBridgeMapper implementation around the Json instance resolved from the scope,
 * so it uses whatever Json configuration the scope provides.
 */
package com.zenrorio.feature.di

import com.zenrorio.tvod.mapping.WsStompBridgeMapper
import com.zenrorio.tvod.mapping.WsStompBridgeMapperImpl
import kotlinx.serialization.json.Json
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val CommonModuleBinding30 = { scope: Scope, _: ParametersHolder ->
    WsStompBridgeMapperImpl(scope.get<Json>()) as WsStompBridgeMapper
}
