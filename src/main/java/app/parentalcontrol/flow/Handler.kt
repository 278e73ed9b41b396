package app.parentalcontrol.flow

/**
 * Makes a [T] that runs [handle]'s block first, when it starts.
 */
interface Handler<T> {

    fun handle(block: (suspend () -> Unit)?): T
}
