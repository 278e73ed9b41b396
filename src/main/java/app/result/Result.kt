/*
 * Models an outcome as either a Success carrying a value or a Failure carrying a Throwable, with
 * equality, hashing and text based only on that carried value.
 */
package app.result

sealed class Result<out T> {

    fun isSuccess(): Boolean {
        return this is Success
    }

    /**
     * Gives the carried Throwable for a Failure and null for any Success.
     */
    fun exceptionOrNull(): Throwable? {
        return if (this is Failure) {
            value
        } else null
    }

    class Success<out T>(val value: T) : Result<T>() {

        val data: T get() = value

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Success<*>) return false

            if (value != other.value) return false

            return true
        }

        /**
         * A null value hashes to 0, matching equals, which treats two null-valued Successes as
         * equal.
         */
        override fun hashCode(): Int {
            return value?.hashCode() ?: 0
        }

        override fun toString(): String {
            return "Success(value=$value)"
        }

    }

    /**
     * Typed as Result<Nothing> so one Failure fits any Result<T> through covariance.
     */
    class Failure(val value: Throwable) : Result<Nothing>() {

        val exception: Throwable get() = value
        val error: Throwable get() = value

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Failure) return false

            if (value != other.value) return false

            return true
        }

        override fun hashCode(): Int {
            return value.hashCode()
        }

        override fun toString(): String {
            return "Failure(value=$value)"
        }

    }
}
