/*
 * Fixed-capacity LIFO pool: release pushes onto the top of an array stack, and acquire pops from
 * it or returns null when the stack is empty.
 */
package pool

open class ObjectPool(maxSize: Int) : androidx.core.util.Pools.Pool<Any> {
    private val items: Array<Any?>
    private var size: Int = 0

    init {
        if (maxSize <= 0) {
            throw IllegalArgumentException("The max pool size must be > 0")
        }
        items = arrayOfNulls(maxSize)
    }

    /**
     * Compares by identity (===) with a linear scan, so each release costs time proportional to
     * size.
     */
    private fun contains(instance: Any): Boolean {
        for (i in 0 until size) {
            if (items[i] === instance) {
                return true
            }
        }

        return false
    }

    override fun acquire(): Any? {
        if (size > 0) {
            val lastItemIndex = size - 1
            val instance: Any? = items[lastItemIndex]
            // Clearing the slot stops the pool from holding a reference to an object it has handed
            // out.
            items[lastItemIndex] = null
            size--
            return instance
        } else {
            return null
        }
    }

    override fun release(instance: Any): Boolean {
        if (contains(instance)) {
            throw IllegalStateException("Already in the pool!")
        }

        // When the pool is full, the instance is not stored. For example, with maxSize 2,
        // releasing a and b returns true, releasing c returns false, and the next acquire returns
        // b.
        if (size < items.size) {
            items[size] = instance
            size++
            return true
        }

        return false
    }
}
