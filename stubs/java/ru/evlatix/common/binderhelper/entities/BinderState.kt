// Stand-in for the binder helper of the set-top box services' SDK (ru.evlatix.common.binderhelper), which no
// registry serves: the state of the connection to a service.
package ru.evlatix.common.binderhelper.entities

enum class BinderState {
    CONNECTED,
    DISCONNECTED,
    BINDING_DIED,
    NULL_BINDING,
}
