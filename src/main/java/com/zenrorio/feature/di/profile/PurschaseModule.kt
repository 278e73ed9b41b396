/*
 * Registers Koin singletons for purchases: an API created from the Retrofit qualified
 * MDS_NEW_RETROFIT, a DTO mapper, and a gateway.
 */
package com.zenrorio.feature.di.profile

import com.zenrorio.watch.purchase.PurchaseApi
import com.zenrorio.watch.purchase.PurchaseGateway
import com.zenrorio.watch.purchase.PurchaseGatewayImpl
import com.zenrorio.watch.purchase.mapper.DTOVodPurchaseToPurchaseMapper
import com.zenrorio.watch.purchase.mapper.DTOVodPurchaseToPurchaseMapperImpl
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit

val purchaseModule = module {

    single<PurchaseApi> { get<Retrofit>(named("MDS_NEW_RETROFIT")).create(PurchaseApi::class.java) }

    single<DTOVodPurchaseToPurchaseMapper> { DTOVodPurchaseToPurchaseMapperImpl() }

    // Koin fills both arguments by the constructor's parameter types when the gateway is first
    // requested.
    single<PurchaseGateway> { PurchaseGatewayImpl(get(), get()) }

}
