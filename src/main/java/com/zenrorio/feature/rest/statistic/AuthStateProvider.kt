/*
 * Supplies the current token, which may be null, and the authorization flag.
 */
package com.zenrorio.feature.rest.statistic

interface AuthStateProvider {

    val token: String?

    val isAuthorized: Boolean
}
