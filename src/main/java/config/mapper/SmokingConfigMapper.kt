package config.mapper

import com.zenrorio.config.model.DTOSmokingConfiguration
import smoking.SmokingConfig
import smoking.SmokingConfiguration

class SmokingConfigMapper : DtoMapper<DTOSmokingConfiguration, SmokingConfig> {

    /**
     * The start, duration and text are copied without defaults or checks, so whatever the DTO holds passes through
     * unchanged.
     */
    override fun transform(value: DTOSmokingConfiguration): SmokingConfig = value.mapConfiguration()

    private fun DTOSmokingConfiguration.mapConfiguration(): SmokingConfig =
        SmokingConfiguration(
            startIso = attributes.start,
            durationIso = attributes.duration,
            text = attributes.text,
        )

}
