/*
 * Wraps an age limit config with a nullable rating and delegates every config member to the
 * wrapped instance.
 */
package player

import com.zenrorio.settings.model.AgeLimitConfig as SettingsFeatures

data class PlayerAgeLimitConfig(
    val ageRating: Int?,
    private val ageLimitConfig: SettingsFeatures
) : SettingsFeatures by ageLimitConfig {
    fun formatAgeRating(): String = "$ageRating+"
}
