/*
 * Declares the contract for fetching the smoking configuration, which may be absent.
 */
package com.zenrorio.config.smoking

import com.zenrorio.config.model.SmokingConfiguration

interface SmokingUseCase {

    suspend fun getSmokingConfig(): SmokingConfiguration?
}
