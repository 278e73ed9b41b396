/*
 * Dagger Factory that runs init once, on the first get, and returns the cached result afterwards.
 */
package histogram

import dagger.internal.Factory

private class LazyProvider(init: () -> Any) : Factory<Any> {
    private val lazyValue = lazy(init)

    private fun getValue() = lazyValue.value

    override fun get(): Any = getValue()
}
