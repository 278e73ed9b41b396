/*
 * Declares the Mapper that turns a DTOSmokingConfiguration into the SmokingConfiguration model.
 */
package com.zenrorio.config.mapping

import com.zenrorio.common.Mapper
import com.zenrorio.config.model.DTOSmokingConfiguration
import com.zenrorio.config.model.SmokingConfiguration

interface DtoSmokingConfigToSmokingMapper : Mapper<DTOSmokingConfiguration, SmokingConfiguration>
