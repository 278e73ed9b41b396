/*
 * Serializable holder for a list of AbonentInfo entries under the abonents key.
 */
package com.zenrorio.shieldauthlib

import kotlinx.serialization.Serializable

@Serializable
data class JoinedAbonentsDetails(
    val abonents: List<AbonentInfo>,
)
