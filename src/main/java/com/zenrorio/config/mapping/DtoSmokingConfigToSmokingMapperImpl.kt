/*
 * Copies start, duration and text from a DTOSmokingConfiguration's attributes into a
 * SmokingConfigurationImpl, passing them by position in that order.
 */
package com.zenrorio.config.mapping

import com.zenrorio.config.model.DTOSmokingConfiguration
import com.zenrorio.config.model.SmokingConfiguration
import com.zenrorio.config.model.SmokingConfigurationImpl

class DtoSmokingConfigToSmokingMapperImpl : DtoSmokingConfigToSmokingMapper {

    override fun map(
        value: DTOSmokingConfiguration
    ): SmokingConfiguration = with(value.attributes) {
        SmokingConfigurationImpl(start, duration, text)
    }
}
