package base

import kotlinx.coroutines.ThreadContextElement
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/**
 * The constructor is protected, so only subclasses can create instances, and each one passes null
 * to the AbstractCoroutineContextElement constructor.
 */
abstract class AbstractHolder protected constructor() : AbstractCoroutineContextElement(null), ThreadContextElement {

    companion object : CoroutineContext.Key
}
