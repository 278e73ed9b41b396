package base

import kotlinx.coroutines.ThreadContextElement
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/**
 * The constructor is protected, so only subclasses can create instances, and each one passes the
 * companion key to the AbstractCoroutineContextElement constructor.
 */
abstract class AbstractHolder protected constructor() : AbstractCoroutineContextElement(AbstractHolder), ThreadContextElement<Any?> {

    companion object : CoroutineContext.Key<AbstractHolder>
}
