/*
 * Builds one authentication client per instance id and routes its calls to the server. The
 * companion's construct creates a storage keyed by the id, a RequestHandler, and an SsoAuth whose
 * endpoints come from that handler, then wires them into the class. Each request method builds a
 * request through the handler and turns the response into a result or a ShieldMessage with
 * decodeOptionalResponse, which is then passed to the caller's completion. When SsoAuth reports a
 * clear, the instance wipes sso and storage before telling the caller's listener.
 */
package com.zenrorio.shieldauthlib

import com.zenrorio.shieldauthlib.network.AuthPath
import com.zenrorio.shieldauthlib.network.QueryParameter
import com.zenrorio.shieldauthlib.network.RequestHandler
import com.zenrorio.shieldauthlib.network.ResponseData
import com.zenrorio.shieldauthlib.network.SsoPath
import com.zenrorio.shieldauthlib.network.key
import com.zenrorio.shieldauthlib.sso.SsoAuth
import com.zenrorio.shieldauthlib.sso.SsoConfigExtended
import com.zenrorio.shieldauthlib.sso.SsoEndpoints
import io.ktor.http.HttpStatusCode
import kotlinx.serialization.decodeFromString

/**
 * The listener held here is the id-tagged adapter made in construct, so onClear reaches the caller
 * without an argument.
 */
