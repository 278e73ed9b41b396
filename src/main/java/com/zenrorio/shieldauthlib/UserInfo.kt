/*
 * Serializable wrapper holding one required JoinedAbonentsDetails value; decoding fails if it is
 * absent.
 */
package com.zenrorio.shieldauthlib

import kotlinx.serialization.Serializable

@Serializable
data class UserInfo(val joinedAbonentsDetails: JoinedAbonentsDetails)
