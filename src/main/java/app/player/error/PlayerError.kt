/*
 * Player failure carrying a numeric code and message; two errors are equal when class, code and
 * message all match.
 */
package app.player.error

open class PlayerError(val code : Int, override val message: String) : Throwable(message) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as PlayerError

        if (code != other.code) return false
        if (message != other.message) return false
        return true
    }
}
