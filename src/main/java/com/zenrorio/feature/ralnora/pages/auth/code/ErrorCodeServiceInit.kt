package com.zenrorio.feature.ralnora.pages.auth.code

import statistics.StatisticSender

// Resolves the statistics sender through Koin
class ErrorCodeServiceInit(
    private val component: Pi.a_2,
    private val qualifier: Yi.a_2?,
    private val parameters: (() -> Any?)?,
) : Function0<StatisticSender> {
    /**
     * Runs on first access of the lazy, not at construction. The qualifier and parameters are
     * passed on unchanged, and both are null here.
     */
    override operator fun invoke(): StatisticSender =
        component.getKoin().e().b().b(StatisticSender::class, qualifier, parameters)
}
