/*
 * Implements SettingsRepository by splitting state between the preference store and in-memory
 * fields. Login, PIN, vendor, EPG time and last login persist under fixed keys. The in-app
 * configuration and playback session live only in this instance. Config-driven values such as
 * messages, currency, interval and the prodg check fall back to resource or constructor defaults
 * until setInAppConfig supplies a configuration.
 */
package app.settings

import com.zenrorio.R
import app.analytics.Analytics
import app.config2.AppConfig
import app.velleDex.VelleDex
import app.common.android.ResourceHelper
import app.config.InAppConfiguration
import app.features.ConfigFeature
import com.zenrorio.config.model.filters.FiltersConfiguration
import app.showcase.DebugLog
import app.prefs.PreferenceStore
import app.settings.repository.SettingsRepository
import com.zenrorio.settings.model.Vendor
import kotlinx.serialization.json.Json
import java.util.concurrent.atomic.AtomicReference

class AppSettingsRepository(
    private val sharedPrefProvider: PreferenceStore,
    private val resourcesProvider: ResourceHelper,
    private val defaultCurrencyCode: String
) : SettingsRepository {

    /**
     * Memory only; replaced as a whole by setInAppConfig and read through config.
     */
    private var inAppConfig: InAppConfiguration? = null
    /**
     * Each set and get of the session is atomic across threads; it starts as null.
     */
    private val playbackSession = AtomicReference<FiltersConfiguration>()

    override val config: InAppConfiguration?
        get() = inAppConfig

    override fun setRememberLogin(remember: Boolean) {
        sharedPrefProvider.putBoolean(REMEMBER_LOGIN, remember)
    }

    override var currentPin: String?
        set(value) {
            sharedPrefProvider.putString(CURRENT_PIN, value)
        }
        get() = sharedPrefProvider.getString(CURRENT_PIN, null)

    override fun isRememberLogin(): Boolean {
        // Returns true when the key was never written, so login is remembered unless turned off.
        return sharedPrefProvider.getBoolean(REMEMBER_LOGIN, true)
    }

    override fun isActivePin(): Boolean {
        return sharedPrefProvider.getBoolean(ACTIVE_PIN, false)
    }

    override var vendor: Vendor
        set(value) {
            sharedPrefProvider.putString(VENDOR, Json.encodeToString(Vendor.serializer(), value))
        }
        get() {
            // A missing key yields Vendor.Default; stored text is decoded with the same serializer
            // the setter uses.
            return sharedPrefProvider.getString(VENDOR, null)?.let {
                Json.decodeFromString(Vendor.serializer(), it)
            } ?: Vendor.Default
        }

    override fun getErrorMessage(text: VelleDex?): String =
        when (text) {
            null -> resourcesProvider.getString(R.string.error_message_default)
            else -> {
                // Finds the configured message whose key equals the VelleDex key; with no config
                // or no match, the default error string is used.
                val localizedMessageByKey =
                    config?.messages?.find { it.key == text.key }?.text
                        ?: resourcesProvider.getString(R.string.error_message_default)

                // Only Replaceable values with a non-null replaceKey change the text: every
                // occurrence of value becomes replaceKey, so value "%s" with replaceKey "5" turns
                // "Wait %s min" into "Wait 5 min".
                val textToReplace =
                    (text as? VelleDex.Replaceable)?.let { replaceable ->
                        replaceable.replaceKey?.let { replaceKey ->
                            localizedMessageByKey.replace(replaceable.value, replaceKey)
                        }
                    }
                textToReplace ?: localizedMessageByKey
            }
        }

    override fun isProdgAllowed(): Boolean {
        // With no config or no disabledServices list, the chain yields null, and null == false is
        // false, so prodg counts as not allowed.
        return if (!AppConfig.isProdgEnabled()) false
        else config?.disabledServices?.contains(ConfigFeature.PRODG) == false
    }

    override fun setPlaybackSession(session: FiltersConfiguration?) {
        playbackSession.set(session)
    }

    override fun getPlaybackSession(): FiltersConfiguration? {
        return playbackSession.get()
    }

    override val configLimit: Int?
        get() = config?.watchPointSendingInterval

    override val currencySymbol: String
        get() {
            DebugLog.log("SettingsRepository currencySymbol: ${config?.currencySymbol}", "SettingsRepository")
            // Prefers the configured symbol, then the configured code, then the constructor
            // default.
            return config?.currencySymbol ?: config?.currencyCode ?: defaultCurrencyCode
        }

    override fun setEpgLastUpdate(value: Long) {
        sharedPrefProvider.putLong(EPG_LAST_UPDATE_TIME, value)
    }

    override fun getEpgLastUpdateTime(): Long {
        return sharedPrefProvider.getLong(EPG_LAST_UPDATE_TIME, -1L)
    }

    override fun setInAppConfig(inAppConfiguration: InAppConfiguration?) {
        inAppConfig = inAppConfiguration
        // Reads currencySymbol after the assignment, so analytics gets the value derived from the
        // new config.
        Analytics.updateCurrencySymbol(currencySymbol)
    }

    override var lastSuccessLogin: String?
        get() = sharedPrefProvider.getString("last_success_login", null)
        set(value) {
            sharedPrefProvider.putString("last_success_login", value)
        }

    override fun setActivePin(activePin: Boolean) {
        sharedPrefProvider.saveBoolean(ACTIVE_PIN, activePin)
    }

    companion object {
        private val TAG = SettingsRepository::class.java.simpleName
        private const val REMEMBER_LOGIN = "REMEMBER_LOGIN"
        private const val CURRENT_PIN = "CURRENT_PIN"
        private const val ACTIVE_PIN = "ACTIVE_PIN"
        private const val VENDOR = "VENDOR"
        private const val EPG_LAST_UPDATE_TIME = "EPG_LAST_UPDATE_TIME"
    }
}
