/*
 * Kotlinx-serializable holder for a token read from the JSON field "personal_office_token", with
 * optional raw JSON metadata.
 */
package com.zenrorio.shieldauthlib

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

@Serializable
data class PersonalOfficeTokenInfoJson(

    @SerialName("personal_office_token")
    val token:String,
    val meta:JsonObject? = null)
