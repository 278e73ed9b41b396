/*
 * Serializable pair of smart-card and abonent identifiers, both required strings.
 */
package com.zenrorio.shieldauthlib

import kotlinx.serialization.Serializable

@Serializable
data class AbonentInfo(val smartCardId: String, val abonentId: String)
