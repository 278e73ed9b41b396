/*
 * Runs OpenID Connect browser sign-in and sign-out on Android through the AppAuth library, and
 * also runs token refresh and domain switching, which post straight to the token endpoint. A
 * sign-in launches the authorization intent through an activity-result launcher, turns the
 * returned intent into an AuthorizationResponse, exchanges its code for tokens and hands the
 * outcome to the caller's completion. Every token answer, whether from a code exchange,
 * refreshToken or switchToDomain, goes through handleTokenResponse, which replaces the shared
 * mutable tokens. Before registering a launcher, each browser flow swaps in a fresh
 * AuthorizationService bound to the fragment's context and checks for a usable browser.
 */
package com.zenrorio.shieldauthlib.sso

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import com.zenrorio.shieldauthlib.Logger
import com.zenrorio.shieldauthlib.network.QueryParameter
import com.zenrorio.shieldauthlib.network.SupportedGrantType
import com.zenrorio.shieldauthlib.network.key
import com.zenrorio.shieldauthlib.network.value
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationResponse
import net.openid.appauth.AuthorizationService
import net.openid.appauth.AuthorizationServiceConfiguration
import net.openid.appauth.ClientSecretBasic
import net.openid.appauth.EndSessionRequest
import net.openid.appauth.EndSessionResponse
import net.openid.appauth.TokenRequest
import net.openid.appauth.TokenResponse

