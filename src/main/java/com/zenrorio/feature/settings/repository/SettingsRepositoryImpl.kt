/*
 * Holds app settings behind the SettingsRepository interface. Most properties read and write
 * SharedPrefProvider under fixed string keys, and each getter has its own default for a missing
 * key. The filters configuration is kept only in memory in an AtomicReference. inAppConfiguration
 * is also kept only in memory, and its setter pushes the currency into AppConstants and passes
 * non-empty payment URLs to PaymentUrlConfigRepository. The currency, ProDg flag, watch-point
 * interval and blackout messages are worked out from inAppConfiguration on each read.
 */
package com.zenrorio.feature.settings.repository

import com.zenrorio.R
import com.zenrorio.android.payment.interactor.PaymentUrlConfigRepository
import com.zenrorio.blackout.model.BoMessages
import com.zenrorio.config.model.filters.FiltersConfiguration
import com.zenrorio.feature.statistic.preferences.SharedPrefProvider
import com.zenrorio.proto.util.logi
import com.zenrorio.settings.SettingsRepository
import com.zenrorio.settings.model.Settings
import com.zenrorio.settings.model.Vendor
import com.zenrorio.settings.model.constants.GsopServices
import com.zenrorio.settings.model.constants.LoginType
import com.zenrorio.proto.util.logd
import com.zenrorio.tools.helpers.ResourceHelper
import com.zenrorio.tools.helpers.util.constants.AppConstants
import com.zenrorio.util.AppConfig
import java.util.concurrent.atomic.AtomicReference
import kotlinx.serialization.json.Json

class SettingsRepositoryImpl(
    private val sharedPrefProvider: SharedPrefProvider,
    private val defaultCurrencyCode: String,
    private val paymentUrlConfigRepository: PaymentUrlConfigRepository
) : SettingsRepository {

    /**
     * Not persisted, so the value is null again after each process restart until something sets
     * it.
     */
    private val filtersConfigurationCache = AtomicReference<FiltersConfiguration?>(null)

    override var currentLoginType: LoginType
        get() = sharedPrefProvider.getString("LOGIN_TYPE", LoginType.UNAUTHORIZED.name)?.let {
            // valueOf throws IllegalArgumentException if the stored name matches no LoginType
            // constant; a missing key gives UNAUTHORIZED.
            LoginType.valueOf(it)
        } ?: LoginType.UNAUTHORIZED
        set(value) = sharedPrefProvider.saveString("LOGIN_TYPE", value.name)

    override var currentPin: String?
        get() = sharedPrefProvider.getString("CURRENT_PIN", null)
        set(value) = sharedPrefProvider.saveString("CURRENT_PIN", value)

    override var profileId: String?
        get() = sharedPrefProvider.getString("PROFILE_ID", null)
        set(value) = sharedPrefProvider.saveString("PROFILE_ID", value)

    override var deviceVendor: Vendor
        get() {
            val serializedVendor = sharedPrefProvider.getString("VENDOR", null)
            return if (serializedVendor != null) {
                // Malformed stored JSON makes decodeFromString throw; a missing key gives
                // Vendor.Default.
                Json.decodeFromString(Vendor.serializer(), serializedVendor)
            } else {
                Vendor.Default
            }
        }
        set(value) {
            val json = Json.encodeToString(Vendor.serializer(), value)
            sharedPrefProvider.saveString("VENDOR", json)
        }

    override var filtersConfiguration: FiltersConfiguration?
        get() = filtersConfigurationCache.get()
        set(value) {
            filtersConfigurationCache.set(value)
        }

    override var inAppConfiguration: Settings? = null
        set(value) {
            // The field is assigned before the steps below because currencyString and both URL
            // updates read the new configuration through this property.
            field = value
            logi("inAppConfiguration updated: $inAppConfiguration", "SettingsRepository")
            AppConstants.rubUnicode = currencyString
            updateEsbPaymentUrl()
            updateMobileApiUrl()
        }

    override var lastLogin: String?
        get() = sharedPrefProvider.getString("last_success_login", null)
        set(value) = sharedPrefProvider.saveString("last_success_login", value)

    /**
     * -1 is returned when no update time has been saved yet.
     */
    override var lastTimeUpdate: Long
        get() = sharedPrefProvider.getLong("EPG_LAST_UPDATE_TIME", -1L)
        set(lastUpdateDate) = sharedPrefProvider.saveLong("EPG_LAST_UPDATE_TIME", lastUpdateDate)

    /**
     * Null until an inAppConfiguration has been set.
     */
    override val watchPointSendingInterval
        get() = inAppConfiguration?.watchPointSendingInterval

    override var isNeedLoadPast: Boolean
        get() = sharedPrefProvider.getBoolean("IS_NEED_LOAD_PAST", true)
        set(value) = sharedPrefProvider.saveBoolean("IS_NEED_LOAD_PAST", value)

    override var isPinActive: Boolean
        get() = sharedPrefProvider.getBoolean("ACTIVE_PIN", false)
        set(value) = sharedPrefProvider.saveBoolean("ACTIVE_PIN", value)

    override val isProDgEnabled: Boolean
        get() {
            // With the build flag off this is always false; otherwise it is true only when a
            // configuration exists with a non-null disabledServices that lacks PRODG, since a null
            // list makes the comparison null == false, which is false.
            return if (!AppConfig.IS_PRODG_ENABLED) {
                false
            } else {
                val disabledServices = inAppConfiguration?.disabledServices
                disabledServices?.contains(GsopServices.PRODG) == false
            }
        }

    override var isRememberLogin: Boolean
        get() = sharedPrefProvider.getBoolean("REMEMBER_LOGIN", true)
        set(value) = sharedPrefProvider.saveBoolean("REMEMBER_LOGIN", value)

    override val currencyString: String
        get() {
            logd("SettingsRepository currencySymbol: ${inAppConfiguration?.currencySymbol}", "SettingsRepository")
            // Fallback order is the symbol, then the code, then defaultCurrencyCode; with no
            // configuration at all the result is defaultCurrencyCode.
            return inAppConfiguration?.currencySymbol ?: inAppConfiguration?.currencyCode
            ?: defaultCurrencyCode
        }

    /**
     * Always returns a string: it is the text of the first message whose code matches the key, or
     * the blackout resource text when nothing matches. For VelleDex5 with a date, each occurrence
     * of replaceKey in that text is replaced with the date; a null date leaves the text unchanged.
     */
    override fun getBoMessageForKeyOrNull(key: BoMessages): String {
        val messages = inAppConfiguration?.messages

        return (messages
            ?.find { it.code == key.code }
            ?.text
            ?: ResourceHelper.getString(R.string.blackout_text))
            .let {
                when (key) {
                    is BoMessages.VelleDex5 -> key.date?.let { date -> it.replace(key.replaceKey, date) } ?: it
                    else -> it
                }
            }
    }

    private fun updateEsbPaymentUrl() {
        // A null or empty URL skips the call, so the payment repository keeps its previous ESB
        // URL.
        inAppConfiguration?.esbUrl
            ?.takeIf { it.isNotEmpty() }
            ?.let(paymentUrlConfigRepository::setEsbUrl)
    }

    private fun updateMobileApiUrl() {
        // Works the same way as the ESB update: a null or empty mobile API URL leaves the stored
        // one in place.
        inAppConfiguration?.mobileApiUrl
            ?.takeIf { it.isNotEmpty() }
            ?.let(paymentUrlConfigRepository::setMobileApiUrl)
    }

}
