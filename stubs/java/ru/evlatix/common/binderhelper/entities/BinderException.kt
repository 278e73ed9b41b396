// Stand-in for the binder helper of the set-top box services' SDK (ru.evlatix.common.binderhelper), which no
// registry serves: the failures of a call to a bound service.
package ru.evlatix.common.binderhelper.entities

sealed class BinderException(message: String) : Exception(message) {

    class ConnectionNotEstablished : BinderException("connection is not established")

    class ReceivedNullValue : BinderException("the service returned null")

    class CoroutineContextCancelled : BinderException("the calling coroutine is cancelled")
}
