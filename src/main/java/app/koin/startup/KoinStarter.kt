package app.koin.startup

import org.koin.core.KoinApplication
import org.koin.dsl.KoinAppDeclaration
import platform.KoinFactoryHolder

object KoinStarter {
    /**
     * Start a [KoinApplication] with the given [appDeclaration]
     *
     * **Warning:** multiple calls to this should be avoided.
     *
     * @param appDeclaration - Koin configuration
     */
    fun start(appDeclaration: KoinAppDeclaration): KoinApplication {
        // The starter returned by the holder decides what a second start does.
        return KoinFactoryHolder.get().start(appDeclaration)
    }
}
