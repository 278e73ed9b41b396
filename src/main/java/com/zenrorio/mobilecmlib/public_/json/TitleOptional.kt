/*
 * Has the same keys as Title, but each is nullable with a null default, so any key may be left out
 * and then reads as null.
 */
package com.zenrorio.mobilecmlib.public_.json

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.zenrorio.mobilecmlib.public.json.TitleOptional")
data class TitleOptional(
    @SerialName("operator_title_code")
    val operatorTitleCode: String? = null,
    val name: String? = null,
    @SerialName("language_code")
    val languageCode: String? = null,
    @SerialName("is_default")
    val isDefault: Boolean? = null
)
