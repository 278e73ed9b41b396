/*
 * Wraps a configuration and message server behind typed callback calls. Each public request method
 * builds a URL from the path and query parameters, including the app type fixed at construction
 * where it applies. It sends the request through RequestHandler with the current default headers.
 * It then turns the reply into either a decoded JSON object or a CmMessage and passes both to the
 * caller's completion. The language and user agent are mutable shared state that every request
 * reads, so setters affect only requests made after them.
 */
package com.zenrorio.mobilecmlib.public_

import com.zenrorio.mobilecmlib.BuildKonfig
import com.zenrorio.mobilecmlib.Logger
import com.zenrorio.mobilecmlib.network.Param
import com.zenrorio.mobilecmlib.network.Path
import com.zenrorio.mobilecmlib.network.QueryParam
import com.zenrorio.mobilecmlib.network.RequestData
import com.zenrorio.mobilecmlib.network.RequestHandler
import com.zenrorio.mobilecmlib.network.ResponseData
import com.zenrorio.mobilecmlib.network.UrlBuilder
import com.zenrorio.mobilecmlib.network.probablyNoInternet
import com.zenrorio.mobilecmlib.productName
import com.zenrorio.mobilecmlib.public_.json.ConfigParamsList
import com.zenrorio.mobilecmlib.public_.json.ErrorListJson
import com.zenrorio.mobilecmlib.public_.json.OperatorInfo
import com.zenrorio.mobilecmlib.public_.json.OperatorNumericMessagesList
import com.zenrorio.mobilecmlib.public_.json.OperatorSymbolicMessagesList
import com.zenrorio.mobilecmlib.public_.json.OperatorsList
import io.ktor.http.HttpStatusCode
import kotlinx.serialization.decodeFromString

class CmLib(appType: AppType, serverAddress: String) {
    private val appType = appType
    private val tag = "CmLib"
    private val urlBuilder = UrlBuilder(serverAddress)
    /**
     * Requests send Russian as Accept-Language until setLanguage is called.
     */
    private var language = Language.RU
    /**
     * Default agent joins the product name and library version, for example "<product>.CMLib/1.0"
     * when the version is 1.0.
     */
    private var userAgent = "${productName()}.CMLib/${BuildKonfig.version}"

    /**
     * Turns any reply into a (value, message) pair and never throws. A null reply maps to
     * INTERNAL. 200 decodes the body, the no-internet and timeout codes map to fixed errors, and
     * other codes read the first entry of an ErrorListJson body. A 404 with errors [{code: "X",
     * title: "T"}] yields (null, CmMessage("X", "T")). An empty error list yields BAD_RESPONSE.
     */
    private inline fun <reified T> decodeOptionalResponse(response: ResponseData?): Pair<T?, CmMessage?> {
        Logger.debug(tag, "decodeOptionalResponse", "response = $response")

        return try {
            when {
                response == null -> {
                    Logger.error(tag, "decodeOptionalResponse", "No response data")
                    Pair(null, CmMessage.get(CmError.INTERNAL))
                }
                else ->  when (response.code) {
                    // Decoding as nullable T means a literal JSON null body gives (null, null), so
                    // callers can receive neither a value nor an error.
                    HttpStatusCode.OK.value -> Pair(RequestHandler.commonJson.decodeFromString<T?>(response.body), null)
                    HttpStatusCode.probablyNoInternet.value -> Pair(null, CmMessage.get(CmError.NO_INTERNET))
                    HttpStatusCode.RequestTimeout.value -> Pair(null, CmMessage.get(CmError.NO_SERVER))

                    else -> {
                        Logger.error(tag, "tryDecodeResponse", "Not OK, trying to parse error json")
                        val error = RequestHandler.commonJson.decodeFromString<ErrorListJson>(response.body).errors.firstOrNull()
                        if (error != null) Pair(null, CmMessage(error.code, error.title))
                        else Pair(null, CmMessage.get(CmError.BAD_RESPONSE))
                    }
                }
            }
        }
        catch (t: Throwable) {
            Logger.error(tag, "decodeOptionalResponse", "Decoding exception: $t")
            Pair(null, CmMessage.get(CmError.BAD_RESPONSE))
        }
    }

    /**
     * Built fresh for every request, so the latest language and user agent are always sent.
     */
    private fun getDefHeaders(): HashMap<String, String> {
        return hashMapOf("Accept-Language" to language.header,
            "User-Agent" to userAgent)
    }

    /**
     * Same status mapping as decodeOptionalResponse but for a non-null reply and non-null T, and
     * without a try block, so a decoding exception reaches the caller.
     */
    private inline fun <reified T> tryDecodeResponse(response: ResponseData): Pair<T?, CmMessage?> {
        return when (response.code) {
            HttpStatusCode.OK.value -> Pair(RequestHandler.commonJson.decodeFromString<T>(response.body), null)
            HttpStatusCode.probablyNoInternet.value -> Pair(null, CmMessage.get(CmError.NO_INTERNET))
            HttpStatusCode.RequestTimeout.value -> Pair(null, CmMessage.get(CmError.NO_SERVER))

            else -> {
                Logger.error(tag, "tryDecodeResponse", "Not OK, trying to parse error json")
                val error = RequestHandler.commonJson.decodeFromString<ErrorListJson>(response.body).errors.firstOrNull()
                if (error != null) Pair(null, CmMessage(error.code, error.title))
                else Pair(null, CmMessage.get(CmError.BAD_RESPONSE))
            }
        }
    }

