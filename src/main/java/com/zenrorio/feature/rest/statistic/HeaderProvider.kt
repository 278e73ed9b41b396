/*
 * Supplies DRM header name-value pairs chosen by authorization state.
 */
package com.zenrorio.feature.rest.statistic

interface HeaderProvider {
    fun getDrmHeaders(isAuthorized: Boolean): Map<String, String>
}
