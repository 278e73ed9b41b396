/*
 * Serializable wrapper holding a list of DrmError entries under the errors key.
 */
package com.zenrorio.shieldauthlib

import kotlinx.serialization.Serializable

@Serializable
data class DrmErrorList(
    val errors: List<DrmError>
)
