/*
 * Implements the smoking use case by passing the client configuration gateway's nullable result
 * straight through, with no caching or transformation.
 */
package com.zenrorio.config.smoking

import com.zenrorio.config.api.ClientConfigurationGateway
import com.zenrorio.config.model.SmokingConfiguration

class SmokingUseCaseImpl(
    private val clientConfigurationGateway: ClientConfigurationGateway
) : SmokingUseCase {
    override suspend fun getSmokingConfig(): SmokingConfiguration? =
        clientConfigurationGateway.getSmokingConfiguration()
}
