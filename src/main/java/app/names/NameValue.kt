/*
 * Wraps a plain string as a Qualifier. Equality, hash code and toString all come from that string
 * alone, so instances with equal strings are interchangeable as map keys.
 */
package app.names

/**
 * Value based [Qualifier] implementation.
 *
 * Take a look to [Qualifier]
 */
class NameValue(
    override val value: String
) : Qualifier {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NameValue) return false

        if (value != other.value) return false

        return true
    }

    override fun hashCode(): Int {
        return value.hashCode()
    }

    override fun toString(): String {
        return value
    }
}
