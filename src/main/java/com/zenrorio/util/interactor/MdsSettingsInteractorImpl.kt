/*
 * Loads client configuration from a Retrofit API, converts the response into a Settings object and
 * keeps it in memory for later reads. fetchSettings is the only method that writes the in-memory
 * settings. getCachedSettings, getMonetizationMap and isProDgEnabled read whatever the last fetch
 * stored, so before any fetch succeeds they see null. A failed request leaves the earlier settings
 * in place, while a successful one replaces them, even with null.
 */
package com.zenrorio.util.interactor

import android.graphics.Color

import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.util.UtilApplication
import com.zenrorio.util.config.settings.Settings
import com.zenrorio.util.config.settings.SettingsWrapper
import com.zenrorio.util.network.api.ConfigurationSettingsApi
import com.zenrorio.util.network.model.config.settings.ConfigurationSettings
import com.zenrorio.util.network.model.config.settings.Message
import com.zenrorio.util.network.model.config.settings.Monetization

import java.util.concurrent.CancellationException

class MdsSettingsInteractorImpl(
    private val configApi: ConfigurationSettingsApi,
    private val platformId: String
) : MdsSettingsInteractor {

    /**
     * Shared cache read by every getter; it is replaced only on a successful request and can be
     * null after one.
     */
    private var settings: Settings? = null

    /**
     * Fetches client configuration
     * @return [SettingsWrapper] Wrapper for settings object.
     * Contains [settings] if success and exception if fails.
     */
    override suspend fun fetchSettings(): SettingsWrapper {
        // Cancellation is rethrown so coroutine cancellation keeps propagating; every other
        // Throwable, including network and parsing errors, becomes a Failure instead of escaping.
        val result: CoroutineResult<Settings?> = try {
            val configurationSettingsResponse = configApi.getConfiguration(platformId)
            // For a non-2xx response Retrofit's body() is null, so this yields Success(null),
            // which clears the cache.
            CoroutineResult.Success(toSettings(configurationSettingsResponse.body()))
        } catch (exception: CancellationException) {
            throw exception
        } catch (exception: Throwable) {
            CoroutineResult.Failure(exception)
        }
        if (result is CoroutineResult.Success) {
            settings = result.value
        }
        // On failure the wrapper carries only the error, not the previously cached settings.
        result.exceptionOrNull()?.let { exception ->
            UtilApplication.logger.d(TAG, "Configuration settings request failed!")
            return SettingsWrapper(error = exception)
        }

        return SettingsWrapper(settings = settings)
    }

    override fun getCachedSettings(): Settings? {
        return settings
    }

    /**
     * One unparsable colour makes parseColor throw and drops the whole map, returning null. For
     * example, "#FF0000" maps to the int -65536. When two labels share a code, associate keeps the
     * last one.
     */
    override fun getMonetizationMap(): Map<Monetization, kotlin.Pair<Int, String>>? =
        try {
            getCachedSettings()?.monetizationLabels?.associate { config ->
                config.code to kotlin.Pair(Color.parseColor(config.colorHex), config.text)
            }
        } catch (exception: IllegalArgumentException) {
            UtilApplication.logger.e(TAG, "Monetization mapping failed!", exception)
            null
        }

    @Suppress("USELESS_ELVIS")
    override fun isProDgEnabled(): Boolean {
        // With no cached settings or no disabled list, the service counts as enabled.
        val disabledServices = getCachedSettings()?.disabledServices
        return !(disabledServices?.contains("prodg") ?: false)
    }

    /**
     * Converts fractional seconds to milliseconds and truncates toward zero, so 1.5 gives 1500 and
     * 0.0015 gives 1; null stays null.
     */
    private fun secondsToMillis(seconds: Double?) = (seconds?.times(1000))?.toLong()

    /**
     * If message codes repeat, the later text wins.
     */
    private fun toMap(messages: List<Message>): Map<String, String> {
        return messages.associate {
            it.code to it.text
        }
    }

    /**
     * Returns null when the body, its data or its attributes are missing; otherwise it copies the
     * fields across.
     */
    private fun toSettings(
        configurationSettings: ConfigurationSettings?
    ): Settings? = configurationSettings?.data?.attributes?.let {
        val esbUrl = it.esbUrl
        val adsUrl = it.adsUrl
        val mobileApiUrl = it.mobileApiUrl
        val monetizationLabels = it.monetizationLabels
        val onboarding = it.onboarding
        val watchPointSendingInterval = it.watchPointSendingInterval
        val inAppSubscriptionsConfirmation = it.inAppSubscriptionsConfirmation
        val inAppProhibitedText = it.inAppProhibitedText
        val disabledServices = it.disabledServices
        val messages = it.messages?.let { messageList -> toMap(messageList) } ?: emptyMap()
        val ageStartDelayInSeconds = it.ageStartDelayInSeconds
        val ageDurationInSeconds = it.ageDurationInSeconds
        // Only the delay on the next line is scaled to milliseconds; this timeout is converted to
        // Long as it is.
        val tvTargetActionsTimeout = it.tvTargetActionsTimeout?.toLong()
        val tvTargetActionsDelay = secondsToMillis(it.tvTargetActionsDelay)
        val currencyCode = it.currencyCode
        val currencySymbol = it.currencySymbol
        val personPosts = it.personPosts
        val paymentTypes = it.paymentTypes

        // The arguments are positional, so their order must match the Settings constructor's
        // parameter order.
        Settings(
            esbUrl,
            adsUrl,
            mobileApiUrl,
            monetizationLabels,
            onboarding,
            watchPointSendingInterval,
            inAppSubscriptionsConfirmation,
            inAppProhibitedText,
            disabledServices,
            messages,
            ageStartDelayInSeconds,
            ageDurationInSeconds,
            tvTargetActionsTimeout,
            tvTargetActionsDelay,
            currencyCode,
            currencySymbol,
            personPosts,
            paymentTypes
        )
    }

    companion object {
        const val TAG = "MdsSettingsInteractor"
    }
}