    fun getConfigParams(partnerCode: String, sourceCode: SourceCode, tagsList: List<String>? = null,
                        codesList: List<String>? = null, deviceType: DeviceType? = null,
                        completion: (ConfigParamsList?, CmMessage?) -> Unit) {
        // A blank code (empty or only whitespace) calls completion at once with BAD_INPUT and
        // sends no request.
        if (partnerCode.isBlank()) completion(null, CmMessage.get(CmError.BAD_INPUT))
        else {
            // Absent optional filters are passed as null list entries rather than being left out
            // of the list.
            val url = urlBuilder.build(Path.CONFIG_PARAMS, listOf(
                QueryParam(Param.APP_TYPE, appType.query),
                QueryParam(Param.PARTNER_CODE, partnerCode),
                QueryParam(Param.SOURCE_CODE, sourceCode.query),
                tagsList?.let {
                    // Lists are sent comma-joined, so listOf("a", "b") becomes "a,b".
                    QueryParam(Param.TAGS_LIST, it.joinToString(","))
                },
                codesList?.let {
                    QueryParam(Param.CODES_LIST, it.joinToString(","))
                },
                deviceType?.let {
                    QueryParam(Param.DEVICE_TYPE, it.query)
                }
            ))
            RequestHandler.request(RequestData(url, getDefHeaders())) { response ->
                val pair = decodeOptionalResponse<ConfigParamsList>(response)
                // Unpacks the pair into the callback's two arguments.
                completion(pair.first, pair.second)
            }
        }

    }

    /**
     * Unlike getConfigParams, the partner code is not checked for blankness, so a blank value is
     * sent as given.
     */
    fun getNumericMessages(sourceCode: SourceCode, partnerCode: String? = null, deviceType: DeviceType? = null,
                           completion: (OperatorNumericMessagesList?, CmMessage?) -> Unit) {
        val url = urlBuilder.build(Path.NUMERIC_MESSAGES, listOf(
            QueryParam(Param.APP_TYPE, appType.query),
            QueryParam(Param.SOURCE_CODE, sourceCode.query),
            partnerCode?.let {
                QueryParam(Param.PARTNER_CODE, it)
            },
            deviceType?.let {
                QueryParam(Param.DEVICE_TYPE, it.query)
            }
        ))
        RequestHandler.request(RequestData(url, getDefHeaders())) { response ->
            val pair = decodeOptionalResponse<OperatorNumericMessagesList>(response)
            completion(pair.first, pair.second)
        }
    }

    fun getOperatorInfo(partnerCode: String, completion: (OperatorInfo?, CmMessage?) -> Unit) {
        // Same blank-code guard as getConfigParams, with BAD_INPUT delivered synchronously.
        if (partnerCode.isBlank()) completion(null, CmMessage.get(CmError.BAD_INPUT))
        else {
            val url = urlBuilder.build(Path.OPERATOR_INFO, listOf(
                QueryParam(Param.APP_TYPE, appType.query),
                QueryParam(Param.PARTNER_CODE, partnerCode)
            ))
            RequestHandler.request(RequestData(url, getDefHeaders())) { response ->
                val pair = decodeOptionalResponse<OperatorInfo>(response)
                completion(pair.first, pair.second)
            }
        }
    }

    /**
     * Does not send the instance's app type; app type appears only as an optional filter here.
     */
    fun getOperators(appTypeFilter: AppType? = null, partnerFilter: String? = null, offset: Int? = null,
                     limit: Int? = null, completion: (OperatorsList?, CmMessage?) -> Unit) {
        val url = urlBuilder.build(Path.OPERATORS_LIST, listOf(
            appTypeFilter?.let {
                QueryParam(Param.APP_TYPE_FILTER, it.query)
            },
            partnerFilter?.let {
                QueryParam(Param.PARTNER_FILTER, it)
            },
            offset?.let {
                // Offset and limit are sent as plain decimal text, for example 20 becomes "20",
                // with no range check.
                QueryParam(Param.OFFSET, it.toString())
            },
            limit?.let {
                QueryParam(Param.LIMIT, it.toString())
            }
        ))
        RequestHandler.request(RequestData(url, getDefHeaders())) { response ->
            val pair = decodeOptionalResponse<OperatorsList>(response)
            completion(pair.first, pair.second)
        }
    }

    /**
     * Like getNumericMessages but with an extra optional fsCode filter, and no validation of the
     * optional codes.
     */
    fun getSymbolicMessages(sourceCode: SourceCode, partnerCode: String? = null, fsCode: String? = null,
                            deviceType: DeviceType? = null, completion: (OperatorSymbolicMessagesList?, CmMessage?) -> Unit) {
        val url = urlBuilder.build(Path.SYMBOLIC_MESSAGES, listOf(
            QueryParam(Param.APP_TYPE, appType.query),
            QueryParam(Param.SOURCE_CODE, sourceCode.query),
            partnerCode?.let {
                QueryParam(Param.PARTNER_CODE, it)
            },
            fsCode?.let {
                QueryParam(Param.FS_CODE, it)
            },
            deviceType?.let {
                QueryParam(Param.DEVICE_TYPE, it.query)
            }
        ))
        RequestHandler.request(RequestData(url, getDefHeaders())) { response ->
            val pair = decodeOptionalResponse<OperatorSymbolicMessagesList>(response)
            completion(pair.first, pair.second)
        }
    }

    /**
     * For version 1.2 this returns "CM 1.2 KT".
     */
    fun getVersion(): String = "CM ${BuildKonfig.version} KT"

    /**
     * Updates both the request header language and CmMessage's language, so server-side and
     * locally built messages stay in the same language.
     */
    fun setLanguage(language: Language) {
        this.language = language
        CmMessage.setLanguage(language)
    }

    /**
     * Replaces the whole default agent string, including its product and version parts.
     */
    fun setUserAgent(agent: String) {
        userAgent = agent
    }
}
