package app.di.platform

import java.util.UUID

object KoinApplicationFactory {
    object KoinFactoryHolder {
        /** A new random id, one per module. */
        fun generateId(): String = UUID.randomUUID().toString()
    }
}
