package Si

import java.util.HashMap

@PublishedApi
internal class a_2(_koin: Oi.a_2) {
    private val a = _koin
    /**
     * Starts empty, and both keys and values are typed as Any.
     */
    private val b = HashMap<Any, Any>()
}
