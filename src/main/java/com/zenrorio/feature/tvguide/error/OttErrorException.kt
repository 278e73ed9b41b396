/*
 * Error kinds for channel checks, each holding a path string.
 */
package com.zenrorio.feature.tvguide.error

enum class OttErrorException(private val exceptionPath: String) {
    EXCEPTION_3("3.6.3.1"),
    EXCEPTION_4("3.6.3.1"),
    EXCEPTION_MDS_IS_NOT_AVAILABLE(""),

}
