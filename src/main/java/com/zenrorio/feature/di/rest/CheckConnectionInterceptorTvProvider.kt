/*
 * Assembles CheckConnectionInterceptorTv from five Koin dependencies: the connection check and
 * update gateways, the logger, the error mapper and a default error message string.
 */
package com.zenrorio.feature.di.rest

import com.zenrorio.feature.rest.interceptors.CheckConnectionInterceptorTv
import com.zenrorio.kotlinutil.model.ErrorMapper
import com.zenrorio.util.Logger
import com.zenrorio.util.httpclient.CheckConnectionGateWay
import com.zenrorio.util.httpclient.ConnectionUpdateGateWay
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

/**
 * The String must be registered under the DEFAULT_ERROR_MESSAGE qualifier, and an unqualified
 * String binding is not used here.
 */
internal val CheckConnectionInterceptorTvProvider: Scope.(ParametersHolder) -> CheckConnectionInterceptorTv = {
    CheckConnectionInterceptorTv(
        get<CheckConnectionGateWay>(),
        get<ConnectionUpdateGateWay>(),
        get<Logger>(),
        get<ErrorMapper>(),
        get<String>(qualifier = named("DEFAULT_ERROR_MESSAGE"))
    )
}
