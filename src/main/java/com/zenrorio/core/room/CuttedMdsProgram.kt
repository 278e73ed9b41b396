/*
 * Slim programme projection: its id, service id and a changeable expireDate.
 */
package com.zenrorio.core.room

data class CuttedMdsProgram constructor(
        val id: Long,
        var expireDate: Long,
        val serviceId: String) {

}
