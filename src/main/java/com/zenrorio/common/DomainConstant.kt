/*
 * Holds a mutable process-wide debug flag that starts out enabled.
 */
package com.zenrorio.common

object DomainConstant {
    var Debug: Boolean = true
}
