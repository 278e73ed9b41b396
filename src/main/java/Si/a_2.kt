/*
 * Keeps a Koin container reference beside an empty private hash map.
 */
package Si

import java.util.HashMap

@PublishedApi
internal class a_2(_koin: org.koin.core.Koin) {
    private val a = _koin
    private val b = HashMap<Any, Any>()
}
