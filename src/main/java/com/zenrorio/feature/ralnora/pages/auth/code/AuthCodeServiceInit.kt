/*
 * Lazy initializer for AuthCodeFragment's statistics sender. The lazy delegate invokes it once to
 * fetch the instance from Koin's root scope.
 */
package com.zenrorio.feature.ralnora.pages.auth.code

import statistics.StatisticSender

// Resolves the statistics sender through Koin
class AuthCodeServiceInit(
    private val component: org.koin.core.component.KoinComponent,
    private val qualifier: org.koin.core.qualifier.Qualifier?,
    private val parameters: (() -> org.koin.core.parameter.ParametersHolder)?,
) : Function0<StatisticSender> {
    /**
     * The root scope is used, not the fragment's scope, with an optional qualifier and parameters.
     */
    @OptIn(org.koin.core.annotation.KoinInternalApi::class)
    override operator fun invoke(): StatisticSender =
        component.getKoin().scopeRegistry.rootScope.get(StatisticSender::class, qualifier, parameters)
}
