/*
 * Manages single sign-on tokens for the library on top of a platform-specific handler.
 * Construction reads saved tokens from storage and gives them to that handler. Each result from
 * sign-in, refresh or domain switch then passes through handleAuthResult, which saves the new
 * tokens and reduces the result to one access token or one error. Token checks and user-info
 * requests refresh the token and retry once when the server rejects the access token with a
 * matching code. Sign-in and domain-switch failures wipe the saved tokens; sign-out wipes them on
 * success or on two specific error codes.
 */
package com.zenrorio.shieldauthlib.sso

import android.content.Context
import androidx.fragment.app.Fragment
import com.zenrorio.shieldauthlib.AuthInfo
import com.zenrorio.shieldauthlib.CheckToken
import com.zenrorio.shieldauthlib.Logger
import com.zenrorio.shieldauthlib.PersonalOfficeInfo
import com.zenrorio.shieldauthlib.PlatformStorageInterface
import com.zenrorio.shieldauthlib.ShieldAuthLibListenerInternal
import com.zenrorio.shieldauthlib.ShieldError
import com.zenrorio.shieldauthlib.ShieldMessage
import com.zenrorio.shieldauthlib.ShieldServerError
import com.zenrorio.shieldauthlib.UserInfo
import com.zenrorio.shieldauthlib.getShieldMessage
import com.zenrorio.shieldauthlib.network.HeaderParameter
import com.zenrorio.shieldauthlib.network.QueryParameter
import com.zenrorio.shieldauthlib.network.RequestHandler
import com.zenrorio.shieldauthlib.network.SsoPath
import com.zenrorio.shieldauthlib.network.key
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString

/**
 * Holds no tokens itself: every token read goes through ssoHandler.ssoTokens, and persisted copies
 * live in storage under STORAGE_KEY.
 */
