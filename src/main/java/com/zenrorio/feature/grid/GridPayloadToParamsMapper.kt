/*
 * Contract that maps a grid payload to pagination interactor parameters.
 */
package com.zenrorio.feature.grid

import com.zenrorio.common.Interactor
import com.zenrorio.common.Mapper

interface GridPayloadToParamsMapper : Mapper<GridTypedPayload, Interactor.PaginationInteractor.Params>
