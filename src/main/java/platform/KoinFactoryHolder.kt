package platform

import app.koin.startup.KoinStarterApi
import app.koin.startup.KoinStarterImpl

/** The starter that [app.koin.startup.KoinStarter] goes through. */
object KoinFactoryHolder {
    fun get(): KoinStarterApi = KoinStarterImpl
}
