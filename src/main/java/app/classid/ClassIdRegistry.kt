/*
 * Hands out integer ids to classes, keyed by qualified name, from one shared counter starting at
 * zero. Subclasses decide through getOrAssign how the map lookup and insertion happen.
 */
package app.classid

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import kotlin.reflect.KClass

// =====================================================
// 📦 РЕГИСТР
// =====================================================
abstract class ClassIdRegistry {

    private val idsByName = ConcurrentHashMap<String, Int>()
    private val nextId = AtomicInteger(0)

    protected fun values(): Collection<Int> = idsByName.values

    fun wrap(kClass: KClass<*>) = ClassIdKey(idForClass(kClass))

    fun idFor(keyQualifiedName: String): Int =
        getOrAssign(idsByName, keyQualifiedName) {
            nextId.getAndIncrement()
        }

    /**
     * Throws when the class has no qualified name, as with local or anonymous classes.
     */
    fun idForClass(kClass: KClass<*>): Int =
        idFor(kClass.qualifiedName!!)

    abstract fun getOrAssign(
        map: ConcurrentHashMap<String, Int>,
        key: String,
        create: (String) -> Int
    ): Int
}
