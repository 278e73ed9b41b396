/*
 * Builds a Qualifier from a class, using the string nameOf returns. Equality and hashing compare
 * only that string, and toString wraps it in quotes.
 */
package app.names

import kotlin.reflect.KClass
import name.cache.nameOf

/**
 * Type based [Qualifier] implementation.
 *
 * Take a look to [Qualifier]
 */
class TypeValue(
    private val type: KClass<*>
) : Qualifier {
    override val value: String = type.nameOf()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // This is an exact runtime class check, so a subclass instance never equals a TypeValue.
        if (other?.javaClass != javaClass) return false

        other as TypeValue

        if (value != other.value) return false

        return true
    }

    override fun hashCode(): Int {
        return value.hashCode()
    }

    override fun toString(): String {
        return "q:'$value'"
    }
}
