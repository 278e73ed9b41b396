/*
 * Runs ObjectPool's acquire and release under one private lock, so the duplicate check and push
 * happen atomically across threads.
 */
package pool

class SynchronizedObjectPool(maxSize: Int) : ObjectPool(maxSize) {
    private val lock = Any()

    override fun acquire(): Any? {
        synchronized(lock) {
            return super.acquire()
        }
    }

    override fun release(instance: Any): Boolean {
        synchronized(lock) {
            return super.release(instance)
        }
    }
}
