/*
 * Declares the settings store for PIN state, login type, vendor, cached in-app configuration and
 * filters, plus values derived from them. ageLimitConfig and getSettings read inAppConfiguration,
 * and isLogged reads currentLoginType, so their results follow whatever those properties hold at
 * call time.
 */
package com.zenrorio.settings

import com.zenrorio.blackout.model.BoMessages
import com.zenrorio.config.model.filters.FiltersConfiguration
import com.zenrorio.settings.model.AgeLimitConfig
import com.zenrorio.settings.model.AgeLimitConfigImpl
import com.zenrorio.settings.model.Settings
import com.zenrorio.settings.model.Vendor
import com.zenrorio.settings.model.constants.LoginType

interface SettingsRepository {
    fun getBoMessageForKeyOrNull(key: BoMessages): String?

    var isPinActive: Boolean

    var currentPin: String?

    /** The profile (device) whose PIN code state the settings hold. */
    var profileId: String?

    var currentLoginType: LoginType

    var deviceVendor: Vendor

    var isRememberLogin: Boolean

    var isNeedLoadPast: Boolean

    var inAppConfiguration: Settings?

    var filtersConfiguration: FiltersConfiguration?

    var lastTimeUpdate: Long

    /**
     * Null while inAppConfiguration is null; otherwise the default getter converts its
     * ageLimitStart and ageLimitDuration with toLong and builds a new AgeLimitConfigImpl on every
     * read.
     */
    val ageLimitConfig: AgeLimitConfig?
        get() = inAppConfiguration?.let { AgeLimitConfigImpl(it.ageLimitStart.toLong(), it.ageLimitDuration.toLong()) }

    var lastLogin: String?

    val isProDgEnabled: Boolean

    val currencyString: String

    val watchPointSendingInterval: Int?

    fun getSettings(): Settings? = inAppConfiguration

    /** Signed in by any login type. */
    fun isLogged(): Boolean = currentLoginType != LoginType.UNAUTHORIZED
}
