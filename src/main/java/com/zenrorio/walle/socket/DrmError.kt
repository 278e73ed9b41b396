/*
 * One error entry. isValid rejects a title or detail that Gson left null.
 */
package com.zenrorio.walle.socket

data class DrmError(
    val code: Int,
    val title: String,
    val detail: String
) : DecodableMessage {

    override fun isValid(): Boolean =
        title != null && detail != null

}
