/*
 * Lists the domain kinds, with DT_UNKNOWN as a value of its own.
 */
package com.zenrorio.walle

enum class DomainType {
    DT_UNKNOWN,
    DT_CONST,
    DT_TEMP
}
