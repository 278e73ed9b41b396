/*
 * Serializable record of a package's id, type string and attributes that overrides the id and type
 * of SerialData; both keys are encoded under their property names.
 */
package com.zenrorio.service.tariff

import com.zenrorio.common.serialization.SerialData
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DTOServicePackage(
    @SerialName("id") override val id: String,
    override val type: String,
    val attributes: AttributesServicePackage
) : SerialData() {

    /**
     * An empty companion object gives companion extension functions a place to attach.
     */
    companion object
}
