/*
 * Width and height pair that prints as "WxH" and orders sizes by area.
 */
package com.zenrorio.util

data class Size(val width: Int, val height: Int) : Comparable<Size> {

    /**
     * Compares by area only, so 2x3 and 3x2 compare as 0 even though they are not equal.
     */
    override fun compareTo(other: Size) = width * height - other.width * other.height

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        other as Size
        return !(width != other.width || height != other.height)
    }

    override fun hashCode(): Int = width * 31 + height

    override fun toString(): String = "${width}x${height}"
}
