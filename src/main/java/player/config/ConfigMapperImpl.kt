/*
 * Converts ConfigMapper.Param into a PlayerUiConfiguration, taking nearly every field from the
 * episode and using the film name only as a title fallback.
 */
package player.config

import com.zenrorio.feature.player.configuration.PlayerUiConfiguration

class ConfigMapperImpl : ConfigMapper {

    override fun map(value: ConfigMapper.Param): PlayerUiConfiguration {
        val episode = value.episode
        val filmName = value.filmName
        // For example, a null episode and a null film name give an empty name and poster URL, null
        // nullable fields, and isSmoking false.
        return PlayerUiConfiguration(
            name = episode?.name ?: filmName ?: "",
            episodeNumber = episode?.duration2,
            episodePart = episode?.description,
            episodeSeason = episode?.year,
            posterUrl = episode?.posterUrl ?: "",
            ageRating = episode?.ageRating,
            isSmoking = episode?.isSmoking ?: false
        )
    }
}
