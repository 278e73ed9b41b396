/*
 * Defines the use case that builds a serial's content card data from its id.
 */
package com.zenrorio.serials.contentcard

import com.zenrorio.common.UseCase
import com.zenrorio.serials.contentcard.model.SerialContentDataImpl

interface GetSerialContentCardDataUseCase :
    UseCase<GetSerialContentCardDataUseCase.Param, SerialContentDataImpl> {
    data class Param(val id: String) : UseCase.Param
}
