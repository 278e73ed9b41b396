/*
 * Gives Koin a GetBannerCollectionItemsInteractor by wrapping the scope's ShowCaseGateway in the
 * default implementation. Each call to invoke builds a new object, so any sharing depends on how
 * the definition is registered.
 */
package com.zenrorio.feature.showcase.di

import com.zenrorio.showcase.api.ShowCaseGateway
import com.zenrorio.showcase.collections.GetBannerCollectionItemsInteractor
import com.zenrorio.showcase.collections.GetBannerCollectionItemsInteractorImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GetBannerCollectionItemsInteractorProvider :
    Function2<Scope, ParametersHolder, GetBannerCollectionItemsInteractor> {
    override fun invoke(scope: Scope, params: ParametersHolder): GetBannerCollectionItemsInteractor {
        return GetBannerCollectionItemsInteractorImpl(scope.get<ShowCaseGateway>())
    }
}