internal class PlatformSsoAndroid(
    private val config: SsoConfigExtended,
    private var authService: AuthorizationService,
    private val serviceConfig: AuthorizationServiceConfiguration,
    private var tokens: SsoTokens,
    private val authRedirectUri: Uri,
    private val postLogoutRedirectUri: Uri
) : PlatformSsoInterface {

    // =============== App Auth
    private var authLauncher: ActivityResultLauncher<Intent>? = null
    /**
     * Each launcher is a registration on the hosting activity's result registry while its browser
     * flow is pending; its own result callback or clear() unregisters it and sets it to null.
     */
    private var endSessionLauncher: ActivityResultLauncher<Intent>? = null

    /**
     * Throws ActivityNotFoundException when getBrowserDescriptor() returns null or its package equals
     * BAD_BROWSER_PACKAGE. The callers turn that into SsoError.NoBrowser before any launcher
     * fires.
     */
    private fun checkBrowser() {
        Logger.debug(TAG, "checkBrowser")

        val info = authService.browserDescriptor
        if (info != null) {
            Logger.debug(TAG, "checkBrowser", "Current browser info: " +
                    "package = '${info.packageName}', " +
                    "version = '${info.version}', " +
                    "useCustomTab = '${info.useCustomTab}'")
        }

        // A null descriptor means no browser was found for the flow; the package named by
        // BAD_BROWSER_PACKAGE is rejected the same way.
        if (authService.browserDescriptor == null || authService.browserDescriptor.packageName == BAD_BROWSER_PACKAGE) {
            throw ActivityNotFoundException()
        }
    }

    private fun clearAuthLauncher() {
        Logger.debug(TAG, "clearAuthLauncher")
        authLauncher?.unregister()
        authLauncher = null
    }

    private fun clearEndSessionLauncher() {
        Logger.debug(TAG, "clearEndSessionLauncher")
        endSessionLauncher?.unregister()
        endSessionLauncher = null
    }

    private fun exchangeToken(authResponse: AuthorizationResponse, completion: (SsoAuthResult) -> Unit) {
        Logger.debug(TAG, "exchangeToken", "AuthorizationResponse: '${authResponse.jsonSerializeString()}'")

        // The exchange request carries the authorization code from the response, with
        // config.defaultParameters added as extra parameters.
        val tokenRequest = authResponse.createTokenExchangeRequest(config.defaultParameters)
        Logger.debug(TAG, "exchangeToken", "TokenRequest: '${tokenRequest.jsonSerializeString()}'")

        // ClientSecretBasic sends the client id and secret in an HTTP Basic Authorization header;
        // the callback runs later, so completion is reached only through handleTokenResponse.
        authService.performTokenRequest(tokenRequest, ClientSecretBasic(config.appConfig.clientSecret)) { tokenResponse, tokenException ->
            handleTokenResponse(tokenResponse, tokenException, completion)
        }
    }

    /**
     * Order matters. The three code checks come first; after them, a non-blank error is reported as a
     * server error, and a blank error keeps the whole exception JSON as an internal error.
     */
    private fun getSsoError(e: AuthorizationException): SsoError {
        return if (e.isUserCancellationError) {
            SsoError.UserCancelledImplicitly
        } else if (e.isNoBrowserError) {
            SsoError.NoBrowser
        } else if (e.isNetworkError) {
            SsoError.NoNetwork
        } else if (e.error.isNullOrBlank()) {
            // Newlines in the stack trace become spaces so the whole trace stays on one log line.
            Logger.error(TAG, "AuthorizationException.ssoError", "Stack trace: '" + e.stackTraceToString().replace("\n", " ") + "'")
            SsoError.Internal(e.toJsonString())
        } else {
            SsoError.Server(e.error.orEmpty(), e.errorDescription)
        }
    }

    private fun handleAuthorizationResponse(authResponse: AuthorizationResponse?, authException: AuthorizationException?,
                                            completion: (SsoAuthResult) -> Unit) {
        Logger.debug(TAG, "handleAuthorizationResponse", "AuthorizationResponse: '${authResponse?.jsonSerializeString()}', AuthorizationException: '${authException?.toJsonString()}'")

        // A non-null response wins even when an exception was also parsed; the exception is used
        // only when the response is missing, and having neither yields an internal error.
        when {
            authResponse != null -> exchangeToken(authResponse, completion)
            authException != null -> completion(SsoAuthResult.Fail(getSsoError(authException)))
            else -> completion(SsoAuthResult.Fail(SsoError.Internal("Response & error == null")))
        }
    }

    private fun handleEndSessionResponse(endSessionResponse: EndSessionResponse?, endSessionException: AuthorizationException?): SsoError? {
        Logger.debug(TAG, "handleEndSessionResponse", "EndSessionResponse: '${endSessionResponse?.jsonSerializeString()}', AuthorizationException: '${endSessionException?.toJsonString()}'")

        // Success is signalled by returning null, and a present response counts as success even
        // when an exception is also present.
        val error: SsoError? = if (endSessionResponse == null) {
            when {
                endSessionException != null -> getSsoError(endSessionException)
                else -> SsoError.Internal("Response & error == null")
            }
        } else {
            null
        }
        return error
    }

    private fun handleTokenResponse(tokenResponse: TokenResponse?, tokenException: AuthorizationException?,
                                    completion: (SsoAuthResult) -> Unit) {
        Logger.debug(TAG, "handleTokenResponse", "TokenResponse: '${tokenResponse?.jsonSerializeString()}', AuthorizationException: '${tokenException?.toJsonString()}'")

        val result: SsoAuthResult = if (tokenResponse != null) {
            // Access and id tokens are taken from the response as they are, but the refresh token
            // falls back to the one already held: an answer with access "A2" and no refresh token
            // keeps the earlier refresh "R1".
            tokens = SsoTokens(
                tokenResponse.accessToken,
                tokenResponse.refreshToken ?: tokens.refresh,
                tokenResponse.idToken
            )
            Logger.debug(TAG, "handleTokenResponse", "Received tokens: '$tokens'")

            SsoAuthResult.Success(tokens)
        } else if (tokenException != null) {
            SsoAuthResult.Fail(getSsoError(tokenException))
        } else SsoAuthResult.Fail(SsoError.Internal("Response & error == null"))

        // completion runs exactly once per token callback; on Success it carries the same tokens
        // now stored in the field.
        completion(result)
    }

    private val AuthorizationException.isNetworkError: Boolean
        get() = code == AuthorizationException.GeneralErrors.NETWORK_ERROR.code

    /**
     * getSsoError maps the program-cancelled code to SsoError.NoBrowser, not to a cancellation.
     */
    private val AuthorizationException.isNoBrowserError: Boolean
        get() = code == AuthorizationException.GeneralErrors.PROGRAM_CANCELED_AUTH_FLOW.code

    private val AuthorizationException.isUserCancellationError: Boolean
        get() = code == AuthorizationException.GeneralErrors.USER_CANCELED_AUTH_FLOW.code

    /**
     * Outcome of one activity-result round trip: either the returned data intent or an error when
     * no data came back.
     */
    private sealed class RedirectResult {
        data class Success(val intent: Intent): RedirectResult()

        data class Fail(val error: SsoError): RedirectResult()
    }

    private fun setupLauncher(meta: Fragment, handleRedirect: (RedirectResult) -> Unit): ActivityResultLauncher<Intent>? {
        Logger.debug(TAG, "setupLauncher")

        // Returns null when the fragment has no activity, and the caller's launch is then skipped.
        // A launcher registered directly on the registry with a key is not tied to a lifecycle,
        // which is why each callback unregisters its own launcher.
        return meta.activity
            ?.activityResultRegistry
            ?.register(
                AUTH_KEY,
                StartActivityForResult()
            ) { result ->
                Logger.debug(TAG, "ActivityResultLauncher.callback", "result = '${result.resultCode}'")

                // resultCode is only logged; the outcome depends on whether a data intent came
                // back, because AppAuth carries success or error inside that intent.
                handleRedirect(result.data
                    ?.let { RedirectResult.Success(it) }
                    ?: RedirectResult.Fail(SsoError.Internal("No response intent")))
            }
    }

    override fun authAndExchange(meta: Fragment, additionalParams: Map<String, String>, completion: (SsoAuthResult) -> Unit) {
        Logger.debug(TAG, "authAndExchange", "Current tokens: '$tokens', additionalParams: '$additionalParams'")

        var error: SsoError? = null
        try {
            // The new service is created from the fragment's context before the old one is
            // disposed, so authService always refers to a live service; endSession does the same
            // swap.
            val previousAuthService = authService
            authService = AuthorizationService(meta.requireContext())
            previousAuthService.dispose()
            checkBrowser()
            // The callback unregisters its launcher first, so each registration serves a single
            // result.
            authLauncher = setupLauncher(meta) { redirect ->
                clearAuthLauncher()
                when (redirect) {
                    is RedirectResult.Success -> {
                        val authResponse = AuthorizationResponse.fromIntent(redirect.intent)
                        val authException = AuthorizationException.fromIntent(redirect.intent)
                        handleAuthorizationResponse(authResponse, authException, completion)
                    }
                    is RedirectResult.Fail -> completion(SsoAuthResult.Fail(redirect.error))
                }
            }

            // Builds an authorization-code request with scope openid; in the merged map a key in
            // additionalParams overrides the same key in config.defaultParameters, so defaults
            // {ui=a} plus {ui=b} send ui=b.
            val authIntentRequest = AuthorizationRequest.Builder(serviceConfig, config.appConfig.clientId,
                "code", authRedirectUri)
                .setScope("openid")
                .setAdditionalParameters(config.defaultParameters + additionalParams)
                .build()
            Logger.debug(TAG, "authAndExchange", "AuthorizationRequest: '${authIntentRequest.jsonSerializeString()}'")

            val authIntent = authService.getAuthorizationRequestIntent(authIntentRequest)
            // On the normal path completion is not called here; it is called later from the
            // launcher callback after the token exchange.
            authLauncher?.launch(authIntent)
        } catch (ex: ActivityNotFoundException) {
            Logger.error(TAG, "authAndExchange", "ActivityNotFoundException: '${ex.message}'")
            error = SsoError.NoBrowser
        } catch (ex: Throwable) {
            Logger.error(TAG, "authAndExchange", "Exception: '${ex}'")
            error = SsoError.Internal(ex.toString())
        }

        // completion gets a Fail here only when setup threw; otherwise this line does nothing.
        error?.let { SsoAuthResult.Fail(it) }
            ?.let { completion(it) }
    }

    override fun clear() {
        // Resets to an empty token set and unregisters both launchers, so a pending browser result
        // no longer reaches its callback.
        tokens = SsoTokens()
        clearAuthLauncher()
        clearEndSessionLauncher()
    }

    override fun endSession(meta: Fragment, additionalParams: Map<String, String>, completion: (SsoError?) -> Unit) {
        Logger.debug(TAG, "endSession", "Current tokens: '$tokens', additionalParams: '$additionalParams'")

        var error: SsoError? = null
        try {
            val previousAuthService = authService
            authService = AuthorizationService(meta.requireContext())
            previousAuthService.dispose()
            checkBrowser()

            endSessionLauncher = setupLauncher(meta) { redirect ->
                clearEndSessionLauncher()

                val endSessionError = when (redirect) {
                    is RedirectResult.Success -> {
                        val endSessionResponse = EndSessionResponse.fromIntent(redirect.intent)
                        val endSessionException = AuthorizationException.fromIntent(redirect.intent)
                        handleEndSessionResponse(endSessionResponse, endSessionException)
                    }
                    is RedirectResult.Fail -> redirect.error
                }

                // completion receives null for a successful sign-out; this method leaves the held
                // tokens unchanged.
                completion(endSessionError)
            }

            // The id token hint is read from the currently held tokens.id, so calling clear()
            // first would send the hint of an empty SsoTokens.
            val logoutIntentRequest = EndSessionRequest.Builder(serviceConfig)
                .setIdTokenHint(tokens.id)
                .setPostLogoutRedirectUri(postLogoutRedirectUri)
                .setAdditionalParameters(config.defaultParameters + additionalParams)
                .build()
            Logger.debug(TAG, "endSession", "EndSessionRequest: '${logoutIntentRequest.jsonSerializeString()}'")

            val logoutIntent = authService.getEndSessionRequestIntent(logoutIntentRequest)
            endSessionLauncher?.launch(logoutIntent)
        } catch (ex: ActivityNotFoundException) {
            Logger.error(TAG, "endSession", "ActivityNotFoundException: '$ex'")
            error = SsoError.NoBrowser
        } catch (ex: Throwable) {
            Logger.error(TAG, "endSession", "Exception: '$ex'")
            error = SsoError.Internal(ex.toString())
        }

        // Only setup failures are reported here; success and server errors arrive through the
        // launcher callback.
        error?.let { completion(it) }
    }

    override val ssoTokens: SsoTokens
        get() = tokens

    override fun refreshToken(completion: (SsoAuthResult) -> Unit) {
        Logger.debug(TAG, "refreshToken", "Current tokens: '$tokens'")

        // Uses the refresh token held now and the current authService, with no browser or
        // fragment; only config.defaultParameters are added.
        val tokenRequest = TokenRequest.Builder(serviceConfig, config.appConfig.clientId)
            .setGrantType(SupportedGrantType.REFRESH_TOKEN.value)
            .setScope("openid")
            .setRefreshToken(tokens.refresh)
            .setAdditionalParameters(config.defaultParameters)
            .build()
        Logger.debug(TAG, "refreshToken", "TokenRequest: '${tokenRequest.jsonSerializeString()}'")

        authService.performTokenRequest(tokenRequest, ClientSecretBasic(config.appConfig.clientSecret)) { tokenResponse, tokenException ->
            handleTokenResponse(tokenResponse, tokenException, completion)
        }
    }

    override fun switchToDomain(domainCode: String, completion: (SsoAuthResult) -> Unit) {
        Logger.debug(TAG, "switchToDomain('$domainCode')", "Current tokens: '$tokens'")

        // The domain code is sent as an extra parameter under QueryParameter.SMART_CARD_ID.key and
        // overrides any default that has the same key.
        val additionalParams = mapOf(QueryParameter.SMART_CARD_ID.key to domainCode)
        // Same request shape as refreshToken but with the SWITCH_ABONENT grant type;
        // handleTokenResponse stores the answer as the new tokens.
        val tokenRequest = TokenRequest.Builder(serviceConfig, config.appConfig.clientId)
            .setGrantType(SupportedGrantType.SWITCH_ABONENT.value)
            .setScope("openid")
            .setRefreshToken(tokens.refresh)
            .setAdditionalParameters(config.defaultParameters + additionalParams)
            .build()
        Logger.debug(TAG, "switchToDomain", "TokenRequest: '${tokenRequest.jsonSerializeString()}'")

        authService.performTokenRequest(tokenRequest, ClientSecretBasic(config.appConfig.clientSecret)) { tokenResponse, tokenException ->
            handleTokenResponse(tokenResponse, tokenException, completion)
        }
    }

    companion object {
        private const val TAG = "PlatformSsoAndroid"

        /**
         * Fixed registry key shared by the sign-in and sign-out launchers.
         */
        private const val AUTH_KEY = "com.zenrorio.shieldauthlib.android.auth"
        private const val BAD_BROWSER_PACKAGE = "com.google.android.tv.frameworkpackagestubs"

        fun construct(
            config: SsoConfigExtended,
            tokens: SsoTokens,
            context: Context
        ): PlatformSsoAndroid? {
            // Any failure while parsing the endpoints and redirect URLs or while creating the
            // service makes construct return null instead of throwing.
            return try {
                val authorizationEndpoint = Uri.parse(config.endpoints.authorization)
                val tokenEndpoint = Uri.parse(config.endpoints.token)
                val endSessionEndpoint = Uri.parse(config.endpoints.endSession)

                // The registration endpoint is passed as null; only the authorization, token and
                // end-session endpoints are set.
                val openidConfig = AuthorizationServiceConfiguration(authorizationEndpoint,
                    tokenEndpoint, null, endSessionEndpoint)
                val authRedirectUri = Uri.parse(config.appConfig.authRedirectUrl)
                val postLogoutRedirectUri = Uri.parse(config.appConfig.logoutRedirectUrl)

                val authService = AuthorizationService(context)
                PlatformSsoAndroid(config, authService, openidConfig, tokens, authRedirectUri,
                    postLogoutRedirectUri)
            } catch (ex: Throwable) {
                null
            }
        }
    }
}
