/*
 * Koin module that wires an event client: an Android gRPC channel for a given address and port is
 * wrapped in an async EventServer stub, which goes with other dependencies into one shared
 * GrpcInteractor. The address and port pass as parameters from the interactor request down to the
 * channel factory.
 */
package com.zenrorio.proto.di

import android.content.Context
import com.zenrorio.proto.AppInfo
import com.zenrorio.proto.BrandProvider
import com.zenrorio.proto.ClientProvider
import com.zenrorio.proto.DefaultBrandProvider
import com.zenrorio.proto.DeviceInfo
import com.zenrorio.proto.GrpcInteractor
import com.zenrorio.proto.WatchStatistic
import io.grpc.ManagedChannel
import io.grpc.android.AndroidChannelBuilder
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.dsl.singleOf
import org.koin.core.parameter.parametersOf
import org.koin.dsl.bind
import org.koin.dsl.module
import tv.garritra.providence.events_proto.EventServerGrpc

const val SERVER_ADDRESS = "stats.service.example"
const val SERVER_PORT = 443
const val TEST_SERVER_ADDRESS = "events-test.service.example"
const val TEST_SERVER_PORT = 443

val protoModule = module {

    // Giving the builder an Android context lets the channel follow device network changes.
    fun provideManagedChannel(address: String, port: Int, context: Context): ManagedChannel {
        return AndroidChannelBuilder.forAddress(address, port)
            .context(context)
            .build()
    }

    fun provideEventServerStub(channel: ManagedChannel): EventServerGrpc.EventServerStub {
        return EventServerGrpc.newStub(channel)
    }

    // Channel, stub and interactor take the server address and port as parameters
    factory<ManagedChannel> { (serverAddress: String, serverPort: Int) -> provideManagedChannel(serverAddress, serverPort, androidContext()) }
    // Each stub request builds a new channel, since the channel is a factory.
    factory<EventServerGrpc.EventServerStub> { (serverAddress: String, serverPort: Int) -> provideEventServerStub(get { parametersOf(serverAddress, serverPort) }) }
    factory { WatchStatistic() }
    factory { AppInfo() }
    singleOf(::DefaultBrandProvider) bind BrandProvider::class
    single { DeviceInfo() }
    // AppInfo is passed as a lambda, so each call resolves a fresh instance.
    factory { ClientProvider(get(), get(), { get<AppInfo>() }) }
    // As a single, the first request's address and port fix the interactor; later parameters are
    // ignored.
    single { (serverAddress: String, serverPort: Int) -> GrpcInteractor(get(), get { parametersOf(serverAddress, serverPort) }) }
}