class ShieldAuthLib internal constructor(
    internal val sso: SsoAuth,
    private val storage: PlatformStorageInterface,
    private val listener: ShieldAuthLibListenerInternal,
    private val requestHandler: RequestHandler,
) {
    companion object {
        private const val TAG = "ShieldAuthLib"
        /**
         * Joined with the instance id in construct, so instance 7 uses storage "SHIELD_STORAGE_7"
         * and separate ids never share stored data.
         */
        private const val STORAGE_NAME = "SHIELD_STORAGE"

        /**
         * Returns null when the platform storage cannot be created or when SsoAuth.construct
         * returns null; in either case no instance exists.
         */
        fun construct(
            instanceId: Long,
            shieldConfig: ShieldAuthConfig,
            ssoConfig: com.zenrorio.shieldauthlib.sso.SsoConfig,
            context: android.content.Context,
            listener: ShieldAuthLibListener? = null,
        ): ShieldAuthLib? {
            Logger.debug(
                TAG,
                "construct",
                "Parameters: instanceId = '${instanceId}', shieldConfig = '${shieldConfig}', ssoConfig = '${ssoConfig}'"
            )
            // The message language is set from the config before any storage or network objects
            // are built.
            ShieldMessage.setLanguage(shieldConfig.language)
            val storage = PlatformStorageConstructor.construct("${STORAGE_NAME}_${instanceId}", context)
            return if (storage != null) {
                val requestHandler = RequestHandler(shieldConfig)
                // The SSO authorization, token and end-session URLs are all resolved by the same
                // handler used for auth requests, and appType and partnerCode are attached as
                // extra query parameters.
                val ssoEndpoints = SsoConfigExtended(
                    ssoConfig, SsoEndpoints(
                        authorization = requestHandler.getUrlFor(SsoPath.AUTH),
                        token = requestHandler.getUrlFor(SsoPath.TOKEN),
                        endSession = requestHandler.getUrlFor(SsoPath.END_SESSION)
                    ), mapOf(
                        QueryParameter.APP_TYPE.key to shieldConfig.appType,
                        QueryParameter.PARTNER_CODE.key to shieldConfig.partnerCode,
                    )
                )
                val sso = SsoAuth.construct(ssoEndpoints, context, storage, requestHandler)
                // Adapts the caller's optional listener by adding the instance id; if no listener
                // was given, a clear notifies nobody.
                val internalListener = object : ShieldAuthLibListenerInternal {
                    override fun onClear() {
                        listener?.onClear(instanceId)
                    }

                }
                if (sso != null) {
                    ShieldAuthLib(sso, storage, internalListener, requestHandler)
                } else null
            } else null
        }

        /**
         * Yields a string such as "SA 1.2 KT", with the build version between the two fixed
         * markers.
         */
        fun getVersion(): String {
            return "SA ${BuildKonfig.version} KT"
        }
    }

    /**
     * Assigning here replaces any listener sso held before, so an SSO clear always passes through
     * this instance first.
     */
    init {
        sso.listener = object : ShieldAuthLibListenerInternal {
            override fun onClear() {
                // Local sso and storage data are wiped before the outer listener runs, so a caller
                // reacting to onClear sees an already cleared state.
                this@ShieldAuthLib.clear()
                listener.onClear()
            }

        }
    }


    /**
     * Updates both the handler used for later requests and the language of ShieldMessage texts.
     */
    fun setLanguage(language: Language) {
        Logger.debug(TAG, "setLanguage", "language = '${language}'")
        requestHandler.setLanguage(language)
        ShieldMessage.setLanguage(language)
    }

    fun setUserAgent(agent: String) {
        Logger.debug(TAG, "setUserAgent", "agent = '${agent}'")
        requestHandler.setUserAgent(agent)
    }

    /**
     * Clears sso first, then this instance's storage; unlike the SSO-triggered path, it does not
     * notify the listener.
     */
    fun clear() {
        sso.clear()
        storage.clear()
    }

    /**
     * Every identifier is optional, and whichever ones are given are sent together with the
     * handler's device type.
     */
    internal fun signUp(
        phone: String? = null,
        login: String? = null,
        password: String? = null,
        email: String? = null,
        id: String? = null,
        completion: (VerificationInfo?, ShieldMessage?) -> Unit
    ) {
        // A non-null password is logged as "***"; a missing one is logged as "null".
        Logger.debug(
            TAG,
            "signUp",
            "phone = '${phone}', login = '${login}', password = '${password?.let { "***" }}', email = '${email}', id = '${id}'"
        )
        val request = requestHandler.fillRequest(
            AuthPath.SIGN_UP,
            SignUp(
                phone = phone,
                login = login,
                password = password,
                email = email,
                id = id,
                deviceType = requestHandler.deviceType
            )
        )
        requestHandler.request(request) { response ->
            val result = response.decodeOptionalResponse<VerificationInfo>()
            completion(result.first, result.second)
        }
    }

    /**
     * Maps a response to (result, error). A null response gives INTERNAL. 200 decodes the body as
     * T. 204 gives NO_SHIELD unless T? can hold Unit. Any other code decodes the body as an error
     * list, so a 401 with valid error JSON yields (null, its message). Any exception while
     * decoding gives NO_SHIELD.
     */
    private inline fun <reified T : Any> ResponseData?.decodeOptionalResponse(): Pair<T?, ShieldMessage?> {
        Logger.debug(requestHandler.tag, "decodeOptionalResponse", "response = '${this}'")
        return try {
            val response = this
            if (response != null) {
                // fromValue turns the raw integer code into a status so it can be compared with OK
                // and NoContent.
                when (HttpStatusCode.fromValue(response.code)) {
                    HttpStatusCode.OK -> {
                        // The function is inline with a reified T, so this `is` check tests the
                        // real T at runtime. The body is decoded only when Unit is not a T?;
                        // otherwise Unit is returned cast to T?.
                        val success = if (Unit !is T?) {
                            requestHandler.commonJson.decodeFromString<T?>(response.body)
                        } else Unit as T?
                        success to null
                    }
                    HttpStatusCode.NoContent -> {
                        // Same type test as above. Here a T that cannot hold Unit is reported as
                        // NO_SHIELD rather than decoded.
                        if (Unit !is T?) {
                            null to ShieldMessage.get(ShieldError.NO_SHIELD)
                        } else (Unit as T?) to null
                    }
                    else -> {
                        // The error body is parsed inside the try, so a body that is not a valid
                        // error list ends in the catch below as NO_SHIELD.
                        null to response.tryDecodeResponse()
                    }
                }
            } else {
                Logger.error(requestHandler.tag, "decodeOptionalResponse", "No response data")
                null to ShieldMessage.get(ShieldError.INTERNAL)
            }
        } catch (e: Throwable) {
            // Catching Throwable covers parse failures from both the success body and the error
            // body.
            Logger.error(requestHandler.tag, "decodeOptionalResponse", "Decoding exception: '${e}'")
            null to ShieldMessage.get(ShieldError.NO_SHIELD)
        }
    }

    /**
     * Decodes the body as a DrmErrorList and turns it into a ShieldMessage. It does not catch a
     * parse failure itself and relies on the caller's try block.
     */
    private inline fun ResponseData.tryDecodeResponse(): ShieldMessage? {
        Logger.error(requestHandler.tag, "tryDecodeResponse", "Not OK, trying to parse error json")
        val errors = requestHandler.commonJson.decodeFromString<DrmErrorList>(this.body)
        return errors.getShieldMessage()
    }

    /**
     * Sends only login and password, without a device type; a 200 body decodes to AuthInfo.
     */
    internal fun signInWithPassword(
        login: String,
        password: String,
        completion: (AuthInfo?, ShieldMessage?) -> Unit
    ) {
        Logger.debug(TAG, "signInWithPassword", "login = '${login}', password = '***'")
        val request = requestHandler.fillRequest(
            AuthPath.SIGN_IN_PASSWORD,
            LoginPassword(login = login, password = password)
        )
        requestHandler.request(request) { response ->
            val result = response.decodeOptionalResponse<AuthInfo>()
            completion(result.first, result.second)
        }
    }

    /**
     * The code is sent as confirmCode together with the device type; success decodes to AuthInfo.
     */
    internal fun confirmSignUp(
        login: String,
        code: String,
        completion: (AuthInfo?, ShieldMessage?) -> Unit
    ) {
        Logger.debug(TAG, "confirmSignUp", "login = '${login}', code = '***'")
        val request = requestHandler.fillRequest(
            AuthPath.CONFIRM_SIGN_UP,
            SignUpConfirm(
                login = login,
                confirmCode = code,
                deviceType = requestHandler.deviceType
            )
        )
        requestHandler.request(request) { response ->
            val result = response.decodeOptionalResponse<AuthInfo>()
            completion(result.first, result.second)
        }
    }

    /**
     * Only the offer's message text reaches the caller. It is null whenever decoding produced no
     * Offer.
     */
    internal fun requestOffer(completion: (String?, ShieldMessage?) -> Unit) {
        Logger.debug(TAG, "requestOffer")
        val request = requestHandler.fillRequest(AuthPath.OFFER)
        requestHandler.request(request) { response ->
            val result = response.decodeOptionalResponse<Offer>()
            completion(result.first?.message, result.second)
        }
    }

    /**
     * Picks a source in this order. An authorized SSO session supplies a fresh access token, and
     * the token argument is ignored. Otherwise a non-null token is exchanged with the server. With
     * neither, INTERNAL is reported without any request.
     */
    internal fun requestPersonalOfficeToken(
        token: String? = null,
        completion: (PersonalOfficeTokenInfo?, ShieldMessage?) -> Unit
    ) {
        Logger.debug(TAG, "requestPersonalOfficeToken", "token = '${token?.let { "***" }}'")
        if (sso.authorized) {
            sso.requestFreshAccessToken { ssoTokenInfo, ssoError ->
                if (ssoTokenInfo != null) {
                    completion(PersonalOfficeTokenInfo(ssoTokenInfo.token), null)
                } else {
                    completion(null, ssoError)
                }
            }
        } else if (token != null) {
            val request = requestHandler.fillRequest(
                uri = AuthPath.REQUEST_PERSONAL_OFFICE_TOKEN,
                additionalParameters = mapOf(QueryParameter.TOKEN to token)
            )
            requestHandler.request(request) { response ->
                val result = response.decodeOptionalResponse<PersonalOfficeTokenInfoJson>()
                // The decoded value, possibly null, is handed to PersonalOfficeTokenInfo.create,
                // and the decode error is passed alongside.
                completion(PersonalOfficeTokenInfo.create(result.first), result.second)
            }
        } else {
            completion(null, ShieldMessage.get(ShieldError.INTERNAL))
        }
    }

    /**
     * Sends only the login; a 200 body decodes to SubscriberSearchResult.
     */
    internal fun searchSubscriberId(
        login: String,
        completion: (SubscriberSearchResult?, ShieldMessage?) -> Unit
    ) {
        Logger.debug(TAG, "searchSubscriberId", "login = '${login}'")
        val request = requestHandler.fillRequest(
            AuthPath.SEARCH_SUBSCRIBER, LoginOnly(
                login = login
            )
        )
        requestHandler.request(request) { response ->
            val result = response.decodeOptionalResponse<SubscriberSearchResult>()
            completion(result.first, result.second)
        }
    }

    /**
     * Unlike confirmSignUp, no device type is sent with the login and code.
     */
    internal fun signInWithVerificationCode(
        login: String,
        code: String,
        completion: (AuthInfo?, ShieldMessage?) -> Unit
    ) {
        Logger.debug(TAG, "signInWithVerificationCode", "login = '${login}', code = '***'")
        val request = requestHandler.fillRequest(
            AuthPath.SIGN_IN_CODE,
            LoginCode(
                login = login,
                confirmCode = code
            ),
        )
        requestHandler.request(request) { response ->
            val result = response.decodeOptionalResponse<AuthInfo>()
            completion(result.first, result.second)
        }
    }

    /**
     * Sends the login to request a code; the returned VerificationInfo has the same type as the
     * one from signUp.
     */
    internal fun requestVerificationCode(
        login: String,
        completion: (VerificationInfo?, ShieldMessage?) -> Unit
    ) {
        Logger.debug(TAG, "requestVerificationCode", "login = '${login}'")
        val request = requestHandler.fillRequest(
            AuthPath.REQUEST_VERIFICATION,
            LoginOnly(login = login)
        )
        requestHandler.request(request) { response ->
            val result = response.decodeOptionalResponse<VerificationInfo>()
            completion(result.first, result.second)
        }
    }


}