internal class SsoAuth(
    private val storage: PlatformStorageInterface,
    private val ssoHandler: PlatformSsoInterface,
    private val requestHandler: RequestHandler
) {
    /**
     * The only callback made on it is onClear, and only from handleAuthResult when a refresh fails
     * with ERROR_AUTH_SSO_6.
     */
    internal var listener: ShieldAuthLibListenerInternal? = null

    internal companion object {
        private const val STORAGE_KEY = "SSO_TOKENS"
        private const val TAG = "SsoAuth"
        /**
         * Returns null when PlatformSsoConstructor cannot build a handler for this config. Missing
         * or unreadable saved tokens do not stop construction: the handler then starts with an
         * empty SsoTokens.
         */
        internal fun construct(
            config: SsoConfigExtended,
            context: Context,
            storage: PlatformStorageInterface,
            requestHandler: RequestHandler
        ): SsoAuth? {
            var tokens = SsoTokens()
            storage.read(STORAGE_KEY)?.let {
                // A decode failure is only logged, so a corrupt stored value leaves tokens at the
                // empty default instead of throwing out of construct.
                try {
                    tokens = requestHandler.commonJson.decodeFromString<SsoTokens>(it)
                } catch (e: Exception) {
                    Logger.error(TAG, "init", "Failed to load tokens: '${e.message}'")
                }
            }
            Logger.debug(TAG, "init", "Loaded tokens: '$tokens'")
            return PlatformSsoConstructor
                .construct(
                    config = config,
                    tokens = tokens,
                    context = context
                )
                ?.let {
                    SsoAuth(
                        storage = storage,
                        ssoHandler = it,
                        requestHandler = requestHandler
                    )
                }
        }
    }

    /**
     * Removes the persisted copy first and then asks the handler to drop its own tokens, so later
     * reads through ssoHandler.ssoTokens see the cleared state.
     */
    internal fun clear() {
        storage.remove(STORAGE_KEY)
        ssoHandler.clear()
    }

    /**
     * True only when both tokens are non-null; a blank string still counts as present.
     */
    internal val authorized: Boolean
        get() = ssoHandler.ssoTokens.access != null && ssoHandler.ssoTokens.refresh != null

    /**
     * Reduces an SsoAuthResult to what callers need: the access token on success, or one
     * ShieldMessage on failure.
     */
    private sealed class TokenResult {
        data class Success(val access: String) : TokenResult()
        data class Fail(val error: ShieldMessage) : TokenResult()
    }

    /**
     * Callers that refresh tokens keep the default true, so an ERROR_AUTH_SSO_6 refresh failure
     * wipes tokens and tells the listener. signIn and switchToDomain pass false and do their own
     * clearing on every failure. Any exception thrown here, including one from encoding or
     * storage, becomes an INTERNAL failure.
     */
    private fun handleAuthResult(result: SsoAuthResult, clearAndNotifyOnSpecError: Boolean = true): TokenResult {
        Logger.debug(TAG, "handleAuthResult", "SsoAuthResult = '$result'")
        return try {
            when (result) {
                is SsoAuthResult.Fail -> {
                    val error = result.error.getShieldMessage()
                    if (clearAndNotifyOnSpecError && error.code == ShieldServerError.ERROR_AUTH_SSO_6.code) {
                        clear()
                        listener?.onClear()
                    }
                    TokenResult.Fail(error)
                }
                is SsoAuthResult.Success -> {
                    // Tokens are saved before the access token is checked, so a success with a
                    // blank access token is still persisted even though the caller receives
                    // INTERNAL.
                    storage.write(STORAGE_KEY, requestHandler.commonJson.encodeToString(result.tokens))
                    result.tokens.access.let { access ->
                        if (access.isNullOrBlank()) {
                            TokenResult.Fail(ShieldMessage.get(ShieldError.INTERNAL))
                        } else {
                            TokenResult.Success(access)
                        }
                    }
                }
            }
        } catch (e: Throwable) {
            Logger.error(TAG, "signIn", "Exception caught: '$e'")
            TokenResult.Fail(ShieldMessage.get(ShieldError.INTERNAL))
        }.also {
            // The result type only, so the access token is not written to the log
            Logger.debug(TAG, "handleAuthResult", "TokenResult = '${it.javaClass.simpleName}'")
        }
    }

    /**
     * Validates the stored access token with the server. If the server answers ERROR_SSO_TOKEN_2,
     * it refreshes once and checks the new token through reCheckToken, which never refreshes
     * again, so there is no retry loop. With no access token stored, it fails with INTERNAL and
     * makes no request.
     */
    fun requestFreshAccessToken(completion: (PersonalOfficeInfo?, ShieldMessage?) -> Unit) {
        Logger.debug(TAG, "requestFreshAccessToken")
        val token = ssoHandler.ssoTokens.access
        if (token != null) {
            restCheckToken(token) { info, error ->
                Logger.debug(TAG, "requestFreshAccessToken", "restCheckToken completion result = '$info', '$error'")
                // An error whose code is null does not count as an error here; control falls
                // through to the info check.
                if (error?.code != null) {
                    if (error.code == ShieldServerError.ERROR_SSO_TOKEN_2.code) {
                        ssoHandler.refreshToken { result ->
                            handleAuthResult(result).let {
                                when (it) {
                                    is TokenResult.Fail -> {
                                        completion(null, it.error)
                                    }
                                    is TokenResult.Success -> {
                                        reCheckToken(
                                            token = it.access,
                                            completion = completion
                                        )
                                    }
                                }
                            }
                        }
                    } else {
                        completion(null, error)
                    }
                } else if (info != null) {
                    // The token paired with the info is the one just checked, not a token re-read
                    // from the handler.
                    completion(PersonalOfficeInfo.create(info, token), null)
                } else {
                    // Neither info nor an error code came back, so the caller gets INTERNAL
                    // instead of two nulls.
                    completion(null, ShieldMessage.get(ShieldError.INTERNAL))
                }
            }
        } else {
            completion(null, ShieldMessage.get(ShieldError.INTERNAL))
        }
    }

    /**
     * A one-shot check used after a refresh. Success needs info and no error; otherwise the error
     * is passed on as is, which can be null when the server gave neither.
     */
    private fun reCheckToken(token: String, completion: (PersonalOfficeInfo?, ShieldMessage?) -> Unit) {
        Logger.debug(TAG, "reCheckToken", "Params: token = '***'")
        restCheckToken(token) { info, error ->
            Logger.debug(TAG, "reCheckToken", "restCheckToken completion result = '$info', '$error'")
            if (info != null && error == null) {
                completion(PersonalOfficeInfo.create(info, token), null)
            } else {
                completion(null, error)
            }
        }
    }

    /**
     * Sends the token as a Bearer header together with app type and partner code.
     * decodeOptionalResponse yields a pair whose first part is the payload and whose second part
     * is the error, and both are forwarded unchanged.
     */
    private fun restCheckToken(accessToken: String, completion: (CheckToken?, ShieldMessage?) -> Unit) {
        Logger.debug(TAG, "restCheckToken")
        val data = requestHandler.fillRequest(
            uri = SsoPath.CHECK,
            additionalParameters = mutableMapOf(
                QueryParameter.APP_TYPE to requestHandler.appType,
                QueryParameter.PARTNER_CODE to requestHandler.partnerCode
            ),
            additionalHeaders = mapOf(HeaderParameter.AUTHORIZATION to "Bearer $accessToken"),
        )
        requestHandler.request(data) {
            Logger.debug(TAG, "restCheckToken", "Response = '$it'")
            requestHandler.decodeOptionalResponse<CheckToken>(it).let {
                completion(it.first, it.second)
            }
        }
    }

    /**
     * Retries once, after a refresh, only for ERROR_SSO_TOKEN_3. Every other result, including any
     * other error code, goes straight to the caller. The retry calls restUserInfo directly, so a
     * second rejection is reported instead of refreshed again.
     */
    fun requestUserInfo(completion: (UserInfo?, ShieldMessage?) -> Unit) {
        Logger.debug(TAG, "requestUserInfo")
        val token = ssoHandler.ssoTokens.access
        if (token != null) {
            restUserInfo(token) { userInfo, error ->
                Logger.debug(TAG, "requestUserInfo", "restUserInfo completion result = '$userInfo', '$error'")
                if (error == null || error.code != ShieldServerError.ERROR_SSO_TOKEN_3.code) {
                    completion(userInfo, error)
                } else {
                    ssoHandler.refreshToken { result ->
                        handleAuthResult(result).let {
                            when (it) {
                                is TokenResult.Fail -> {
                                    completion(null, it.error)
                                }
                                is TokenResult.Success -> {
                                    restUserInfo(it.access, completion)
                                }
                            }
                        }
                    }
                }
            }
        } else {
            completion(null, ShieldMessage.get(ShieldError.INTERNAL))
        }
    }

    /**
     * Unlike restCheckToken, this request carries the access token as a query parameter and sends
     * no extra headers.
     */
    private fun restUserInfo(accessToken: String, completion: (UserInfo?, ShieldMessage?) -> Unit) {
        Logger.debug(TAG, "restUserInfo")
        val data = requestHandler.fillRequest(
            uri = SsoPath.USER_INFO,
            additionalParameters = mutableMapOf(
                QueryParameter.ACCESS_TOKEN to accessToken,
                QueryParameter.APP_TYPE to requestHandler.appType,
                QueryParameter.PARTNER_CODE to requestHandler.partnerCode
            ),
            additionalHeaders = emptyMap()
        )
        requestHandler.request(data) {
            Logger.debug(TAG, "restUserInfo", "Response = '$it'")
            requestHandler.decodeOptionalResponse<UserInfo>(it).let {
                completion(it.first, it.second)
            }
        }
    }

    /**
     * The QR flag is sent as the string "true" or "false". Failures clear all tokens without
     * notifying the listener, because handleAuthResult gets false here.
     */
    fun signIn(
        meta: Fragment,
        qrCode: Boolean = false,
        completion: (AuthInfo?, ShieldMessage?) -> Unit
    ) {
        ssoHandler.authAndExchange(
            meta = meta,
            additionalParams = mapOf(QueryParameter.QR_CODE.key to qrCode.toString())
        ) { result ->
            handleAuthResult(result, false).let {
                when (it) {
                    is TokenResult.Fail -> {
                        clear()
                        completion(null, it.error)
                    }
                    is TokenResult.Success -> {
                        completion(AuthInfo(token = it.access), null)
                    }
                }
            }
        }
    }

    /**
     * Fails with INTERNAL before contacting the handler when both tokens are not present. The
     * delete flag is sent as a string, and the token is added only when given and never logged.
     */
    fun signOut(
        meta: Fragment,
        delete: Boolean = false,
        token: String? = null,
        completion: (ShieldMessage?) -> Unit
    ) {
        Logger.debug(TAG, "signOut", "Params: delete = '$delete', token = '${if (token != null) "***" else null}'")
        if (!authorized) {
            completion(ShieldMessage.get(ShieldError.INTERNAL))
        } else {
            val params = mutableMapOf<String, String>(QueryParameter.DELETE_ACCOUNT.key to delete.toString())
            if (token != null) {
                params[QueryParameter.DRM_TOKEN.key] = token
            }
            ssoHandler.endSession(
                meta = meta,
                additionalParams = params
            ) { error ->
                Logger.debug(TAG, "signOut", "Completion result = '$error'")
                // A null code, as when the handler reports no error, means the session ended:
                // tokens are cleared and the caller receives no error.
                error?.getShieldMessage().also {
                    when (it?.code) {
                        null -> {
                            clear()
                            completion(null)
                        }
                        // These two codes also clear the local tokens, but the error is still
                        // reported; any other error keeps the tokens so the session remains
                        // usable.
                        ShieldError.ERROR_AUTH_SSO_9.code,
                        ShieldError.ERROR_AUTH_SSO_CANCEL_2.code -> {
                            clear()
                            completion(it)
                        }
                        else -> {
                            completion(it)
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds an end-session request without the handler. Its map is keyed by QueryParameter values
     * rather than by .key strings, and it adds IS_REST plus the current access token when one
     * exists. Only the error half of the decoded response reaches the completion.
     */
    private fun restEndSession(delete: Boolean = false, token: String? = null, completion: (ShieldMessage?) -> Unit) {
        Logger.debug(TAG, "restEndSession")
        val params = mutableMapOf(
            QueryParameter.APP_TYPE to requestHandler.appType,
            QueryParameter.PARTNER_CODE to requestHandler.partnerCode,
            QueryParameter.DELETE_ACCOUNT to delete.toString(),
            QueryParameter.IS_REST to true.toString()
        )
        if (token != null) {
            params[QueryParameter.DRM_TOKEN] = token
        }
        ssoHandler.ssoTokens.access?.let {
            params[QueryParameter.ACCESS_TOKEN] = it
        }
        val data = requestHandler.fillRequest(
            uri = SsoPath.END_SESSION,
            additionalParameters = params,
            additionalHeaders = emptyMap()
        )
        requestHandler.request(data) {
            Logger.debug(TAG, "restEndSession", "Response = '$it'")
            requestHandler.decodeOptionalResponse<Unit>(it).let {
                completion(it.second)
            }
        }
    }

    /**
     * Checks run in order: not authorized gives ERROR_AUTH_SSO_13, and then an exact string match
     * of the two domains gives ERROR_AUTH_SSO_14. Either check fails without touching the handler
     * or the stored tokens.
     */
    fun switchToDomain(
        currentDomain: String,
        newDomain: String,
        completion: (AuthInfo?, ShieldMessage?) -> Unit
    ) {
        Logger.debug(TAG, "switchToDomain", "Params: currentDomain = '$currentDomain', newDomain = '$newDomain'")
        if (!authorized) {
            completion(null, ShieldMessage.get(ShieldError.ERROR_AUTH_SSO_13))
        } else if (newDomain == currentDomain) {
            completion(null, ShieldMessage.get(ShieldError.ERROR_AUTH_SSO_14))
        } else {
            ssoHandler.switchToDomain(newDomain) { result ->
                handleAuthResult(result, false).let {
                    when (it) {
                        is TokenResult.Fail -> {
                            // A failed switch clears all tokens, so the user is signed out of the
                            // current domain as well.
                            clear()
                            completion(null, it.error)
                        }
                        is TokenResult.Success -> {
                            completion(AuthInfo(token = it.access), null)
                        }
                    }
                }
            }
        }
    }
}
