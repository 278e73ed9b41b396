package com.zenrorio.util

/**
 * Creates a thread-safe singleton.
 *
 * Usage:
 * class SomeClass private constructor(context: Context) {
 *      companion object: SingletonHolder(::SomeClass)
 * }
 *
 * or:
 *
 * class SomeClass private constructor(foo: Foo) {
 *      companion object: SingletonHolder<SomeClass, Foo>(::SomeClass)
 * }
 *
 * object: SingletonHolder<SomeClass, Context>({
 *      SomeClass(it.applicationContext)
 * }) {
 *      fun getFoo(context: Context): Foo =
 *              getInstance(context).foo
 * }
 */
open class SingletonHolder<out T, in A>(creator: (A) -> T) {
    private var creator: ((A) -> T)? = creator

    @Volatile
    private var instance: T? = null

    /**
     * The fast path reads the volatile field without locking. Only the first creation takes the
     * lock.
     */
    fun getInstance(arg: A): T {
        val i = instance
        if (i != null) {
            return i
        }

        synchronized(this) {
            val i2 = instance
            if (i2 != null) {
                return i2
            } else {
                // arg is used only on the first call and ignored after that. creator is cleared so
                // anything it captured can be released.
                val created = creator!!(arg)
                instance = created
                creator = null
                return created
            }
        }
    }
}
