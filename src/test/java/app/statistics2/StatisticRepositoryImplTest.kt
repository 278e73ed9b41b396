/*
 * Builds the statistics repository on a Retrofit builder whose call factory records each request's
 * URL and then fails it, so no network is reached. The test then checks that the sourceId query
 * parameter equals the id string passed in.
 */
package app.statistics2

import app.api.ApiProvider
import app.config.ClientConfig
import app.config.ClientUrlType
import java.io.IOException
import okhttp3.HttpUrl
import org.junit.Assert.assertEquals
import org.junit.Test
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

/** The statistics request carries the channel's id as the caller gives it. */
class StatisticRepositoryImplTest {

    @Test
    fun `the channel id is sent as it is`() {
        var url: HttpUrl? = null
        // getUrl returns one base URL for every type, and the other overrides return fixed values,
        // so ApiProvider can be built without any real configuration.
        val config = object : ClientConfig {
            override fun getUrl(type: ClientUrlType) = "https://stat.example/"
            override fun isCustomBaseUrl() = false
            override fun isBaseUrlValid() = true
            override fun getSocketUrl() = ""
        }
        // The call factory throws IOException right after it stores the URL, so the request is
        // seen but never sent.
        val builder = Retrofit.Builder()
            .callFactory { request -> url = request.url; throw IOException("not sent") }
            .addConverterFactory(ScalarsConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        StatisticRepositoryImpl(ApiProvider(config, ClientUrlType.MDS_URL, StatisticApi::class, builder), true)
            .sendStatisticToServer(sourceId = "42", statistics = mutableMapOf())
            .subscribe({}, {})
        assertEquals("42", url?.queryParameter("sourceId"))
    }
}
