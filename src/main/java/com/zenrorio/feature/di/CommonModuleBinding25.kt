/*
 * Assembles the VOD API interactor from six dependencies resolved from the scope and exposes it
 * only as VodApiInteractor.
 */
package com.zenrorio.feature.di

import com.zenrorio.common.TimezoneInteractor
import com.zenrorio.feature.vod.api.VodApiInteractor
import com.zenrorio.feature.vod.api.VodApiInteractorImpl
import com.zenrorio.feature.vod.api.VodApiServiceV2
import com.zenrorio.feature.vod.mapping.VodMapper
import com.zenrorio.showcase.mapping.collection.DtoVodCollectionItemToCollectionContentItem
import com.zenrorio.showcase.mapping.collection.DtoVodItemToCollection
import com.zenrorio.vod.api.VodApiV3
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

val CommonModuleBinding25 = { scope: Scope, _: ParametersHolder ->
    VodApiInteractorImpl(
        scope.get<VodApiServiceV2>(),
        scope.get<VodApiV3>(named("VOD_API_V3")),
        scope.get<VodMapper>(),
        scope.get<DtoVodItemToCollection>(),
        scope.get<DtoVodCollectionItemToCollectionContentItem>(),
        scope.get<TimezoneInteractor>()
    ) as VodApiInteractor
}
