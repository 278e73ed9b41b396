package app.koin.startup

import org.koin.core.Koin
import org.koin.core.KoinApplication
import org.koin.dsl.KoinAppDeclaration

/** Starts the one Koin application and hands out its container. */
interface KoinStarterApi {
    fun start(appDeclaration: KoinAppDeclaration): KoinApplication

    fun get(): Koin
}
