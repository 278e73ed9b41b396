/*
 * Registers Koin definitions that assemble an EventSender for sending events over gRPC. The host
 * and port given when resolving EventSender pass to the stub factory, then on to the channel
 * factory, which builds its channel with the app context.
 */
package app.di6

import app.analytics5.AppInfo2
import app.analytics5.BrandProvider
import app.analytics5.ClientProvider
import app.analytics5.DeviceInfo
import app.analytics5.EventSender
import android.content.Context
import io.grpc.ManagedChannel
import io.grpc.android.AndroidChannelBuilder
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.core.parameter.parametersOf
import org.koin.dsl.module
import tv.garritra.providence.events_proto.EventServerGrpc

val serviceModule: Module = module {

    fun createChannel(host: String, port: Int, context: Context): ManagedChannel =
        AndroidChannelBuilder
            .forAddress(host, port)
            .context(context)
            .build()

    fun createStub(channel: ManagedChannel): EventServerGrpc.EventServerStub =
        EventServerGrpc.newStub(channel)

    factory { (host: String, port: Int) ->
        createChannel(
            host,
            port,
            androidContext(),
        )
    }
    // Forwards host and port so the stub uses a channel to the same address.
    factory { (host: String, port: Int) ->
        createStub(
            get<ManagedChannel> { parametersOf(host, port) },
        )
    }
    // AppInfo2 is passed as a lambda, so Koin resolves it only when ClientProvider calls it.
    factory {
        ClientProvider(
            get<DeviceInfo>(),
            get<BrandProvider>(),
            { get<AppInfo2>() },
        )
    }
    // As a single, it is built once, so the host and port from the first resolution stay in
    // effect.
    single { (host: String, port: Int) ->
        EventSender(
            clientProvider = get<ClientProvider>(),
            stub = get<EventServerGrpc.EventServerStub> { parametersOf(host, port) },
        )
    }
}
