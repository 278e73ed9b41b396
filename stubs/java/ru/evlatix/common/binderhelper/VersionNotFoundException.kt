// Stand-in for the binder helper of the set-top box services' SDK (ru.evlatix.common.binderhelper), which no
// registry serves: a service that declares no version.
package ru.evlatix.common.binderhelper

class VersionNotFoundException(message: String) : Exception(message)
