/*
 * Fetches the "start_params" configuration group from a CmLib client for the OTT app on Android
 * TV, and turns its callback into a suspend call. On success the parameters are flattened into
 * code/value pairs and stored on the BaseUrlRepository before the caller resumes. On failure the
 * error text is returned instead.
 */
package configparams

import android.util.Log
import app.config2.AppConfig
import baseurl.BaseUrlRepository
import com.zenrorio.mobilecmlib.public_.AppType
import com.zenrorio.mobilecmlib.public_.CmLib
import com.zenrorio.mobilecmlib.public_.DeviceType
import com.zenrorio.mobilecmlib.public_.Language
import com.zenrorio.mobilecmlib.public_.SourceCode
import com.zenrorio.mobilecmlib.public_.json.ConfigParam
import com.zenrorio.mobilecmlib.public_.json.ConfigParamsList
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

class ConfigParamsLoader(private val baseUrlRepository: BaseUrlRepository) : ConfigParamsSource {

    /**
     * Built once per loader with Russian language and a fixed user agent, so every request from
     * this instance shares these settings.
     */
    private val cmLib: CmLib = CmLib(AppType.OTT, AppConfig.INSTANCE.getCmHost())
        .apply {
            setLanguage(Language.RU)
            setUserAgent("sampleapp/2.7.1.1352/androidtv")
        }

    override suspend fun loadConfigParams(): ConfigParamsSource.Result {
        return suspendCancellableCoroutine { cont ->
            cmLib.getConfigParams(
                AppConfig.INSTANCE.getBrand(),
                SourceCode.APPLICATION,
                listOf("start_params"),
                deviceType = DeviceType.ANDROID_TV
            ) { paramsList, error ->
                val result = if (paramsList != null) {
                    Log.d(TAG, "loadConfigParams: succeeded with paramsList = $paramsList")
                    // The pairs are written before resuming, so the caller can read them as soon
                    // as Success arrives.
                    applyConfigParams(paramsList)
                    ConfigParamsSource.Result.Success
                } else {
                    Log.e(TAG, "loadConfigParams failed with error $error")
                    ConfigParamsSource.Result.Error(error?.text)
                }

                cont.resume(result)
            }

            // The handler only logs the reason.
            cont.invokeOnCancellation { reason ->
                Log.d(TAG, "loadConfigParams invokeOnCancellation: reason = $reason")
            }
        }
    }

    private fun applyConfigParams(paramsList: ConfigParamsList) {
        val configParams: Iterable<ConfigParam> = paramsList.configParams
        // Nulls are kept in both halves of each pair. An empty parameter list still assigns an
        // empty list.
        val pairs: List<Pair<String?, String?>> = configParams.map { configParam ->
            configParam.templateParamCode to configParam.value
        }
        baseUrlRepository.configParams = pairs
    }

    companion object {
        private val TAG = ConfigParamsSource::class.java.simpleName
    }
}
