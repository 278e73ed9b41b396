/*
 * Holds one process-wide Koin container. start builds a KoinApplication while holding a lock on
 * this object, records it, runs the caller's configuration and then creates eager instances; get
 * returns the recorded Koin or fails until start has run. A second start throws
 * KoinAppAlreadyStartedException.
 */
package app.koin.startup

import org.koin.core.Koin
import org.koin.core.KoinApplication
import org.koin.core.error.KoinAppAlreadyStartedException
import org.koin.dsl.KoinAppDeclaration

object KoinStarterImpl : KoinStarterApi {
    private var instance: Koin? = null
    private var koinApplication: KoinApplication? = null

    private fun startApplication(app: KoinApplication) {
        if (instance != null) {
            throw KoinAppAlreadyStartedException("A Koin Application has already been started")
        } else {
            koinApplication = app
            instance = app.koin
        }
    }

    override fun start(appDeclaration: KoinAppDeclaration): KoinApplication {
        synchronized(
            this
        ) {
            return KoinApplication.init().also { koinApp ->
                startApplication(koinApp)
                // The configuration runs after the app is recorded, so if it throws, the instance
                // stays set and later start calls are still rejected.
                appDeclaration(koinApp)
                koinApp.createEagerInstances()
            }
        }
    }

    override fun get(): Koin = checkNotNull(instance) { "KoinApplication has not been started" }
}
