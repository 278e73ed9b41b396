package app.connectivity

import app.config2.AppConfig
import app.config.ClientConfig
import app.config.ClientUrlType
import app.http.ConnectionGateway
import okhttp3.OkHttpClient
import okhttp3.Request
import java.util.concurrent.CancellationException

class PingChecker(
    private val pingClient: OkHttpClient,
    private val baseUrlProvider: ClientConfig
) : ConnectionGateway {

    companion object {
        private val pingPath = AppConfig.INSTANCE.baseUrl
    }

    // Cancellation is passed on; any other failure counts as "not reachable".
    private fun executePing(request: Request): Boolean = runCatching {
        // The response is closed by use so the connection is released, and a non-2xx status counts
        // as unreachable just like a thrown error.
        pingClient.newCall(request).execute()
    }.onFailure { if (it is CancellationException) throw it }
        .map { response -> response.use { it.isSuccessful } }
        .getOrDefault(false)

    override suspend fun checkInternetConnection(): Boolean {
        val request = Request.Builder()
            .url(pingPath)
            .build()
        return executePing(request)
    }

    /**
     * Sends OPTIONS to the MDS base URL (given with or without its last slash) plus "/api/v1/". A
     * missing URL throws from the !! here,
     * outside executePing, so it is not turned into false.
     */
    override suspend fun checkMdsConnection(): Boolean {
        val request = Request.Builder()
            .url(baseUrlProvider.getUrl(ClientUrlType.MDS_URL)!!.removeSuffix("/") + "/api/v1/")
            .method("OPTIONS", null)
            .build()
        return executePing(request)
    }
}
