package com.zenrorio.feature.di

import com.zenrorio.feature.deeplink.DeepLinkParser
import com.zenrorio.util.Logger

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class DeepLinkParserFactory : Function2<Scope, ParametersHolder, DeepLinkParser> {
    override fun invoke(scope: Scope, params: ParametersHolder): DeepLinkParser {
        // Uses com.zenrorio.util.Logger; resolution fails if the scope has no definition for it.
        return DeepLinkParser(
            scope.get<Logger>(),
        )
    }
}
